package game;


import org.junit.Test;

/** Touch mode: every screen of the game chosen and played with the pointer alone. */
public class TouchTest {

   static void hold(int x, int y, long millis) throws Exception {
      Host.display().pointerPressed(x, y);
      Thread.sleep(millis);
      Host.display().pointerReleased(x, y);
      // The 120 ms lets the release be handled before the next event.
      Thread.sleep(120);
   }

   @Test
   public void theGameIsPlayedByTouch() throws Exception {
      Host.start();
      Host.waitUntil(() -> (Boolean)Host.getStatic("Core.GameEngine", "touchMode"), 3000);
      Host.waitState("TitleScreen");
      Object title = Host.current();
      // the sound question: the first tap selects a row, the second chooses it
      Host.tap(100, 190);
      Host.expect(1, () -> Host.getInt(title, "selectedIndex"));
      Host.tap(100, 190);
      Host.menu();
      // menu rows: 27 high from y 120, tapped at the right
      Host.tap(200, 120 + 27 + 13);
      Host.expect(1, () -> Host.getInt(title, "menuIndex"));
      // The first tap selects row 0 and the second chooses it.
      Host.tap(200, 120 + 13);
      Host.tap(200, 120 + 13);
      Host.waitState("HelpScreen");
      // the grid scrolls by drag, selects and opens by tap; its back button returns
      Object grid = Host.current();
      Object scroller = Host.get(grid, "scroller");
      // Dragging upward 100 px must leave the offset negative.
      Host.display().pointerPressed(100, 250);
      Host.display().pointerDragged(100, 200);
      Host.display().pointerReleased(100, 150);
      Thread.sleep(300);
      Host.waitUntil(() -> Host.getInt(scroller, "offset") < 0, 3000);
      // The grid's back button returns to the menu.
      Host.tap(215, 295);
      Host.menu();
      Host.tap(200, 120 + 13);
      Host.waitState("HelpScreen");
      // Columns are 57 apart from x 62, so 119 is column 1.
      Host.tap(62 + 57, 95);
      Host.expect(1, () -> Host.getInt(Host.current(), "selectedCol"));
      // Tapping column 0 once selects it, and a second tap opens it.
      Host.tap(62, 95);
      Host.tap(62, 95);
      Host.waitState("LevelScene");
      // in a level: a tap moves the player toward it
      int x = Host.getInt(Host.player(), "x");
      // The press is held 400 ms to the right of the player, 4 px below its y.
      hold(230, Host.getInt(Host.player(), "y") + 4, 400);
      Host.waitUntil(() -> Host.getInt(Host.player(), "x") > x, 3000);
      // the bag region opens the bag, even tapped quicker than a frame; a tap on the selected row uses it
      Host.display().pointerPressed(220, 30);
      Host.display().pointerReleased(220, 30);
      Host.waitState("PauseScreen");
      Thread.sleep(1000);
      Host.tap(100, 147);
      Host.waitState("LevelScene");
      Host.waitUntil(() -> Host.charges("freezeCharges") == 2, 2000);
      // bottom left: the shop, a tap selects a row, its back button closes it
      Host.tap(10, 305);
      Host.waitState("ExitScreen");
      Thread.sleep(1500);
      // Shop rows are 15 high from y 200, so this hits row 2.
      Host.tap(50, 200 + 2 * 15 + 5);
      Host.expect(2, () -> Host.getInt(Host.current(), "selectedIndex"));
      // The spot that opened the shop is also its back button.
      Host.tap(10, 305);
      Host.waitState("LevelScene");
      // bottom right: the in-game menu, rows by tap
      Host.tap(230, 305);
      Host.waitState("InGameMenu");
      // Rows are 27 high from y 121. Two taps on row 1 turn sound on, and two on row 0 return to
      // the level.
      Host.tap(120, 121 + 27 + 5);
      Host.tap(120, 121 + 27 + 5);
      Host.waitUntil(() -> (Boolean)Host.call(Host.getStatic("Core.SoundManager", "instance"), "isEnabled"), 3000);
      Host.tap(120, 121 + 5);
      Host.tap(120, 121 + 5);
      Host.waitState("LevelScene");
      // the results: the on-screen keyboard types the name; its save icon saves the score
      Host.passLevel();
      Host.setStatic("unnamed.GameState", "lives", 0);
      Object bomb = Host.firstEnemy(1);
      Host.put(Host.getInt(bomb, "x"), Host.getInt(bomb, "y"));
      Host.waitState("HighScoreStore");
      Object results = Host.current();
      // This key of the on-screen keyboard types w.
      Host.tap(24 + 12, 135 + 37 + 18);
      Host.expect("w", () -> Host.call(Host.get(results, "nameField"), "getText"));
      Host.tap(30, 300);
      Host.waitUntil(() -> (Boolean)Host.get(results, "scoreSaved"), 3000);
      Host.menu();
      // the back buttons of the high scores and about screens
      Host.tap(200, 120 + 27 + 13);
      Host.tap(200, 120 + 27 + 13);
      Host.tap(200, 120 + 27 + 13);
      Host.tap(200, 120 + 27 + 13);
      Host.waitState("OptionsScreen");
      // Both screens have their back button at this spot.
      Host.tap(210, 290);
      Host.menu();
      // Two taps on the third row open the about screen.
      Host.tap(200, 120 + 2 * 27 + 13);
      Host.tap(200, 120 + 2 * 27 + 13);
      Host.waitState("InfoScreen");
      Host.tap(210, 290);
      Host.menu();
   }
}
