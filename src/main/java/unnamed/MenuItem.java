package unnamed;

final class MenuItem {
   /**
    * The game id stays at -1 until one is assigned.
    */
   int gameId = -1;
   String label;
   String value;

   MenuItem(CreditsScreen screen) {
   }
}
