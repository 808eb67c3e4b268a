package unnamed;

/**
 * Holds a position and a kind; what they mean is left to subclasses.
 */
public abstract class Region {

   public int x;
   public int y;
   public int kind;


   public Region(int px, int py, int kind) {
      this.x = px;
      this.y = py;
      this.kind = kind;
   }
}
