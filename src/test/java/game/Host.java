package game;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the game in MicroEmulator's headless host, loaded and instrumented as the host loads it,
 * and reaches into it: the game's classes live in the host's MIDlet class loader, so they are read
 * by reflection. One game per test JVM.
 */
final class Host {

   static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7, CLEAR = -8;

   static void start() throws Exception {
      Headless.main(new String[] {"--resizableDevice", "240", "320", "Core.GMain"});
      waitUntil(() -> state() != null, 10000);
   }

   static ClassLoader loader() {
      return MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
   }

   static Object engine() throws Exception {
      return getStatic("Core.GameEngine", "instance");
   }

   /** Simple class name of the current state, null before there is one. */
   static String state() {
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

   interface Check {
      boolean ok() throws Exception;
   }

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
