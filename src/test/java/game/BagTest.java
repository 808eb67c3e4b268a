/*
 * Drives the running game through Host to check what items chosen from the bag do. use opens the
 * bag with FIRE, waits until its panel is fully drawn, then steps down to the given row and
 * chooses it. It returns once the level runs again and noTarget reads -1. itemsAct starts a new
 * game and calls use on rows 0, 4, 2 and 3 in that order, setting each needed charge beforehand.
 * The steps share one bomb and the player, so their order matters.
 */
package game;

import org.junit.Test;

/** The bag's items on return to the level: reveal bombs, the missile strike, giant and invisible. */
public class BagTest {

   static void use(int row) throws Exception {
      Host.key(Host.FIRE);
      Host.waitState("PauseScreen");
      Object bag = Host.current();
      // Keys are sent only once visibleWidth has grown to the panel image's width.
      Host.waitUntil(() -> Host.getInt(bag, "visibleWidth") == (Integer)Host.call(Host.get(bag, "panelImage"), "getWidth"), 5000);
      for (int i = 0; i < row; i++) {
         Host.key(Host.DOWN);
      }
      Host.key(Host.FIRE);
      Host.waitState("LevelScene");
      Host.waitUntil(() -> (Integer)Host.getStatic("unnamed.GameState", "noTarget") == -1, 3000);
   }

   @Test
   public void itemsAct() throws Exception {
      Host.startToMenu();
      Host.newGame();
      Object bomb = Host.firstEnemy(1);
      Host.expect(false, () -> Host.get(bomb, "visible"));
      use(0);
      Host.expect(true, () -> Host.get(bomb, "visible"));
      Host.expect(2, () -> Host.charges("freezeCharges"));
      // invisible: a hidden bomb costs no life
      int x = Host.getInt(Host.player(), "x");
      int y = Host.getInt(Host.player(), "y");
      // One shield charge gives row 4 something to use; afterwards player state must read 2.
      Host.setStatic("unnamed.GameState", "shieldCharges", 1);
      use(4);
      Host.expect(2, () -> Host.getInt(Host.player(), "state"));
      int direction = Host.getInt(Host.player(), "direction");
      int lives = Host.charges("lives");
      // The player sits on the bomb for 500 ms and then goes back, yet lives stay the same and the
      // bomb stays unfinished.
      Host.put(Host.getInt(bomb, "x"), Host.getInt(bomb, "y"));
      Thread.sleep(500);
      Host.put(x, y);
      Host.expect(lives, () -> Host.charges("lives"));
      Host.expect(false, () -> Host.get(bomb, "finished"));
      Host.waitUntil(() -> Host.getInt(Host.player(), "state") == 1, 10000);
      // back to normal, the player still faces the same way
      Host.expect(direction, () -> Host.getInt(Host.player(), "direction"));
      // the missile cursor starts mid-screen; OK strikes the bombs near it
      Host.setStatic("unnamed.GameState", "missileCharges", 1);
      use(2);
      Host.expect(true, () -> Host.getStatic("unnamed.GameState", "missileActive"));
      Object cursor = Host.get(Host.level(), "missileTarget");
      // The cursor is moved onto the bomb before FIRE strikes.
      Host.call(cursor, "setX", Host.getInt(bomb, "x"));
      Host.call(cursor, "setY", Host.getInt(bomb, "y"));
      Host.key(Host.FIRE);
      Host.expect(true, () -> Host.get(bomb, "finished"));
      Host.expect(false, () -> Host.getStatic("unnamed.GameState", "missileActive"));
      // giant: bigger and faster
      Host.setStatic("unnamed.GameState", "teleportCharges", 1);
      use(3);
      Host.expect(3, () -> Host.getInt(Host.player(), "state"));
      Host.expect(4, () -> Host.getStatic("unnamed.DragonSprite", "step"));
   }
}
