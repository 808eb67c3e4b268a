package unnamed;

/**
 * Holds a position and size; what they are measured in is left to subclasses.
 */
public abstract class Region {

   public int x;
   public int y;
   public int size;


   public Region(int px, int py, int size) {
      this.x = px;
      this.y = py;
      this.size = size;
   }
}
