package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The options sub menu and the about screen. */
public class MenusTest {

   @Test
   public void optionsSwitchSoundAndAboutScrolls() throws Exception {
      Object title = Host.startToMenu();
      Object sound = Host.getStatic("Core.SoundManager", "instance");
      Host.choose("m_tuychon");
      assertEquals(3, Host.getInt(title, "stage"));
      Host.choose("m_amthanh");
      assertTrue((Boolean)Host.call(sound, "isEnabled"));
      Host.choose("m_amthanh");
      assertEquals(false, Host.call(sound, "isEnabled"));
      Host.choose("m_backmenu");
      assertEquals(2, Host.getInt(title, "stage"));
      Host.choose("m_gioithieu");
      Host.waitState("InfoScreen");
      Object info = Host.current();
      int y = Host.getInt(info, "scrollY");
      Thread.sleep(300);
      assertNotEquals(y, Host.getInt(info, "scrollY"));
      Host.key(Host.FIRE);
      y = Host.getInt(info, "scrollY");
      Thread.sleep(300);
      assertEquals(y, Host.getInt(info, "scrollY"));
      Host.key(Host.FIRE);
      Thread.sleep(300);
      assertNotEquals(y, Host.getInt(info, "scrollY"));
      Host.key(Host.SOFT_RIGHT);
      Host.menu();
   }
}
