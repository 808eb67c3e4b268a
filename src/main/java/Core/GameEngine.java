/*
 * Runs the game as a single engine that owns one current GameState and swaps it by numeric id,
 * passing key, pointer, visibility, resize, paint and update calls from the host on to that state.
 * changeState and changeStateWithParam build the new state and link it to the old one when it is
 * an overlay. They then call resetAfterChange, load and enter, in that order. The transitioning
 * flag is raised during each swap and during destroy, so paint and updateGame leave a half-built
 * state alone. Statics hold the screen size, the platform code and the instance, so other classes
 * and the static disposeState can reach the engine.
 */
package Core;

import javax.microedition.lcdui.Graphics;

import unnamed.CreditsScreen;
import unnamed.ExitScreen;
import unnamed.HelpScreen;
import unnamed.HighScoreStore;
import unnamed.InGameMenu;
import unnamed.InfoScreen;
import unnamed.IntroScreen;
import unnamed.LevelScene;
import unnamed.LoadingScreen;
import unnamed.ScoreSigner;
import unnamed.OptionsScreen;
import unnamed.PauseScreen;
import unnamed.SplashScreen;
import unnamed.TitleScreen;

public final class GameEngine {

   /**
    * Platform code set by detectPlatform from the manufacturer string and the soft key value; it
    * is 0 when the manufacturer string is empty.
    */
   public static int platform;
   public static int screenWidth;
   public static int screenHeight;
   public static boolean touchMode;
   public static boolean lowMemory;
   public static GameEngine instance;
   public boolean active;
   public String version;
   public GameState currentState;
   public GameState previousState;
   public DataStore dataStore;
   public BitmapFont fontMedium;
   public BitmapFont fontBig;
   /**
    * Id of the state that got the last key or pointer press. Release and drag events are dropped
    * when the current id no longer matches, so a press that changed the state does not pass its
    * release on to the new state.
    */
   private short lastStateId;
   private boolean transitioning;
   /**
    * Time of the last pointer press; pointerReleased subtracts it to fill TouchInput.elapsed.
    */
   private long touchDownTime;

   static {
      platform = 0;
      touchMode = false;
      lowMemory = false;
      instance = null;
   }

   /**
    * Builds the data store, both fonts and a SoundManager with sound disabled, then publishes
    * itself as instance; initScreenSize must follow to enter the first state.
    */
   public GameEngine() {
      this.active = true;
      this.version = "1.0";
      this.currentState = null;
      this.previousState = null;
      this.dataStore = new DataStore("DacNhiemNamLun");
      this.fontMedium = new BitmapFont("/font/medium.pak");
      this.fontBig = new BitmapFont("/font/big.pak");
      this.lastStateId = -3;
      this.transitioning = false;
      this.touchDownTime = 0L;
      instance = this;
      SoundManager.instance = new SoundManager();
      SoundManager.instance.setEnabled(false);
      this.fontBig.cached = true;
   }

   /**
    * Raises transitioning first so paint and updateGame skip the state being torn down. It then
    * unloads the current state and its overlay, releases sound and closes the store, leaving
    * dataStore and SoundManager.instance null.
    */
   protected final void destroy() {
      this.transitioning = true;
      ScoreSigner.releaseDigitImage();
      TouchInput.release();
      if (instance != null && instance.currentState != null) {
         if (instance.currentState.overlay != null) {
            instance.currentState.overlay.unload();
         }

         instance.currentState.unload();
         System.gc();
      }

      SoundManager.instance.releaseAll();
      SoundManager.instance = null;
      this.dataStore.close();
      this.dataStore = null;
   }

   public final void changeState(short id, boolean overlay) {
      this.transitioning = true;
      // previousState keeps the outgoing state so an overlay can be attached to it below.
      this.previousState = this.currentState;
      // A non-overlay change unloads the outgoing state and its overlay before the new one is
      // built. An overlay change keeps the outgoing state loaded, because paint still draws it
      // underneath.
      if (!overlay) {
         disposeState();
      }

      this.currentState = null;
      // Ids 4 to 6 pass the raw id to LevelScene, ids 7, 11 and 14 share LoadingScreen, and any id
      // without its own constructor leaves currentState null.
      switch(id) {
      case 0:
         this.currentState = new SplashScreen();
         break;
      case 1:
         this.currentState = new TitleScreen();
         break;
      case 2:
         this.currentState = new HelpScreen();
         break;
      case 3:
         this.currentState = new InGameMenu();
         break;
      case 4:
      case 5:
      case 6:
         this.currentState = new LevelScene(id);
         break;
      case 7:
      case 11:
      case 14:
         this.currentState = new LoadingScreen();
         break;
      case 8:
         this.currentState = new OptionsScreen();
         break;
      case 9:
         this.currentState = new CreditsScreen();
         break;
      case 10:
         this.currentState = new InfoScreen();
      case 13:
      case 16:
      case 17:
      case 18:
      case 19:
      case 20:
      case 21:
      case 22:
      case 24:
      default:
         break;
      case 12:
         this.currentState = new HighScoreStore();
         break;
      case 15:
         this.currentState = new PauseScreen();
         break;
      case 23:
         this.currentState = new IntroScreen();
         break;
      case 25:
         this.currentState = new ExitScreen();
      }

      // When no state was built, the method returns with currentState null and transitioning still
      // true, so paint and updateGame do nothing from then on.
      if (this.currentState == null) {
         System.out.println("INVALID STATE!");
      } else {
         // Level ids 5 and 6 are stored as 4 after construction, so checks such as stateId == 4 in
         // showNotify match every level variant.
         if (id == 6 || id == 5) {
            id = 4;
         }

         this.currentState.stateId = id;
         // The link goes both ways: the old state's overlay field lets disposeState unload the
         // pair, and the new state's parent lets paint draw the old state first.
         if (overlay) {
            this.previousState.overlay = this.currentState;
            this.currentState.parent = this.previousState;
         }

         // Reset runs before load and enter, so the new state starts after KeyState.clearKeys,
         // TouchInput.resetPointer and its own reset.
         this.resetAfterChange();
         this.currentState.load();
         this.currentState.enter();
         this.transitioning = false;
      }
   }

   /**
    * Same flow as changeState, but always non-overlay and passing startLevel to LevelScene; only
    * ids 4, 5, 6 and 24 build a state.
    */
   public final void changeStateWithParam(short id, boolean overlay, int startLevel) {
      this.transitioning = true;
      this.previousState = this.currentState;
      disposeState();
      this.currentState = null;
      // Id 24 keeps its own stateId here, since only 5 and 6 are folded into 4.
      switch(id) {
      case 4:
      case 5:
      case 6:
         this.currentState = new LevelScene(id, startLevel);
         break;
      case 24:
         this.currentState = new LevelScene(id, startLevel);
      }

      if (this.currentState == null) {
         System.out.println("INVALID STATE!");
      } else {
         if (id == 6 || id == 5) {
            id = 4;
         }

         this.currentState.stateId = id;
         this.resetAfterChange();
         this.currentState.load();
         this.currentState.enter();
         this.transitioning = false;
      }
   }

   /**
    * Installs a state that is already built. It does not dispose the outgoing state, does not call
    * load and sets no overlay links.
    */
   public final void setState(GameState state, boolean overlay) {
      this.transitioning = true;
      this.previousState = this.currentState;
      this.currentState = state;
      this.resetAfterChange();
      this.currentState.enter();
      this.transitioning = false;
   }

   /**
    * Static so that code outside the engine can tear down the current state. It unloads the
    * overlay before the state that owns it, then requests garbage collection.
    */
   public static void disposeState() {
      if (instance != null && instance.currentState != null) {
         if (instance.currentState.overlay != null) {
            instance.currentState.overlay.unload();
         }

         instance.currentState.unload();
         System.gc();
      }

   }

   /**
    * Also sets active back to true, undoing deactivate.
    */
   public final void resetAfterChange() {
      KeyState.clearKeys();
      TouchInput.resetPointer();
      this.currentState.reset();
      this.active = true;
   }

   /**
    * Example: manufacturer "SonyEricsson" with softKeyRight -20 first gets platform 5, then the
    * SONY match overrides it with 2. A non-empty string that matches none of the names keeps 5,
    * and an empty string resets the code to 0.
    */
   protected final void detectPlatform(boolean touchScreen, String manufacturer, int softKeyRight, String ver, boolean lowMemoryMode) {
      touchMode = touchScreen;
      this.version = ver;
      lowMemory = lowMemoryMode;
      String manufacturerUpper = manufacturer.toUpperCase();
      if (softKeyRight == -20) {
         platform = 5;
      }

      if (manufacturerUpper != null && manufacturerUpper.length() != 0) {
         // A string containing NOKIA gets platform 1 and skips every other name, so the order of
         // these tests settles strings that match more than one.
         if (manufacturerUpper.indexOf("NOKIA") == -1) {
            if (manufacturerUpper.indexOf("SAMSUNG") != -1 || manufacturerUpper.indexOf("S8300") != -1) {
               platform = 7;
            } else if (manufacturerUpper.indexOf("SONY") != -1) {
               platform = 2;
            } else if (manufacturerUpper.indexOf("RIM") != -1) {
               platform = 3;
            } else if (manufacturerUpper.indexOf("LG") != -1) {
               platform = 45;
            } else if (manufacturerUpper.indexOf("SIE-EL71") != -1) {
               platform = 6;
            } else if (manufacturerUpper.indexOf("MAUI") != -1) {
               // Only the MAUI match forces lowMemory on here, whatever lowMemoryMode was passed.
               platform = 4;
               lowMemory = true;
            }
         } else {
            platform = 1;
         }
      } else {
         platform = 0;
      }

      // Example: "NOKIAE61I" turns lowMemory on, while a string that also contains NOKIAE63 keeps
      // the value set above.
      if (manufacturerUpper.indexOf("NOKIAE63") == -1 && platform != 4 && manufacturerUpper.indexOf("NOKIAE61") != -1) {
         lowMemory = true;
      }

      // ScoreSigner resources load last, once platform and lowMemory are final.
      ScoreSigner.loadResources();
   }

   /**
    * Must run after the constructor: it stores the size, then enters state 0, the SplashScreen, as
    * a non-overlay change.
    */
   protected final void initScreenSize(int width, int height) {
      screenWidth = width;
      screenHeight = height;
      this.changeState((short)0, false);
   }

   public final void deactivate() {
      this.active = false;
   }

   /**
    * The state receives the value KeyState.keyEvent returns for the press, not the raw key code.
    */
   protected final void keyPressed(int key) {
      this.lastStateId = this.currentState.stateId;
      this.currentState.onKeyPressed(KeyState.keyEvent(key, (short)-2));
   }

   protected final void keyReleased(int key) {
      // The release reaches KeyState only while the state that got the press is still current.
      if (this.lastStateId == this.currentState.stateId) {
         KeyState.keyEvent(key, (short)-3);
      }
   }

   /**
    * Records the press position, time and touch region so pointerReleased can classify the
    * gesture.
    */
   protected final void pointerPressed(int x, int y) {
      TouchInput.pressed = true;
      this.lastStateId = this.currentState.stateId;
      this.touchDownTime = System.currentTimeMillis();
      TouchInput.downX = x;
      TouchInput.downY = y;
      int regionId = TouchInput.regionAt(x, y);
      TouchInput.downRegion = regionId;
      this.currentState.onPointerDown(regionId, x, y);
   }

   protected final void pointerDragged(int x, int y) {
      if (this.lastStateId == this.currentState.stateId) {
         this.currentState.onDrag(x, y);
      }

   }

   /**
    * A tap needs the release region to equal the press region, and the pointer must either be in a
    * region other than -1 or have moved at most 1 pixel on each axis. Otherwise a move of more
    * than 1 pixel is a swipe, and onPointerUp always follows.
    */
   protected final void pointerReleased(int x, int y) {
      TouchInput.pressed = false;
      if (this.lastStateId == this.currentState.stateId) {
         TouchInput.region = TouchInput.regionAt(x, y);
         int absDX = x - TouchInput.downX;
         if (absDX < 0) {
            absDX = -absDX;
         }

         int absDY = y - TouchInput.downY;
         if (absDY < 0) {
            absDY = -absDY;
         }

         TouchInput.elapsed = (int)(System.currentTimeMillis() - this.touchDownTime);
         // Example: press and release in region 2 after a 30 pixel move is still a tap. Outside
         // any region (-1), a move from (10,10) to (14,10) is a swipe. Pressing in region 2 and
         // releasing in region 3 without moving gives only onPointerUp.
         if (TouchInput.region == TouchInput.downRegion && (TouchInput.region != -1 || TouchInput.region == -1 && absDX <= 1 && absDY <= 1)) {
            this.currentState.onTap(TouchInput.region, x, y);
         } else if (absDX > 1 || absDY > 1) {
            this.currentState.onSwipe(TouchInput.region, x, y, TouchInput.elapsed, TouchInput.downX, TouchInput.downY);
         }

         this.currentState.onPointerUp(TouchInput.region, x, y);
      }

   }

   protected final void showNotify() {
      // Background sound resumes for every state except ids 3 (InGameMenu) and 9 (CreditsScreen).
      if (this.currentState.stateId != 3 && this.currentState.stateId != 9 && SoundManager.instance != null) {
         SoundManager.instance.resumeBackground();
      }

      // While a level (id 4) is current and no swap is running, track 3 is played again.
      if (!this.transitioning && this.currentState.stateId == 4) {
         GameState.playTrack((short)3);
      }

   }

   protected final void hideNotify() {
      if (SoundManager.instance != null) {
         SoundManager.instance.stopAll();
      }

   }

   /**
    * Stores the new size, then applies reset and relayout to the parent first and the current
    * state second, and enters the current state again so positions taken from the screen size are
    * worked out afresh.
    */
   protected final void sizeChanged(int width, int height) {
      System.out.println("---RESIZE");
      screenWidth = width;
      screenHeight = height;
      if (width > height) {
         System.out.println("width lon hon height");
      }

      if (this.currentState != null) {
         if (this.currentState.parent != null) {
            this.currentState.parent.reset();
            this.currentState.parent.relayout();
         }

         TouchInput.resetPointer();
         this.currentState.reset();
         this.currentState.relayout();
         TouchInput.resetPointer();
         this.currentState.enter();
      }

   }

   /**
    * With an overlay the parent is drawn first, so the overlay appears on top of it.
    */
   protected final void paint(Graphics g) {
      if (!this.transitioning) {
         if (this.currentState.parent != null) {
            this.currentState.parent.paint(g);
         }

         this.currentState.paint(g);
      }

   }

   /**
    * KeyState.poll runs before the state's update on every tick outside a transition.
    */
   protected final void updateGame() {
      if (!this.transitioning) {
         KeyState.poll();
         this.currentState.update();
      }

   }
}
