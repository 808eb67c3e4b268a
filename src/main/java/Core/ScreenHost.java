package Core;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The on-screen keyboard of touch mode. Its keys type into the focused TextInput; the bottom row
 * holds the left icon, the mode key, space, delete and the right icon, whose actions the screen
 * sets. The mode follows the field's: 0 abc, 1 ABC, 2 123.
 */
public final class ScreenHost {

   public static ScreenHost instance;
   private static final String[][] ROWS = {
      {"1234567890", "qwertyuiop", "asdfghjkl", "zxcvbnm"},
      {"1234567890", "QWERTYUIOP", "ASDFGHJKL", "ZXCVBNM"},
      {"123", "456", "789", "0"}};
   private static final String[] MODES = {"abc", "ABC", "123"};
   private int x;
   private int y;
   private int width;
   private int height;
   private int gap;
   private boolean visible;
   private int mode;
   private int row = -1;
   private int col = -1;
   private Image[] icons = new Image[3];
   private Callback leftAction;
   private Callback rightAction;

   /** Sets the pressed key (row, col; -1 for none) and whether the keyboard shows. */
   public final void setup(int row, int col, boolean visible) {
      this.row = row;
      this.col = col;
      this.visible = visible;
      // The last keyboard set up becomes the shared instance.
      instance = this;
   }

   /** -1 for x, y or width places the keyboard across the bottom of the screen. */
   public final void setLayout(int x, int y, int width, int height, byte gap) {
      this.height = height;
      this.width = width < 0 ? GameEngine.screenWidth : width;
      this.x = x < 0 ? 0 : x;
      this.y = y < 0 ? GameEngine.screenHeight - height : y;
      this.gap = gap;
   }

   public final void setIcons(Image left, Image middle, Image right) {
      this.icons[0] = left;
      this.icons[1] = middle;
      this.icons[2] = right;
   }

   public final void setActions(Callback left, Callback right) {
      this.leftAction = left;
      this.rightAction = right;
   }

   public final void setMode(int mode) {
      this.mode = mode;
   }

   public final boolean isVisible() {
      return this.visible;
   }

   public final int getHeight() {
      return this.height;
   }

   public final void hide() {
      this.visible = false;
   }

   /** Marks the key under the point as pressed. */
   public final void press(int px, int py) {
      this.row = this.col = -1;
      if (px < this.x || px >= this.x + this.width || py < this.y || py >= this.y + this.height) {
         return;
      }
      // The height splits into five equal bands: four letter rows and the bottom row. With height
      // 185, a point 100 pixels down is in row 2.
      int r = (py - this.y) * 5 / this.height;
      // Letter rows are centred, so a point left of one gives -1. The bottom-row search starts at
      // cell 4.
      int c = r < 4 ? (px < this.rowX(r) ? -1 : (px - this.rowX(r)) / this.keyWidth()) : 4;
      // Width 240 puts the bottom cells at 0, 70, 103, 136 and 170.
      while (r == 4 && px < this.bottomX(c)) {
         c--;
      }
      // A point right of a short row's last key selects no key.
      if (c >= 0 && c < (r < 4 ? ROWS[this.mode][r].length() : 5)) {
         this.row = r;
         this.col = c;
      }
   }

   /** Acts on the pressed key: types its character, or runs the bottom row's key. */
   public final void release() {
      int r = this.row;
      int c = this.col;
      this.row = this.col = -1;
      TextInput field = TextInput.instance;
      if (r < 0) {
         return;
      }
      // Cell 2 of the bottom row is space, typed like a letter through keyChar.
      if (r < 4 || c == 2) {
         KeyState.keyChar = r < 4 ? ROWS[this.mode][r].charAt(c) : ' ';
         if (field != null) {
            field.handleKey(-1);
         }
      } else if (c == 0 && this.leftAction != null) {
         this.leftAction.call();
      } else if (c == 4 && this.rightAction != null) {
         this.rightAction.call();
      } else if (field != null && (c == 1 || c == 3)) {
         // The mode and delete keys reach the field as game codes 10 and 16.
         field.handleKey(c == 1 ? 10 : 16);
      }
   }

   public final void paint(Graphics g) {
      if (!this.visible) {
         return;
      }
      g.setClip(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
      g.setColor(0x303030);
      g.fillRect(this.x, this.y, this.width, this.height);
      int h = this.height / 5;
      for (int r = 0; r < 5; r++) {
         int keys = r < 4 ? ROWS[this.mode][r].length() : 5;
         for (int c = 0; c < keys; c++) {
            int kx = r < 4 ? this.rowX(r) + c * this.keyWidth() : this.bottomX(c);
            // Each width runs to the next cell's edge, so the bottom cells tile with no gap.
            int w = r < 4 ? this.keyWidth() : this.bottomX(c + 1) - kx;
            int ky = this.y + r * h;
            g.setColor(r == this.row && c == this.col ? 0xffaa00 : 0xdddddd);
            g.fillRoundRect(kx + this.gap, ky + this.gap, w - 2 * this.gap - 1, h - 2 * this.gap - 1, 6, 6);
            String label = r < 4 ? ROWS[this.mode][r].substring(c, c + 1) : c == 1 ? MODES[this.mode] : c == 3 ? "<" : "";
            // c / 2 maps cells 0, 2 and 4 to icons 0, 1 and 2, so the middle icon sits on the
            // space key.
            Image icon = r < 4 || c == 1 || c == 3 ? null : this.icons[c / 2];
            if (icon != null) {
               g.drawImage(icon, kx + w / 2, ky + h / 2, Graphics.HCENTER | Graphics.VCENTER);
            } else {
               GameEngine.instance.fontMedium.drawString(g, label, kx + w / 2, ky + (h - GameEngine.instance.fontMedium.lineHeight) / 2, Graphics.TOP | Graphics.HCENTER, 0);
            }
         }
      }
   }

   private int keyWidth() {
      // Width 240 gives 24-pixel keys, and the 9-key row then starts 12 pixels in.
      return this.width / 10;
   }

   /** Left edge of cell c of the bottom row: the icons take the 70-pixel corners, the keys share the rest. */
   private int bottomX(int c) {
      // Needs a width of at least 140, or the middle cells get negative widths.
      return c == 0 ? this.x : c >= 4 ? this.x + this.width - 70 * (5 - c) : this.x + 70 + (c - 1) * (this.width - 140) / 3;
   }

   private int rowX(int r) {
      return this.x + (this.width - ROWS[this.mode][r].length() * this.keyWidth()) / 2;
   }
}
