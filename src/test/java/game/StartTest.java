/*
 * Starts the game and follows it from the splash to the title screen. It answers the sound
 * question with the second row, which turns sound off, and waits for the menu to slide in. It then
 * checks the menu without a saved game or server, and leaves through its last row.
 */
package game;

import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The start: splash, the sound question, the slide-in, the main menu and its Exit row. */
public class StartTest {

   @Test
   public void startReachesTheMenuAndExitEndsTheGame() throws Exception {
      Host.start();
      Host.expect("SplashScreen", () -> Host.state());
      Host.waitUntil(() -> "TitleScreen".equals(Host.state()), 10000);
      Object title = Host.current();
      Host.expect(0, () -> Host.getInt(title, "stage"));
      Host.key(Host.DOWN);
      Host.expect(1, () -> Host.getInt(title, "selectedIndex"));
      Host.key(Host.UP);
      Host.expect(0, () -> Host.getInt(title, "selectedIndex"));
      Host.key(Host.DOWN);
      Host.key(Host.FIRE);
      Host.waitUntil(() -> !(Boolean)Host.call(Host.getStatic("Core.SoundManager", "instance"), "isEnabled"), 3000);
      Host.expect(1, () -> Host.getInt(title, "stage"));
      // Stage runs 0 for the sound question, 1 while sliding in, then 2; menuReady marks the end
      // of the slide.
      Host.waitUntil(() -> Host.getInt(title, "stage") == 2 && (Boolean)Host.get(title, "menuReady"), 15000);
      // No saved game and no server: continue and other games are hidden.
      Host.expect(1, () -> Host.getInt(title, "savedOffset"));
      Host.expect(4, () -> Host.getInt(title, "itemCount"));
      Host.key(Host.DOWN);
      Host.expect(1, () -> Host.getInt(title, "menuIndex"));
      Host.key(Host.DOWN);
      Host.key(Host.DOWN);
      Host.key(Host.DOWN);
      // The first press gives index 1, so of the three more presses one is lost: with 4 rows, down
      // stops at index 3 instead of wrapping.
      Host.expect(3, () -> Host.getInt(title, "menuIndex"));
      Object engine = Host.engine();
      Host.key(Host.FIRE);
      // Fire on the last row, Exit, leaves the engine's dataStore null.
      assertNull(Host.get(engine, "dataStore"));
   }
}
