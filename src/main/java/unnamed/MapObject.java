/*
 * Holds a rectangle's position and size for the Animated interface. The four-argument constructor
 * shifts y by LevelScene.originY, and the class also offers a static string splitter.
 */
package unnamed;

import java.util.Vector;

public class MapObject implements Animated {
   int x;
   int y;
   private int width;
   private int height;

   /**
    * Only this constructor adds LevelScene.originY to y, so setY expects a value that is already
    * offset.
    */
   public MapObject(int x, int y, int width, int height) {
      this.x = x;
      this.y = y + LevelScene.originY;
      this.width = width;
      this.height = height;
   }

   public final int getHeight() {
      return this.height;
   }

   public final int getWidth() {
      return this.width;
   }

   public final int getX() {
      return this.x;
   }

   public final int getY() {
      return this.y;
   }

   public final void setX(int x) {
      this.x = x;
   }

   public final void setY(int y) {
      this.y = y;
   }

   /**
    * Leaves every field at zero, with no originY offset applied.
    */
   public MapObject() {
   }

   /**
    * Splits at each occurrence of a non-empty separator, so split("a,,b", ",") gives "a", "" and
    * "b", and a text without the separator gives a one-element array holding the whole text.
    */
   public static String[] split(String text, String separator) {
      Vector parts = new Vector();
      int index = text.indexOf(separator);

      while(index >= 0) {
         parts.addElement(text.substring(0, index));
         text = text.substring(index + separator.length());
         index = text.indexOf(separator);
      }

      parts.addElement(text);
      String[] result = new String[parts.size()];
      if (parts.size() > 0) {
         for(int i = 0; i < parts.size(); ++i) {
            result[i] = (String)parts.elementAt(i);
         }
      }

      return result;
   }
}
