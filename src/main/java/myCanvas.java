/*
 * A full-screen canvas whose own thread keeps calling repaint(), while paint() runs as a state
 * machine that times two switch statements. It starts on the results screen; pressing 5 clears the
 * timings and shows a wait screen, and every 1000 paint calls it moves on to the byte-switch
 * phase, then the int-switch phase, then back to the results. keyReleased stores the key that the
 * results screen reads and clears, and pressing 0 stops the loop and destroys the MIDlet.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class myCanvas extends Canvas implements Runnable {
  int width, height;
  boolean run = true;
  public Graphics mapG;
  final int START_TEST = -1;
  final int TEST_BYTE = 0;
  final int TEST_INT = 1;
  final int INFA = 2;
 
  int key;
  int count=0;
  long begin,time_switch_byte,time_switch_int;
  /**
   * Starting on the results screen shows both timings as 0 ms until a test is run.
   */
  int state=INFA;
  byte byteState=-18;
  int intState=-18;
  public myCanvas() {
    setFullScreenMode(true);
    width=getWidth();
    height=getHeight();
    new Thread(this).start();
  }

  protected void paint(Graphics g) {
    // each test state runs for 1000 frames; its elapsed time is taken when the counter reaches 1000
    switch(state){
    case START_TEST: 
      g.setColor(0x000000);
      g.fillRect(0,0,width,height);
      g.setColor(0xFFFF00);
      g.drawString("Подождите...",0,0,Graphics.TOP|Graphics.LEFT);
      break;
    case TEST_BYTE:
      switch(byteState){
      case -18:
        intState=-18;
        break;
      case 1:
        byteState=-18;
        break;
      }
      break;
    case TEST_INT:
      switch(intState){
      case -18:
        intState=-18;
        break;
      case 1:
        intState=-18;
        break;
      }
      break;
    case INFA:
      g.setColor(0x000000);
      g.fillRect(0,0,width,height);
      g.setColor(0xFF0000);
      g.drawString("Затрачено на switch(byte): ",0,0,Graphics.TOP|Graphics.LEFT);
      g.drawString(time_switch_byte+" ms",0,15,Graphics.TOP|Graphics.LEFT);
      g.setColor(0xFFFF00);
      g.drawString("Затрачено на switch(int): ",0,30,Graphics.TOP|Graphics.LEFT);
      g.drawString(time_switch_int+" ms",0,45,Graphics.TOP|Graphics.LEFT);
      g.setColor(0xFF00FF);
      g.drawString("тест 5",0,90,Graphics.TOP|Graphics.LEFT);
      g.drawString("выход 0",0,105,Graphics.TOP|Graphics.LEFT);
      if(key==KEY_NUM5){
        count=0;
        begin=0;
        time_switch_byte=0;
        time_switch_int=0;
        state=START_TEST;
      }else if(key==KEY_NUM0){
        run=false;
        Midlet.main.destroyApp(true);
      }

      // Clearing the key makes one release act only once.
      key=0;
      break;
    }
    // The phase's count of paint calls is reached here.
    if(count==1000){
      switch(state){
        case START_TEST: 
          count=0;
          state=TEST_BYTE;
        break;
        case TEST_BYTE:
          count=0;
          // For example, with begin at 5000 and the clock at 9200, the byte phase took 4200 ms for
          // its 1000 frames.
          time_switch_byte=System.currentTimeMillis()-begin;
          state=TEST_INT; 
        break;
        case TEST_INT:
          count=0;
          time_switch_int=System.currentTimeMillis()-begin;
          state=INFA;
        break;
      }
      // This marks the start time for whichever phase begins now.
      begin=System.currentTimeMillis();
      
    }
    count++;
  }
  protected void keyReleased(int keyCode){
    key=keyCode;
  }
  public void run(){
    while(run){
      repaint();
      try{
        // The short sleep lets paint calls come quickly but still gives other threads time to run.
        Thread.sleep(2);
      }catch(InterruptedException e){}
    }
  }
}
