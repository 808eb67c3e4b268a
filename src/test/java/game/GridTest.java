package game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The level grid: moving the focus, locked levels, the loading screen, and back to the menu. */
public class GridTest {

   @Test
   public void gridMovesOpensAndGoesBack() throws Exception {
      Host.startToMenu();
      Host.choose("m_choi");
      Host.waitState("HelpScreen");
      Object grid = Host.current();
      assertEquals(1, Host.getInt(grid, "unlockedLevels"));
      Host.key(Host.RIGHT);
      Host.key(Host.DOWN);
      assertEquals(1, Host.getInt(grid, "selectedCol"));
      assertEquals(1, Host.getInt(grid, "selectedRow"));
      // level 5 is locked and not the next one: OK does nothing
      Host.key(Host.FIRE);
      assertEquals("HelpScreen", Host.state());
      Host.key(Host.SOFT_RIGHT);
      Host.menu();
      Host.choose("m_choi");
      Host.waitState("HelpScreen");
      Host.key(Host.FIRE);
      Host.waitUntil(() -> "LoadingScreen".equals(Host.state()), 2000);
      Host.waitState("LevelScene");
      assertEquals(1, Host.getStatic("unnamed.LevelScene", "level"));
   }
}
