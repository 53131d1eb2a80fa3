/*
 * Boots the Midlet in MicroEmulator's headless launcher, takes its current screen as a myCanvas,
 * then sends simulated key releases and polls the canvas's public fields for the expected states.
 * All tests share that static canvas, so name-ascending order fixes the sequence: idle results
 * screen, key 5 timing runs, key 1 changing nothing, key 0 shutdown.
 */
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** Runs the real MIDlet once in MicroEmulator's headless host; the tests follow its jobs in order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MidletTest {
  static myCanvas canvas;

  /**
   * Polls every millisecond; after 30 seconds the assertTrue fails with the description, so a
   * stuck state fails the test instead of hanging the run.
   */
  static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
    long end = System.currentTimeMillis() + 30000;
    while (!condition.getAsBoolean()) {
      assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
      Thread.sleep(1);
    }
  }

  @BeforeClass
  public static void startMidlet() throws Exception {
    System.setProperty("java.awt.headless", "true");
    org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "Midlet"});
    // Midlet.main and the current screen appear asynchronously after launch, so both are checked
    // before the cast below.
    waitFor(() -> Midlet.main != null && Display.getDisplay(Midlet.main).getCurrent() != null, "the MIDlet's screen");
    canvas = (myCanvas) Display.getDisplay(Midlet.main).getCurrent();
  }

  @Test
  public void test1StartsOnResultsScreen() throws Exception {
    assertEquals(canvas.INFA, canvas.state);
    int count = canvas.count;
    // A rising count shows the canvas keeps producing frames.
    waitFor(() -> canvas.count > count + 10, "frames");
  }

  @Test
  public void test2KeyFiveRunsBothTests() throws Exception {
    canvas.keyReleased(Canvas.KEY_NUM5);
    waitFor(() -> canvas.state == canvas.START_TEST, "the wait screen");
    waitFor(() -> canvas.state == canvas.TEST_BYTE, "the byte test");
    waitFor(() -> canvas.state == canvas.TEST_INT, "the int test");
    assertTrue(canvas.time_switch_byte > 0);
    waitFor(() -> canvas.state == canvas.INFA, "the results screen");
    assertTrue(canvas.time_switch_int > 0);
  }

  @Test
  public void test3OtherKeyChangesNothing() throws Exception {
    long byteTime = canvas.time_switch_byte;
    canvas.keyReleased(Canvas.KEY_NUM1);
    // key returning to 0 shows the press was consumed before state is compared.
    waitFor(() -> canvas.key == 0, "the key to be cleared");
    assertEquals(canvas.INFA, canvas.state);
    assertEquals(byteTime, canvas.time_switch_byte);
    assertTrue(canvas.run);
  }

  @Test
  public void test4KeyZeroStopsAndExits() throws Exception {
    canvas.keyReleased(Canvas.KEY_NUM0);
    // Done once no live thread has myCanvas.run on its stack.
    waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays.stream(stack)
        .anyMatch(f -> f.getClassName().equals("myCanvas") && f.getMethodName().equals("run"))),
        "the repaint thread to end");
    waitFor(() -> MIDletBridge.getMIDletContext(Midlet.main) == null, "the MIDlet to be destroyed");
  }
}
