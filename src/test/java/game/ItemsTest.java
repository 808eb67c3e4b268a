package game;


import org.junit.Test;

/** The shop, the bag, the in-game menu, and continuing the saved game from the title menu. */
public class ItemsTest {

   /**
    * Waits for the state, then for its width field to reach the full width of its image, i.e.
    * fully opened.
    */
   static void waitOpen(String state, String shown, String image) throws Exception {
      Host.waitState(state);
      Object s = Host.current();
      Host.waitUntil(() -> Host.getInt(s, shown) == (Integer)Host.call(Host.get(s, image), "getWidth"), 5000);
   }

   @Test
   public void shopBagMenuAndContinue() throws Exception {
      Host.startToMenu();
      Host.newGame();
      // the shop: without points a message, with them the item is bought
      Host.key(Host.SOFT_LEFT);
      waitOpen("ExitScreen", "scrollWidth", "shopImage");
      Host.key(Host.DOWN);
      Host.key(Host.DOWN);
      Host.key(Host.DOWN);
      Host.key(Host.FIRE);
      Object shop = Host.current();
      Host.expect(1, () -> Host.getInt(shop, "messageShowing"));
      Host.expect(0, () -> Host.charges("laserCharges"));
      Host.waitState("LevelScene");
      // 1000 points, then 400 after the purchase: the laser costs 600.
      Host.setStatic("unnamed.GameState", "bonusPoints", 1000);
      Host.key(Host.SOFT_LEFT);
      waitOpen("ExitScreen", "scrollWidth", "shopImage");
      Host.key(Host.UP);
      Host.key(Host.UP);
      Host.key(Host.UP);
      Host.key(Host.FIRE);
      Host.expect(1, () -> Host.charges("laserCharges"));
      Host.expect(400, () -> Host.charges("bonusPoints"));
      Host.waitState("LevelScene");
      // back in the level the bought laser starts at once; OK ends it
      Host.waitUntil(() -> (Boolean)Host.getStatic("unnamed.GameState", "laserActive"), 3000);
      Host.key(Host.FIRE);
      Host.waitUntil(() -> !(Boolean)Host.getStatic("unnamed.GameState", "laserActive"), 3000);
      // The bought charge was spent; one is restored for the bag.
      Host.setStatic("unnamed.GameState", "laserCharges", 1);
      // the bag: a count of 0 uses nothing; the teleport cursor lands the player where OK is pressed
      Host.key(Host.FIRE);
      waitOpen("PauseScreen", "visibleWidth", "panelImage");
      // Row 2 holds a count of 0; choosing it must not start the missile.
      Host.key(Host.DOWN);
      Host.key(Host.DOWN);
      Host.key(Host.FIRE);
      Host.waitState("LevelScene");
      Thread.sleep(200);
      Host.waitUntil(() -> !(Boolean)Host.getStatic("unnamed.GameState", "missileActive"), 3000);
      Host.key(Host.FIRE);
      waitOpen("PauseScreen", "visibleWidth", "panelImage");
      // Row 1 is the laser; its charge goes from 1 to 0.
      Host.key(Host.DOWN);
      Host.key(Host.FIRE);
      Host.waitUntil(() -> (Boolean)Host.getStatic("unnamed.GameState", "laserActive"), 5000);
      Host.expect(0, () -> Host.charges("laserCharges"));
      Object cursor = Host.get(Host.level(), "laserTarget");
      // The cursor is moved first, and its position is read after the move.
      Host.key(Host.LEFT);
      int x = Host.getInt(cursor, "x");
      int y = Host.getInt(cursor, "y");
      Host.key(Host.FIRE);
      Host.expect(x, () -> Host.getInt(Host.player(), "x"));
      Host.expect(y, () -> Host.getInt(Host.player(), "y"));
      Host.waitUntil(() -> !(Boolean)Host.getStatic("unnamed.GameState", "laserActive"), 3000);
      // the in-game menu: continue, the sound switch, quit
      Host.key(Host.SOFT_RIGHT);
      Host.waitState("InGameMenu");
      Host.key(Host.FIRE);
      Host.waitState("LevelScene");
      Host.passLevel();
      int lives = Host.charges("lives");
      Host.key(Host.SOFT_RIGHT);
      Host.waitState("InGameMenu");
      Object sound = Host.getStatic("Core.SoundManager", "instance");
      // Sound was switched off at start, so toggling it must turn it on.
      Host.key(Host.DOWN);
      Host.key(Host.FIRE);
      Host.waitUntil(() -> (Boolean)Host.call(sound, "isEnabled"), 3000);
      // The third row quits and saves.
      Host.key(Host.DOWN);
      Host.key(Host.FIRE);
      // continue resumes the saved level with its lives, charges and points
      Object title = Host.menu();
      Host.expect(0, () -> Host.getInt(title, "savedOffset"));
      // Lives and points are overwritten in memory, so the values seen after continuing must come
      // from the save.
      Host.setStatic("unnamed.GameState", "lives", 1);
      Host.setStatic("unnamed.GameState", "bonusPoints", 0);
      Host.choose("m_choitiep");
      Host.waitState("LevelScene");
      Host.expect(2, () -> Host.getStatic("unnamed.LevelScene", "level"));
      Host.expect(lives, () -> Host.charges("lives"));
      Host.expect(400, () -> Host.charges("bonusPoints"));
      // The saved score of the passed level comes back as nonzero.
      Host.waitUntil(() -> !((Object)0).equals(Host.getStatic("unnamed.LevelScene", "score")), 3000);
   }
}
