package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The start: splash, the sound question, the slide-in, the main menu and its Exit row. */
public class StartTest {

   @Test
   public void startReachesTheMenuAndExitEndsTheGame() throws Exception {
      Host.start();
      assertEquals("SplashScreen", Host.state());
      Host.waitUntil(() -> "TitleScreen".equals(Host.state()), 10000);
      Object title = Host.current();
      assertEquals(0, Host.getInt(title, "stage"));
      Host.key(Host.DOWN);
      assertEquals(1, Host.getInt(title, "selectedIndex"));
      Host.key(Host.UP);
      assertEquals(0, Host.getInt(title, "selectedIndex"));
      Host.key(Host.DOWN);
      Host.key(Host.FIRE);
      assertFalse((Boolean)Host.call(Host.getStatic("Core.SoundManager", "instance"), "isEnabled"));
      assertEquals(1, Host.getInt(title, "stage"));
      Host.waitUntil(() -> Host.getInt(title, "stage") == 2 && (Boolean)Host.get(title, "menuReady"), 15000);
      // No saved game and no server: continue and other games are hidden.
      assertEquals(1, Host.getInt(title, "savedOffset"));
      assertEquals(4, Host.getInt(title, "itemCount"));
      Host.key(Host.DOWN);
      assertEquals(1, Host.getInt(title, "menuIndex"));
      Host.key(Host.DOWN);
      Host.key(Host.DOWN);
      Host.key(Host.DOWN);
      assertEquals(3, Host.getInt(title, "menuIndex"));
      Object engine = Host.engine();
      Host.key(Host.FIRE);
      assertNull(Host.get(engine, "dataStore"));
   }
}
