package unnamed;

final class MenuItem {
   /**
    * The index stays at -1 until one is assigned.
    */
   int index = -1;
   String label;
   String value;

   MenuItem(CreditsScreen screen) {
   }
}
