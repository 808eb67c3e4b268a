package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/**
 * With the stand-in game server up: the other-games screen end to end, and every SMS the game sends
 * refused with its failure message.
 */
public class OnlineTest {

   static Object list() throws Exception {
      return Host.get(Host.current(), "list");
   }

   static int rows() throws Exception {
      return (Integer)Host.call(list(), "getCount", list());
   }

   static String message() throws Exception {
      // The text is read only once the message box timer is nonzero, waiting up to 5 s.
      Host.waitUntil(() -> Host.getInt(Host.get(Host.current(), "messageBox"), "timer") != 0, 5000);
      return (String)Host.get(Host.get(Host.current(), "messageBox"), "message");
   }

   @Test
   public void otherGamesSearchMoreAndRefusedSms() throws Exception {
      // The server is started before the game, on port 80 with the files under stubs/server/files.
      Class.forName("GameServer").getMethod("main", String[].class).invoke(null, (Object)new String[] {"80", "stubs/server/files"});
      Object title = Host.startToMenu();
      // This is five rows, one more than the four StartTest expects with no server up.
      Host.expect(5, () -> Host.getInt(title, "itemCount"));
      Host.choose("m_gamekhac");
      Host.waitState("CreditsScreen");
      Host.waitUntil(() -> rows() == 5, 5000);
      assertEquals("Cờ Tướng", ((String[])Host.get(list(), "labels"))[0]);
      // The wait for the fifth row's image ensures the first page is loaded before paging down.
      Host.waitUntil(() -> ((Object[])Host.get(list(), "images"))[4] != null, 5000);
      // more: down past the last row fetches the next page and moves onto it
      for (int i = 0; i < 5; i++) {
         // Four presses reach row 4, the last one, and the fifth goes past it.
         Host.key(Host.DOWN);
      }
      // Seven rows means the next page added two, and selection 5 is its first row.
      Host.waitUntil(() -> rows() == 7 && Host.getInt(list(), "selection") == 5, 5000);
      // asking for the game by SMS is refused
      Host.key(Host.FIRE);
      Host.waitUntil(() -> message().startsWith("Gửi tin nhắn để download"), 3000);
      // passing it on to a friend's number is refused
      Host.key('#');
      Host.key('0');
      Host.key('9');
      // a number field at its limit takes no digit at its start
      for (int i = 0; i < 13; i++) {
         Host.key('1');
      }
      // Fifteen LEFTs are enough to put the caret before the first digit.
      for (int i = 0; i < 15; i++) {
         Host.key(Host.LEFT);
      }
      Host.key('2');
      // The 2 typed at the start was dropped, so the text is unchanged.
      Host.expect("091111111111111", () -> Host.call(Host.get(Host.current(), "phoneInfo"), "getText"));
      Host.key(Host.FIRE);
      Host.waitUntil(() -> message().startsWith("Không gửi được"), 3000);
      // search by name
      Host.key(Host.SOFT_LEFT);
      Host.key('2');
      Host.key('2');
      Host.key('2');
      // The pause closes the letter of three taps, so the fourth 2 starts a new one.
      Thread.sleep(1000);
      Host.key('2');
      Host.key(Host.FIRE);
      Host.waitUntil(() -> rows() == 2, 5000);
      assertEquals("Câu Cá", ((String[])Host.get(list(), "labels"))[0]);
      // a name the server doesn't know: its error shows until a key
      Host.key(Host.SOFT_RIGHT);
      Host.key(Host.SOFT_LEFT);
      Host.key('5');
      Host.key(Host.FIRE);
      assertEquals("Yêu cầu không xác thực!", message());
      Host.key(Host.FIRE);
      // FIRE closes the box, and its timer returns to 0.
      Host.expect(0, () -> Host.getInt(Host.get(Host.current(), "messageBox"), "timer"));
      Host.key(Host.SOFT_RIGHT);
      Host.key(Host.SOFT_RIGHT);
      Host.menu();
      // the shop offers the SMS purchase when points fall short; it is refused
      Host.newGame();
      Host.key(Host.SOFT_LEFT);
      Host.waitState("ExitScreen");
      Thread.sleep(1500);
      Host.key(Host.FIRE);
      Object shop = Host.current();
      Host.waitUntil(() -> "Mua thất bại!".equals(Host.get(shop, "messageText")), 5000);
      // The refused purchase adds no teleport charges.
      Host.expect(0, () -> Host.charges("teleportCharges"));
      Host.waitState("LevelScene");
      // activating the next locked level is refused, then the grid shows again
      Host.quitLevel();
      Host.choose("m_choi");
      Host.waitState("HelpScreen");
      // RIGHT selects the next level, which is still locked, so FIRE opens its activation screen.
      Host.key(Host.RIGHT);
      Host.key(Host.FIRE);
      Host.waitState("IntroScreen");
      Object intro = Host.current();
      assertNotNull(Host.get(intro, "options"));
      Host.key(Host.SOFT_LEFT);
      Host.waitUntil(() -> Host.getInt(intro, "state") == 2, 5000);
      // State 2 carries the failure text.
      Host.expect("Gửi kích hoạt không thành công", () -> Host.get(intro, "text"));
      Host.waitState("HelpScreen");
   }
}
