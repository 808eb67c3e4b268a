package game;


import org.junit.Test;

/** A level: moving, blockers, mushrooms, the pass to the next level and its save, bombs, loss and win. */
public class LevelPlayTest {

   @Test
   public void playLevelsToLossAndWin() throws Exception {
      Host.startToMenu();
      Object scene = Host.newGame();
      Host.expect(1, () -> Host.getStatic("unnamed.LevelScene", "level"));
      // arrows move the player; the left wall stops it
      int x = Host.getInt(Host.player(), "x");
      Host.key(Host.RIGHT);
      Host.waitUntil(() -> Host.getInt(Host.player(), "x") > x, 3000);
      // Placed at x = 12; LEFT must leave it at 12, so 12 is the left limit.
      Host.put( 12, Host.getInt(Host.player(), "y"));
      Host.key(Host.LEFT);
      Host.expect(12, () -> Host.getInt(Host.player(), "x"));
      // each mushroom scores 200; the last one passes the level, which is saved
      int taken = 0;
      for (Object next = Host.firstEnemy(4); next != null; next = Host.firstEnemy(4)) {
         Object mushroom = next;
         Host.put( Host.getInt(mushroom, "x"), Host.getInt(mushroom, "y"));
         Host.waitUntil(() -> (Boolean)Host.get(mushroom, "finished"), 2000);
         taken++;
         // The score grows by 200 per mushroom; for example, three taken gives 600.
         Host.expect(200 * taken, () -> Host.getStatic("unnamed.LevelScene", "score"));
      }
      int points = 200 * taken;
      Host.waitUntil(() -> (Integer)Host.getStatic("unnamed.LevelScene", "level") == 2, 10000);
      Host.expect(2, () -> Host.savedLevel());
      // a hidden bomb costs a life and the player starts again
      int lives = (Integer)Host.getStatic("unnamed.GameState", "lives");
      Object start = Host.player();
      Object bomb = Host.firstEnemy(1);
      Host.put( Host.getInt(bomb, "x"), Host.getInt(bomb, "y"));
      // A restart replaces the player object, so identity is compared.
      Host.waitUntil(() -> Host.player() != start && (Integer)Host.getStatic("unnamed.GameState", "lives") == lives - 1, 5000);
      // with no lives left the results open as a loss
      Host.setStatic("unnamed.GameState", "lives", 0);
      bomb = Host.firstEnemy(1);
      Host.put( Host.getInt(bomb, "x"), Host.getInt(bomb, "y"));
      Host.waitState("HighScoreStore");
      Host.expect(points, () -> Host.getInt(Host.current(), "score"));
      Host.waitUntil(() -> (Boolean)Host.getStatic("unnamed.LevelScene", "gameLost"), 3000);
      Host.key(Host.SOFT_LEFT);
      Host.menu();
      // passing the last level wins
      Host.newGame();
      // Setting the level number to 15 makes passing this level count as passing the last one.
      Host.setStatic("unnamed.LevelScene", "level", 15);
      for (Object next = Host.firstEnemy(4); next != null; next = Host.firstEnemy(4)) {
         Host.put( Host.getInt(next, "x"), Host.getInt(next, "y"));
         Thread.sleep(150);
      }
      Host.waitState("HighScoreStore");
      // By the time gameWon can be checked, the scene that set it is the engine's previous state.
      Host.waitUntil(() -> (Boolean)Host.get(Host.get(Host.engine(), "previousState"), "gameWon"), 3000);
   }
}
