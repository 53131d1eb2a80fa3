import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Midlet extends MIDlet{
  public static Midlet main;

  public void startApp(){
    // Set before the canvas is built; the canvas exits through it.
    main = this;
    // A resume keeps the canvas and its repaint thread.
    if(Display.getDisplay(this).getCurrent()==null) Display.getDisplay(this).setCurrent(new myCanvas());
  }
  public void pauseApp(){}
  public void destroyApp(boolean unconditional){
    notifyDestroyed();
  }
}
