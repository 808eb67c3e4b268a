package Core;

/**
 * Stand-in: decode and encode hand the bytes back unchanged, so the texts the game stores encoded
 * show as they are stored. The key given to the constructor is not applied.
 */
public final class Base64Decoder {

   public Base64Decoder() {
   }

   public Base64Decoder(byte[] key) {
   }

   public final byte[] decode(byte[] data) {
      // Returns the very array it is given, not a copy, so changing one changes both.
      return data;
   }

   public final byte[] encode(byte[] data) {
      return data;
   }
}
