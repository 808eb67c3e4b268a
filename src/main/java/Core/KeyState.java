package Core;

/**
 * Turns MIDP key codes into the game's key codes and keeps which of them are down. Codes: 0-9 the
 * digit keys, 10 '*', 11 '#', 12 up, 13 down, 14 left, 15 right, 16 clear, 17 back, 18 fire/OK,
 * 19 left soft key, 20 right soft key. The keypad's 2, 8, 4, 6 and 5 also hold up, down, left,
 * right and fire down.
 */
public final class KeyState {

   /** The character of a key that types one (a full keyboard), 0 when none is pending. */
   public static char keyChar;
   private static final int COUNT = 21;
   /**
    * Indexed by digit: 2 up, 4 left, 5 fire, 6 right, 8 down, and -1 for the rest.
    */
   private static final int[] DIGIT_ACTIONS = {-1, -1, 12, -1, 14, 18, 15, -1, 13, -1};
   private static boolean[] held = new boolean[COUNT];
   private static boolean[] hit = new boolean[COUNT];
   private static boolean[] down = new boolean[COUNT];
   private static boolean[] tapped = new boolean[COUNT];

   /**
    * state -2 presses the key, -3 releases it. Returns the game code, or -1 for a key without one
    * (a typed character is then left in keyChar).
    */
   public static int keyEvent(int midpKey, short state) {
      int code = codeOf(midpKey);
      if (code < 0) {
         // Values below 32 are control characters or negative device codes, which type nothing.
         if (state == -2 && midpKey >= 32) {
            keyChar = (char)midpKey;
         }
         return -1;
      }
      set(code, state == -2);
      // Digits only, so the index stays within the table.
      if (code <= 9 && DIGIT_ACTIONS[code] >= 0) {
         set(DIGIT_ACTIONS[code], state == -2);
      }
      return code;
   }

   private static int codeOf(int midpKey) {
      if (midpKey >= '0' && midpKey <= '9') {
         return midpKey - '0';
      }
      switch (midpKey) {
      case '*': return 10;
      case '#': return 11;
      case -1: return 12;
      case -2: return 13;
      case -3: return 14;
      case -4: return 15;
      case -8: return 16;
      case -11: return 17;
      case -5: return 18;
      case -6: return 19;
      case -7: return 20;
      default: return -1;
      }
   }

   private static void set(int code, boolean pressed) {
      held[code] = pressed;
      if (pressed) {
         hit[code] = true;
      }
   }

   /** Latches for this frame every key that is down or was pressed since the last poll. */
   public static void poll() {
      for (int i = 0; i < COUNT; i++) {
         // hit keeps a key that was pressed and released between polls, so it is still seen for
         // one frame.
         down[i] = held[i] || hit[i] || tapped[i];
         // Cleared each poll, so after one frame a key counts only while it is still held.
         hit[i] = tapped[i] = false;
      }
   }

   /**
    * Holds the key down until it is cleared, as a touch on an on-screen key does; cleared before a
    * poll saw it, it still counts once, so a quick tap is not lost.
    */
   public static void pressKey(int code) {
      held[code] = down[code] = tapped[code] = true;
   }

   public static boolean isKeyDown(short code) {
      return down[code];
   }

   public static void clearKeys() {
      for (int i = 0; i < COUNT; i++) {
         held[i] = hit[i] = down[i] = false;
      }
      keyChar = 0;
   }
}
