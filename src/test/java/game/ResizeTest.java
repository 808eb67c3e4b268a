package game;


import java.lang.reflect.Proxy;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

/** Resizing the device relays out the screen and the level under it; the host's pause and resume reach the sound. */
public class ResizeTest {

   static void resize(int width, int height) throws Exception {
      ((DeviceDisplayImpl)DeviceFactory.getDevice().getDeviceDisplay()).setDisplayRectangle(new Rectangle(0, 0, width, height));
      DisplayAccess display = Host.display();
      // The size change is signalled by hand after the rectangle is set. The 300 ms lets the
      // layout follow.
      display.sizeChanged();
      Thread.sleep(300);
   }

   @Test
   public void resizeAndPause() throws Exception {
      Host.startToMenu();
      resize(320, 240);
      Host.expect(320, () -> Host.getStatic("Core.GameEngine", "screenWidth"));
      Object title = Host.menu();
      // 40 is (320 - 240) / 2: the 240-wide menu centred.
      Host.expect(40, () -> Host.getInt(title, "x"));
      Host.newGame();
      Object scene = Host.current();
      Host.key(Host.SOFT_RIGHT);
      Host.waitState("InGameMenu");
      resize(480, 640);
      // 120 is (480 - 240) / 2 and 160 is (640 - 320) / 2: the level centred.
      Host.expect(120, () -> Host.getStatic("unnamed.LevelScene", "originX"));
      Host.expect(160, () -> Host.getStatic("unnamed.LevelScene", "originY"));
      // The in-game menu keeps its level as parent across the resize.
      Host.expect(scene, () -> Host.get(Host.current(), "parent"));
      Host.key(Host.FIRE);
      Host.waitState("LevelScene");
      resize(240, 320);
      // At 240 x 320 there is no margin, so x is 0.
      Host.expect(0, () -> Host.getInt(scene, "x"));
      // the host's pause and resume: on resume the continued level's track starts again
      Host.passLevel();
      Host.quitLevel();
      Host.choose("m_choitiep");
      Host.waitState("LevelScene");
      Object sound = Host.getStatic("Core.SoundManager", "instance");
      Host.call(sound, "setEnabled", true);
      // the track's player, playing: pause stops it, resume starts it again
      int[] playerState = {400};
      ((Object[])Host.get(sound, "players"))[3] = track(playerState);
      MIDletAccess midlet = MIDletBridge.getMIDletAccess();
      midlet.pauseApp();
      Host.expect(300, () -> playerState[0]);
      midlet.startApp();
      Thread.sleep(200);
      Host.expect(3, () -> Host.getInt(sound, "currentIndex"));
      Host.expect(400, () -> playerState[0]);
   }

   /** A media player that only keeps its state: started 400, stopped 300. */
   static Object track(int[] state) throws Exception {
      // Loading through the game's loader makes the proxy implement the Player type the game sees.
      // One from the test's loader would not cast there.
      Class<?> type = Class.forName("javax.microedition.media.Player", true, Host.loader());
      return Proxy.newProxyInstance(Host.loader(), new Class<?>[] {type}, (proxy, method, args) -> {
         if (method.getName().equals("start") || method.getName().equals("stop")) {
            // 400 and 300 are Player.STARTED and Player.PREFETCHED, the state a stopped player
            // returns to.
            state[0] = method.getName().equals("start") ? 400 : 300;
         }
         // Other methods return null. A primitive-returning method other than getState would throw
         // NullPointerException on unboxing.
         return method.getName().equals("getState") ? state[0] : null;
      });
   }
}
