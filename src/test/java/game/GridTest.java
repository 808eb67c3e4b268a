package game;


import org.junit.Test;

/** The level grid: moving the focus, locked levels, the loading screen, and back to the menu. */
public class GridTest {

   @Test
   public void gridMovesOpensAndGoesBack() throws Exception {
      Host.startToMenu();
      Host.choose("m_choi");
      Host.waitState("HelpScreen");
      Object grid = Host.current();
      Host.expect(1, () -> Host.getInt(grid, "unlockedLevels"));
      Host.key(Host.RIGHT);
      Host.key(Host.DOWN);
      Host.expect(1, () -> Host.getInt(grid, "selectedCol"));
      Host.expect(1, () -> Host.getInt(grid, "selectedRow"));
      // level 5 is locked and not the next one: OK does nothing
      Host.key(Host.FIRE);
      Host.expect("HelpScreen", () -> Host.state());
      Host.key(Host.SOFT_RIGHT);
      Host.menu();
      Host.choose("m_choi");
      Host.waitState("HelpScreen");
      Host.display().keyPressed(Host.FIRE);
      Host.waitUntil(() -> "LoadingScreen".equals(Host.state()), 2000);
      Host.display().keyReleased(Host.FIRE);
      Host.waitState("LevelScene");
      Host.expect(1, () -> Host.getStatic("unnamed.LevelScene", "level"));
   }
}
