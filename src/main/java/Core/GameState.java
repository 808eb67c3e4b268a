package Core;

import javax.microedition.lcdui.Graphics;

/**
 * One screen of the game. GameEngine builds it by id, calls reset, load and enter, then hands it
 * paint, update and input until the next change. An overlay is painted over its parent, which stays
 * loaded and is shown again by close.
 */
public abstract class GameState {

   public short stateId;
   public GameState overlay;
   public GameState parent;
   /** The view: the 240x320 design area centred on the screen and clipped to it. */
   public int x;
   public int y;
   public int width;
   public int height;
   /**
    * These are read when the state is constructed, so GameEngine.instance and
    * SoundManager.instance must be set before any state is built.
    */
   protected final GameEngine engine = GameEngine.instance;
   protected final SoundManager soundManager = SoundManager.instance;
   protected final Scroller gameLayer = new Scroller(240, 320, 0);

   public void load() {
   }

   public void unload() {
   }

   /** Clears the touch regions and lets the screen register its own. */
   public void enter() {
      // Cleared before layoutButtons, so the previous screen's regions don't carry over.
      TouchInput.clearRegions();
      this.layoutButtons();
   }

   /** Places the view on the current screen size. */
   public void reset() {
      // A 176x208 screen gives a 176x208 view at 0,0. A 360x640 screen gives a 240x320 view at
      // 60,160.
      this.width = Math.min(240, GameEngine.screenWidth);
      this.height = Math.min(320, GameEngine.screenHeight);
      this.x = (GameEngine.screenWidth - this.width) / 2;
      this.y = (GameEngine.screenHeight - this.height) / 2;
   }

   /**
    * Places the view like reset; on a screen shorter than viewHeight it keeps bottomBar pixels
    * free at the bottom, but stays at least minHeight tall where the screen allows.
    */
   protected final void resizeTo(int viewHeight, int minHeight, int bottomBar) {
      this.reset();
      if (this.height < viewHeight) {
         // resizeTo(320, 200, 40) keeps 200 on a 208-high screen, since 168 is under the minimum.
         // A 300-high screen gets 260.
         this.height = Math.max(Math.min(minHeight, this.height), this.height - bottomBar);
      }
   }

   public void relayout() {
   }

   /** Registers the screen's touch regions; enter calls it after clearing them. */
   public void layoutButtons() {
   }

   public abstract void paint(Graphics g);

   public abstract void update();

   public void onKeyPressed(int key) {
   }

   public void onPointerDown(int region, int x, int y) {
   }

   public void onDrag(int x, int y) {
   }

   public void onTap(int region, int x, int y) {
   }

   public void onSwipe(int region, int x, int y, int elapsed, int downX, int downY) {
   }

   public void onPointerUp(int region, int x, int y) {
   }

   /** Replaces the current state and its overlay with the state of the given id. */
   public static void changeState(short id) {
      GameEngine.instance.changeState(id, false);
   }

   /** Opens the state of the given id over this one, which becomes its parent. */
   public final void goTo(short id) {
      GameEngine.instance.changeState(id, true);
   }

   /** Drops this overlay and shows its parent again. */
   public final void close() {
      // Assumes parent is set, as it is for a state opened over another with goTo.
      this.parent.overlay = null;
      GameEngine.instance.setState(this.parent, false);
   }

   public static void playTrack(short track) {
      if (SoundManager.instance != null) {
         SoundManager.instance.playBackground(track, -1);
      }
   }

   /** Clears the screen and limits drawing to the view. */
   protected final void drawBackground(Graphics g) {
      g.setClip(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
      g.setColor(0);
      g.fillRect(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
      g.setClip(this.x, this.y, this.width, this.height);
   }

   /** Ends a narrower clip: drawing is limited to the view again. */
   protected final void clipToView(Graphics g) {
      g.setClip(this.x, this.y, this.width, this.height);
   }

   /** Draws the frame of the view: what lies outside it is cleared. */
   protected final void clearOutsideView(Graphics g) {
      g.setClip(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
      g.setColor(0);
      // Only the strips left and right of the view are cleared; above and below it stays as drawn.
      g.fillRect(0, 0, this.x, GameEngine.screenHeight);
      g.fillRect(this.x + this.width, 0, GameEngine.screenWidth - this.x - this.width, GameEngine.screenHeight);
      g.setClip(this.x, this.y, this.width, this.height);
   }

   /** align: 0 left, 1 right, 2 centre; any other value draws left-aligned. */
   public final void drawText(Graphics g, String s, int x, int y, int align, int color) {
      GameEngine.instance.fontMedium.drawString(g, s, x, y, anchorOf(align), color);
   }

   /** Draws with the big font. */
   protected final void drawTitle(Graphics g, String s, int x, int y, int align, int color) {
      GameEngine.instance.fontBig.drawString(g, s, x, y, anchorOf(align), color);
   }

   /** Draws with a light shadow one pixel down and right. */
   protected final void drawStyledText(Graphics g, String s, int x, int y, int align, int color) {
      // The shadow goes first, so the text is drawn over it.
      this.drawText(g, s, x + 1, y + 1, align, 0xffffff);
      this.drawText(g, s, x, y, align, color);
   }

   private static int anchorOf(int align) {
      // Always anchored at the top, so y is the top of the text.
      return Graphics.TOP | (align == 1 ? Graphics.RIGHT : align == 2 ? Graphics.HCENTER : Graphics.LEFT);
   }
}
