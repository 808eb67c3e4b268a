/*
 * Timed message panel for a CreditsScreen. show sets the text and a 50-tick timer, tick counts it
 * down, and paint draws a framed box of wrapped, centred lines while the timer is nonzero. layout
 * sizes the box from the number of wrapped lines and places it 70 pixels above the screen bottom,
 * adjusted by the screen's y.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Graphics;

import Core.Base64Decoder;
import Core.GameEngine;

public class MessageBox {

    public int timer;
    private int boxX, boxY, boxWidth, boxHeight;
    private String message;
    private String[] lines;
    private CreditsScreen screen;

    public MessageBox() {
    }

    /**
     * Base64-decodes a fixed constant and reads the result as UTF-8; returns null only if UTF-8 is
     * unsupported.
     */
    public static String loadEncodedText() {
        try {
            String encoded = "AAAAEFPM+RGnGLQrMD/mUpg4Iek=";
            Base64Decoder decoder = new Base64Decoder();
            return new String(decoder.decode(encoded.getBytes("UTF-8")), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    MessageBox(CreditsScreen screen) {
        this.screen = screen;
        timer = 0;
    }

    public void show(String msg) {
        this.message = msg;
        this.timer = 50;
        // Called after the timer is set, because layout returns at once while the timer is 0.
        layout();
    }

    // a timer of -1 keeps the message shown until hidden
    public void showMessage(String msg) {
        show(msg);
        this.timer = -1;
    }

    public void hide() {
        this.timer = 0;
    }

    public void tick() {
        if (this.timer > 0) {
            timer--;
        }
    }

    public void paint(Graphics g) {
        if (timer == 0 || lines == null) {
            return;
        }
        g.setClip(screen.x, screen.y, screen.width, screen.height);
        // Reads its geometry through screen.messageBox rather than this object's own fields, so it
        // draws that box's layout.
        screen.drawBox(g, screen.messageBox.boxX, screen.messageBox.boxY, screen.messageBox.boxWidth,
                screen.messageBox.boxHeight, CreditsScreen.panelStyle(screen), 18, 16, 11, 9, 20, 70, 16, 20, true);
        for (int i = 0; i < lines.length; i++) {
            screen.drawText(g, lines[i], GameEngine.screenWidth >> 1,
                    screen.messageBox.boxY + 13 + i * 18, 2, 13056);
        }
    }

    public void layout() {
        if (this.timer == 0 || message == null || message.length() == 0) {
            return;
        }
        this.boxWidth = screen.width - 50;
        this.lines = GameEngine.instance.fontMedium.wrapText(this.message, this.boxWidth - 10);
        // Each line takes 18 pixels, plus 20 of padding, so three lines give a 74-pixel box; line
        // i is drawn at boxY + 13 + 18 * i.
        this.boxHeight = this.lines.length * 18 + 20;
        this.boxX = (GameEngine.screenWidth - this.boxWidth) >> 1;
        this.boxY = GameEngine.screenHeight - screen.y - this.boxHeight - 70;
    }
}
