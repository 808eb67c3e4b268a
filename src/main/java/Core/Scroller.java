package Core;

/**
 * Vertical scrolling of content taller than its view: dragged by the pointer, flung by a swipe and
 * eased toward a target row by scrollTo.
 */
public final class Scroller {

   /** How far the content is scrolled: 0 at the top, negative further down. */
   public int offset;
   /** True while the pointer drags the content. */
   public boolean moving;
   private int target;
   private int contentHeight;
   private int viewX;
   private int viewY;
   private int viewHeight;
   private int lastY;

   public Scroller(int contentWidth, int contentHeight, int offset) {
      this.contentHeight = contentHeight;
      this.offset = this.target = offset;
   }

   public final void setBounds(int x, int y, int width, int height) {
      this.viewX = x;
      this.viewY = y;
      this.viewHeight = height;
   }

   /** Screen x of the content's left edge. */
   public final int getX() {
      return this.viewX;
   }

   /** Screen y of the content's top edge. */
   public final int getY() {
      return this.viewY + this.offset;
   }

   /** The scroll offset, as in offset. */
   public final int getOffset() {
      return this.offset;
   }

   /** Screen y where the view starts. */
   public final int getViewY() {
      return this.viewY;
   }

   /** Eases the view toward content position y, kept inside the content. */
   public final void scrollTo(int x, int y) {
      // x is ignored; only vertical scrolling exists.
      this.target = -clamp(y);
   }

   public final void scrollBy(int dx, int dy) {
      // dy is added to the current position: scrollBy(0, 30) moves 30 pixels further down.
      this.offset = this.target = -clamp(dy - this.offset);
   }

   public final void reset() {
      this.offset = this.target = 0;
      this.moving = false;
   }

   public final void press(int x, int y) {
      this.moving = true;
      this.lastY = y;
   }

   public final void drag(int x, int y) {
      if (this.moving) {
         // Follows the pointer at once: moving it up 10 pixels shows content 10 pixels further
         // down.
         this.offset = this.target = -clamp(this.lastY - y - this.offset);
         this.lastY = y;
      }
   }

   /** A swipe ending at (x, y) after elapsed ms, begun at (downX, downY): quick ones scroll on. */
   public final void swipe(int x, int y, int elapsed, int downX, int downY) {
      this.moving = false;
      if (elapsed < 300) {
         // The drag has already moved the content, so a quick 60-pixel swipe up from the top eases
         // on to 120.
         this.target = -clamp(downY - y - this.offset);
      }
   }

   public final void update() {
      if (!this.moving && this.offset != this.target) {
         // Halves the remaining distance each frame: 100, 50, 25, 13 and so on. A step of 0 snaps
         // to the target.
         int step = (this.target - this.offset) / 2;
         this.offset = step == 0 ? this.target : this.offset + step;
      }
   }

   private int clamp(int y) {
      // Content 300 high in a 200-high view allows positions 0 to 100. Content shorter than the
      // view allows only 0.
      int max = this.contentHeight - this.viewHeight;
      return y > max ? (max > 0 ? max : 0) : (y < 0 ? 0 : y);
   }
}
