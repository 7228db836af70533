/*
 * Entry point: startApp creates the canvas only once, so starting again after pauseApp shows the
 * same game, while pausing or destroying just stops its loop thread.
 */
package ACT_1;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** The MIDlet: it makes the canvas, shows it full screen and starts its thread. */
public class Start extends MIDlet {
  static GameCanvas canvas;

  protected void startApp() {
    if (canvas == null) {
      canvas = new GameCanvas();
    }
    Display.getDisplay(this).setCurrent(canvas);
    canvas.start();
  }

  protected void pauseApp() {
    canvas.stop();
  }

  protected void destroyApp(boolean unconditional) {
    canvas.stop();
  }
}
