package game;


import org.junit.Test;

/** The level grid: moving the focus, locked levels, activation and its cancel, the loading screen, back. */
public class GridTest {

   @Test
   public void gridMovesOpensAndGoesBack() throws Exception {
      Host.startToMenu();
      Host.choose("m_choi");
      Host.waitState("HelpScreen");
      Object grid = Host.current();
      // A new game has exactly one unlocked level.
      Host.expect(1, () -> Host.getInt(grid, "unlockedLevels"));
      Host.key(Host.RIGHT);
      Host.key(Host.DOWN);
      Host.expect(1, () -> Host.getInt(grid, "selectedCol"));
      Host.expect(1, () -> Host.getInt(grid, "selectedRow"));
      // level 5 is locked and not the next one: OK does nothing
      Host.key(Host.FIRE);
      Host.expect("HelpScreen", () -> Host.state());
      // the next locked level opens its activation; cancel returns to a grid that still runs
      Host.key(Host.UP);
      Host.key(Host.FIRE);
      Host.waitState("IntroScreen");
      Host.key(Host.SOFT_RIGHT);
      Host.waitState("HelpScreen");
      Host.key(Host.LEFT);
      Host.expect(0, () -> Host.getInt(grid, "selectedCol"));
      // SOFT_RIGHT leaves the grid for the title menu; the grid is then reopened from there.
      Host.key(Host.SOFT_RIGHT);
      Host.menu();
      Host.choose("m_choi");
      Host.waitState("HelpScreen");
      // Press and release are sent separately so the LoadingScreen state can be seen while the key
      // is held. Host.key would release after a fixed 120 ms.
      Host.display().keyPressed(Host.FIRE);
      Host.waitUntil(() -> "LoadingScreen".equals(Host.state()), 2000);
      Host.display().keyReleased(Host.FIRE);
      Host.waitState("LevelScene");
      Host.expect(1, () -> Host.getStatic("unnamed.LevelScene", "level"));
   }
}
