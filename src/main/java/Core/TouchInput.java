package Core;

import java.util.Vector;

/**
 * The touch regions of the current screen and the state of the pointer. A region is a rectangle
 * with an id that GameEngine hands to the screen with each pointer event.
 */
public final class TouchInput {

   public static boolean pressed;
   public static int downX;
   public static int downY;
   /** Region under the pointer when it went down, -1 for none. */
   public static int downRegion = -1;
   /** Region under the pointer when it came up, -1 for none. */
   public static int region = -1;
   /** Milliseconds from press to release. */
   public static int elapsed;
   private static Vector regions = new Vector();

   public static void addRegion(int id, int x, int y, int width, int height) {
      // Stored as id, x, y, width, height.
      regions.addElement(new int[] {id, x, y, width, height});
   }

   public static void clearRegions() {
      regions.removeAllElements();
   }

   /** The id of the last added region holding the point, or -1. */
   public static int regionAt(int x, int y) {
      // Searched from the last added, so a later region wins where it overlaps an earlier one.
      for (int i = regions.size() - 1; i >= 0; i--) {
         int[] r = (int[])regions.elementAt(i);
         // The right and bottom edges lie outside the region.
         if (x >= r[1] && x < r[1] + r[3] && y >= r[2] && y < r[2] + r[4]) {
            return r[0];
         }
      }
      return -1;
   }

   public static void resetPointer() {
      pressed = false;
      downRegion = -1;
      region = -1;
   }

   public static void release() {
      clearRegions();
      resetPointer();
   }
}
