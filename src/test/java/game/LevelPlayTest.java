package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A level: moving, blockers, mushrooms, the pass to the next level and its save, bombs, loss and win. */
public class LevelPlayTest {

   @Test
   public void playLevelsToLossAndWin() throws Exception {
      Host.startToMenu();
      Object scene = Host.newGame();
      assertEquals(1, Host.getStatic("unnamed.LevelScene", "level"));
      // arrows move the player; the left wall stops it
      int x = Host.getInt(Host.player(), "x");
      Host.key(Host.RIGHT);
      assertTrue(Host.getInt(Host.player(), "x") > x);
      Host.put( 12, Host.getInt(Host.player(), "y"));
      Host.key(Host.LEFT);
      assertEquals(12, Host.getInt(Host.player(), "x"));
      // each mushroom scores 200; the last one passes the level, which is saved
      int taken = 0;
      for (Object next = Host.firstEnemy(4); next != null; next = Host.firstEnemy(4)) {
         Object mushroom = next;
         Host.put( Host.getInt(mushroom, "x"), Host.getInt(mushroom, "y"));
         Host.waitUntil(() -> (Boolean)Host.get(mushroom, "finished"), 2000);
         taken++;
         assertEquals(200 * taken, Host.getStatic("unnamed.LevelScene", "score"));
      }
      int points = 200 * taken;
      Host.waitUntil(() -> (Integer)Host.getStatic("unnamed.LevelScene", "level") == 2, 10000);
      assertEquals(2, Host.savedLevel());
      // a hidden bomb costs a life and the player starts again
      int lives = (Integer)Host.getStatic("unnamed.GameState", "lives");
      Object start = Host.player();
      Object bomb = Host.firstEnemy(1);
      Host.put( Host.getInt(bomb, "x"), Host.getInt(bomb, "y"));
      Host.waitUntil(() -> Host.player() != start && (Integer)Host.getStatic("unnamed.GameState", "lives") == lives - 1, 5000);
      // with no lives left the results open as a loss
      Host.setStatic("unnamed.GameState", "lives", 0);
      bomb = Host.firstEnemy(1);
      Host.put( Host.getInt(bomb, "x"), Host.getInt(bomb, "y"));
      Host.waitState("HighScoreStore");
      assertEquals(points, Host.getInt(Host.current(), "score"));
      assertTrue((Boolean)Host.getStatic("unnamed.LevelScene", "gameLost"));
      Host.key(Host.SOFT_LEFT);
      Host.menu();
      // passing the last level wins
      Host.newGame();
      Host.setStatic("unnamed.LevelScene", "level", 15);
      for (Object next = Host.firstEnemy(4); next != null; next = Host.firstEnemy(4)) {
         Host.put( Host.getInt(next, "x"), Host.getInt(next, "y"));
         Thread.sleep(150);
      }
      Host.waitState("HighScoreStore");
      assertTrue((Boolean)Host.get(Host.get(Host.engine(), "previousState"), "gameWon"));
   }
}
