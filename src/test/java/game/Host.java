package game;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the game in MicroEmulator's headless host, loaded and instrumented as the host loads it,
 * and reaches into it: the game's classes live in the host's MIDlet class loader, so they are read
 * by reflection. One game per test JVM.
 */
final class Host {

   /**
    * Key codes passed unchanged to DisplayAccess.keyPressed and keyReleased.
    */
   static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7, CLEAR = -8;

   static void start() throws Exception {
      // A 240x320 resizable device running the MIDlet class Core.GMain. Returns once the engine
      // has a current state.
      Headless.main(new String[] {"--resizableDevice", "240", "320", "Core.GMain"});
      waitUntil(() -> state() != null, 10000);
   }

   /** Starts the game, answers the sound question (off) and waits for the main menu. */
   static Object startToMenu() throws Exception {
      start();
      waitUntil(() -> "TitleScreen".equals(state()), 10000);
      key(DOWN);
      key(FIRE);
      return menu();
   }

   /** Waits for the title screen's main menu to take keys. */
   static Object menu() throws Exception {
      // Stage 2 with menuReady set is the point where the menu accepts keys.
      waitUntil(() -> "TitleScreen".equals(state()) && getInt(current(), "stage") == 2 && (Boolean)get(current(), "menuReady"), 15000);
      return current();
   }

   /** Moves the menu cursor to the row showing the given icon and chooses it. */
   static void choose(String icon) throws Exception {
      Object title = current();
      String[] names = (String[])get(title, "menuIconNames");
      // In stage 3 the option icons are searched instead of the main menu icons.
      if (getInt(title, "stage") == 3) {
         names = (String[])get(title, "optionIconNames");
      }
      // In stage 2 the icon's index is shifted by savedOffset. For example, index 3 with
      // savedOffset 1 gives row 2.
      int row = java.util.Arrays.asList(names).indexOf(icon) - (getInt(title, "stage") == 2 ? getInt(title, "savedOffset") : 0);
      // One key at a time, re-reading menuIndex after each press.
      while (getInt(title, "menuIndex") > row) {
         key(UP);
      }
      while (getInt(title, "menuIndex") < row) {
         key(DOWN);
      }
      key(FIRE);
   }

   /** From the main menu: a new game on level 1, waiting until the level runs. */
   static Object newGame() throws Exception {
      choose("m_choi");
      waitState("HelpScreen");
      key(FIRE);
      waitState("LevelScene");
      return current();
   }

   /** The level model of the running level. */
   static Object level() throws Exception {
      return get(getStatic("unnamed.LevelScene", "board"), "mapLayer");
   }

   static void waitState(String name) throws Exception {
      // The named state alone is not enough; the engine must also have finished its transition.
      waitUntil(() -> name.equals(state()) && !(Boolean)get(engine(), "transitioning"), 10000);
   }

   static Object player() throws Exception {
      return Host.get(Host.level(), "player");
   }

   static void put(int x, int y) throws Exception {
      Object p = player();
      Host.call(p, "setX", x);
      Host.call(p, "setY", y);
   }

   static Object firstEnemy(int type) throws Exception {
      // Returns the first unfinished enemy of that type in list order, or null when none is left.
      for (Object e : (Vector<?>)Host.get(Host.level(), "enemies")) {
         if (Host.getInt(e, "type") == type && !(Boolean)Host.get(e, "finished")) {
            return e;
         }
      }
      return null;
   }

   static int savedLevel() throws Exception {
      Object store = Host.get(Host.engine(), "dataStore");
      Host.call(store, "open", false);
      Host.call(store, "skipHeader");
      int v = 0;
      // Reads 15 ints after the header and returns the last one read.
      for (int i = 0; i < 15; i++) {
         v = (Integer)Host.call(store, "readInt");
      }
      return v;
   }

   /** Takes every mushroom of the running level, which passes it. */
   static void passLevel() throws Exception {
      int level = (Integer)getStatic("unnamed.LevelScene", "level");
      // Searched again after each step, since a taken mushroom is finished and no longer returned.
      for (Object next = firstEnemy(4); next != null; next = firstEnemy(4)) {
         put(getInt(next, "x"), getInt(next, "y"));
         Thread.sleep(150);
      }
      // The level number alone is not enough; levelPassed must also be cleared again.
      waitUntil(() -> (Integer)getStatic("unnamed.LevelScene", "level") == level + 1 && !(Boolean)getStatic("unnamed.LevelScene", "levelPassed"), 10000);
      Thread.sleep(200);
   }

   /** From a running level: the in-game menu's quit row, which saves and opens the title menu. */
   static Object quitLevel() throws Exception {
      key(SOFT_RIGHT);
      waitState("InGameMenu");
      // Quit is the third row of the in-game menu.
      key(DOWN);
      key(DOWN);
      key(FIRE);
      return menu();
   }

   static int charges(String name) throws Exception {
      return (Integer)getStatic("unnamed.GameState", name);
   }

   static ClassLoader loader() {
      // The game's classes must be resolved through this loader, not the test's own.
      return MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
   }

   static Object engine() throws Exception {
      return getStatic("Core.GameEngine", "instance");
   }

   /** Simple class name of the current state, null before there is one. */
   static String state() {
      // Any reflection failure counts as no state, so polling can start before the engine exists.
      try {
         Object s = get(engine(), "currentState");
         return s == null ? null : s.getClass().getSimpleName();
      } catch (Exception e) {
         return null;
      }
   }

   static Object current() throws Exception {
      return get(engine(), "currentState");
   }

   static DisplayAccess display() {
      return MIDletBridge.getMIDletAccess().getDisplayAccess();
   }

   /**
    * Each key waits 120 ms after press and 120 ms after release, about 240 ms per key.
    */
   static void key(int code) throws Exception {
      display().keyPressed(code);
      Thread.sleep(120);
      display().keyReleased(code);
      Thread.sleep(120);
   }

   static void tap(int x, int y) throws Exception {
      display().pointerPressed(x, y);
      Thread.sleep(120);
      display().pointerReleased(x, y);
      Thread.sleep(120);
   }

   static Object getStatic(String cls, String name) throws Exception {
      Field f = field(Class.forName(cls, true, loader()), name);
      return f.get(null);
   }

   static void setStatic(String cls, String name, Object value) throws Exception {
      field(Class.forName(cls, true, loader()), name).set(null, value);
   }

   static Object get(Object o, String name) throws Exception {
      return field(o.getClass(), name).get(o);
   }

   static int getInt(Object o, String name) throws Exception {
      return ((Number)get(o, name)).intValue();
   }

   /**
    * Matches by name and argument count only. The first such method found, walking up from the
    * runtime class, is called. Boxed arguments are unboxed by invoke.
    */
   static Object call(Object o, String name, Object... args) throws Exception {
      for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
         for (Method m : c.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
               m.setAccessible(true);
               return m.invoke(o, args);
            }
         }
      }
      throw new NoSuchMethodException(name);
   }

   /**
    * Walks up the superclasses; a field declared in a subclass hides one of the same name higher
    * up.
    */
   private static Field field(Class c, String name) throws NoSuchFieldException {
      for (; c != null; c = c.getSuperclass()) {
         try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f;
         } catch (NoSuchFieldException e) {
         }
      }
      throw new NoSuchFieldException(name);
   }

   interface Value {
      Object get() throws Exception;
   }

   /** Waits up to 3 s for the value the game reaches on its own threads, then compares. */
   static void expect(Object expected, Value actual) throws Exception {
      // The value is read at least once even with no time left. equals is used, so the boxed type
      // must match: an Integer never equals a Long.
      long end = System.currentTimeMillis() + 3000;
      Object value = actual.get();
      while (!expected.equals(value) && System.currentTimeMillis() < end) {
         Thread.sleep(20);
         value = actual.get();
      }
      org.junit.Assert.assertEquals(expected, value);
   }

   interface Check {
      boolean ok() throws Exception;
   }

   /**
    * The check runs before the deadline is tested. On timeout the current state name is put into
    * the error.
    */
   static void waitUntil(Check check, long millis) throws Exception {
      long end = System.currentTimeMillis() + millis;
      while (!check.ok()) {
         if (System.currentTimeMillis() > end) {
            throw new AssertionError("timed out waiting; state " + state());
         }
         Thread.sleep(50);
      }
   }
}
