/*
 * Startup runs only on the first startApp. It makes the canvas current, then builds the engine and
 * gives it pointer support, the platform name and the version, then the screen size, and starts
 * the loop thread. Later startApp calls only resume the engine. The loop and each canvas callback
 * read the engine field and skip their work while it is null: before it is built, and after
 * destroyApp.
 */
package Core;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import unnamed.HighScoreStore;

/**
 * The MIDlet: shows a full-screen canvas, creates the GameEngine, hands it the canvas's input,
 * paint and size changes, and runs the game loop on its own thread. The host's pause and resume
 * (the window minimised and restored) reach the engine as hideNotify and showNotify.
 */
public final class GMain extends MIDlet implements Runnable {

   /**
    * Set by the constructor, so code elsewhere can reach the running MIDlet.
    */
   public static GMain gMidlet;
   /** Milliseconds a frame lasts at most. */
   private static final int FRAME = 50;
   private GameCanvas canvas;
   private GameEngine engine;
   /**
    * Written on the lifecycle thread and read by the loop thread, hence volatile.
    */
   private volatile boolean running;

   public GMain() {
      gMidlet = this;
   }

   protected final void startApp() {
      // After pauseApp, startApp runs again; the engine already exists, so it is only resumed and
      // nothing is rebuilt.
      if (this.engine != null) {
         this.engine.showNotify();
         return;
      }
      this.canvas = new GameCanvas();
      Display.getDisplay(this).setCurrent(this.canvas);
      this.engine = new GameEngine();
      String platform = System.getProperty("microedition.platform");
      // Null when the device does not define the property.
      HighScoreStore.platformName = platform;
      String version = this.getAppProperty("MIDlet-Version");
      // Without a MIDlet-Version attribute in the descriptor, the engine's own version string is
      // handed back to it.
      this.engine.detectPlatform(this.canvas.hasPointerEvents(), platform, -7, version != null ? version : this.engine.version, false);
      this.engine.initScreenSize(this.canvas.getWidth(), this.canvas.getHeight());
      // Set before the thread starts, or run would find it false and end at once.
      this.running = true;
      new Thread(this).start();
   }

   protected final void pauseApp() {
      if (this.engine != null) {
         this.engine.hideNotify();
      }
   }

   public final void destroyApp(boolean unconditional) {
      // Cleared first, so the loop stops after its current frame.
      this.running = false;
      if (this.engine != null) {
         this.engine.destroy();
         this.engine = null;
      }
      this.notifyDestroyed();
   }

   public final void run() {
      while (this.running) {
         long start = System.currentTimeMillis();
         // A local copy, so a destroyApp that nulls the field mid-frame cannot make update and
         // paint use different engines.
         GameEngine game = this.engine;
         if (game != null) {
            game.updateGame();
            this.canvas.repaint();
            // Blocks until paint has run, so the next update never overlaps a paint.
            this.canvas.serviceRepaints();
         }
         // A frame that took 30 ms sleeps 20; one that took 48 ms (rest 2) or 70 ms (rest -20)
         // still sleeps 5.
         long rest = FRAME - (System.currentTimeMillis() - start);
         try {
            Thread.sleep(rest > 5 ? rest : 5);
         } catch (InterruptedException e) {
         }
      }
   }

   private final class GameCanvas extends Canvas {

      GameCanvas() {
         this.setFullScreenMode(true);
      }

      protected final void paint(Graphics g) {
         // The canvas is made current before the engine exists, so callbacks can arrive while it
         // is null.
         if (GMain.this.engine != null) {
            GMain.this.engine.paint(g);
         }
      }

      protected final void keyPressed(int key) {
         if (GMain.this.engine != null) {
            GMain.this.engine.keyPressed(key);
         }
      }

      protected final void keyReleased(int key) {
         if (GMain.this.engine != null) {
            GMain.this.engine.keyReleased(key);
         }
      }

      protected final void pointerPressed(int x, int y) {
         if (GMain.this.engine != null) {
            GMain.this.engine.pointerPressed(x, y);
         }
      }

      protected final void pointerDragged(int x, int y) {
         if (GMain.this.engine != null) {
            GMain.this.engine.pointerDragged(x, y);
         }
      }

      protected final void pointerReleased(int x, int y) {
         if (GMain.this.engine != null) {
            GMain.this.engine.pointerReleased(x, y);
         }
      }

      protected final void showNotify() {
         if (GMain.this.engine != null) {
            GMain.this.engine.showNotify();
         }
      }

      protected final void hideNotify() {
         if (GMain.this.engine != null) {
            GMain.this.engine.hideNotify();
         }
      }

      protected final void sizeChanged(int width, int height) {
         if (GMain.this.engine != null) {
            GMain.this.engine.sizeChanged(width, height);
         }
      }
   }
}
