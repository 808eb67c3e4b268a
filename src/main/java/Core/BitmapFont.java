package Core;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws and measures text with a device font. The .pak resource names the font in three bytes:
 * face, style and size, as javax.microedition.lcdui.Font numbers them.
 */
public final class BitmapFont {

   public int lineHeight;
   /** When set, wrapText keeps its last result and returns it again for the same text and width. */
   public boolean cached;
   private Font font;
   private String lastText;
   private int lastWidth;
   private String[] lastLines;

   public BitmapFont(String pakPath) {
      int face = Font.FACE_SYSTEM;
      int style = Font.STYLE_PLAIN;
      int size = Font.SIZE_MEDIUM;
      try {
         // A missing resource makes the first read throw NullPointerException. Bytes read before
         // any failure are kept, and the rest stay at the defaults above.
         DataInputStream in = new DataInputStream(getClass().getResourceAsStream(pakPath));
         face = in.readUnsignedByte();
         style = in.readUnsignedByte();
         size = in.readUnsignedByte();
         in.close();
      } catch (IOException e) {
         System.out.println("font " + pakPath + ": " + e);
      } catch (NullPointerException e) {
         System.out.println("font " + pakPath + " missing");
      }
      this.font = Font.getFont(face, style, size);
      this.lineHeight = this.font.getHeight();
   }

   public final int stringWidth(String s) {
      return this.font.stringWidth(s);
   }

   /** Index of the character under pixel x from the start of s: -1 left of it, s.length() right of it. */
   public final int charIndexAt(String s, int x) {
      if (x < 0) {
         return -1;
      }
      for (int i = 0; i < s.length(); i++) {
         // Measures ever longer prefixes. With two 5-pixel characters, x 7 gives 1 and x 10 gives
         // 2, the length.
         if (x < this.font.substringWidth(s, 0, i + 1)) {
            return i;
         }
      }
      return s.length();
   }

   public final void drawString(Graphics g, String s, int x, int y, int anchor, int color) {
      g.setFont(this.font);
      g.setColor(color);
      g.drawString(s, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
   }

   /** Breaks s into lines no wider than width, at spaces where it can and at '\n' always. */
   public final String[] wrapText(String s, int width) {
      // The cache matches on text and width only. It returns the shared array, not a copy.
      if (this.cached && s.equals(this.lastText) && width == this.lastWidth) {
         return this.lastLines;
      }
      Vector lines = new Vector();
      int start = 0;
      while (start < s.length()) {
         int end = start;
         int space = -1;
         while (end < s.length() && s.charAt(end) != '\n' && this.font.substringWidth(s, start, end - start + 1) <= width) {
            if (s.charAt(end) == ' ') {
               space = end;
            }
            end++;
         }
         // If the width stopped the scan inside the text, the line breaks at the last space seen,
         // unless no space lay past start.
         if (end < s.length() && s.charAt(end) != '\n' && space > start) {
            end = space;
         } else if (end == start && s.charAt(end) != '\n') {
            end++;
         }
         lines.addElement(s.substring(start, end).trim());
         start = end;
         // Only the one space or newline the break stood on is skipped; trim removes any further
         // spaces.
         if (start < s.length() && (s.charAt(start) == ' ' || s.charAt(start) == '\n')) {
            start++;
         }
      }
      String[] result = new String[lines.size()];
      lines.copyInto(result);
      this.lastText = s;
      this.lastWidth = width;
      this.lastLines = result;
      return result;
   }
}
