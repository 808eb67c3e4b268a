/*
 * Drives the game from the main menu into the options sub menu and back, then into the about
 * screen. It checks that the sound row toggles the sound manager each time it is chosen, and that
 * fire first holds, then resumes, the about text's scroll.
 */
package game;


import org.junit.Test;

/** The options sub menu and the about screen. */
public class MenusTest {

   @Test
   public void optionsSwitchSoundAndAboutScrolls() throws Exception {
      Object title = Host.startToMenu();
      Object sound = Host.getStatic("Core.SoundManager", "instance");
      Host.choose("m_tuychon");
      // Stage 3 is the options sub menu; back returns to stage 2, the main menu.
      Host.expect(3, () -> Host.getInt(title, "stage"));
      Host.choose("m_amthanh");
      Host.waitUntil(() -> (Boolean)Host.call(sound, "isEnabled"), 3000);
      Host.choose("m_amthanh");
      Host.expect(false, () -> Host.call(sound, "isEnabled"));
      Host.choose("m_backmenu");
      Host.expect(2, () -> Host.getInt(title, "stage"));
      Host.choose("m_gioithieu");
      Host.waitState("InfoScreen");
      Object info = Host.current();
      int start = Host.getInt(info, "scrollY");
      Host.waitUntil(() -> Host.getInt(info, "scrollY") != start, 3000);
      Host.key(Host.FIRE);
      int paused = Host.getInt(info, "scrollY");
      // An unchanged scrollY after 300 ms shows the scroll is stopped, not merely slow.
      Thread.sleep(300);
      Host.expect(paused, () -> Host.getInt(info, "scrollY"));
      Host.key(Host.FIRE);
      Host.waitUntil(() -> Host.getInt(info, "scrollY") != paused, 3000);
      Host.key(Host.SOFT_RIGHT);
      Host.menu();
   }
}
