/*
 * Draws numbers from a ten-frame digit bitmap, splits strings on a delimiter, and builds the
 * encoded score payload. loadResources must run first: it loads the digit strip and sets
 * HighScoreStore.gameId, which drawNumber and the shop's SMS text rely on. drawNumber turns anchor
 * bits into a top-left offset, then draws each digit frame left to right.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScoreSigner {

	// Frame of the digit strip drawn in front of negative numbers
	private static final char DIGIT_NEGATIVE = 12;

	private static Image digitImage = null;
	private static byte digitHeight = 0;
	private static byte digitWidth = 0;

	public static void loadResources() {
		try {
			digitImage = Image.createImage("/numbers.png");
			digitHeight = (byte) digitImage.getHeight();
			// The strip holds digits 0 to 9 side by side, so an 80 px wide image gives 8 px per
			// digit.
			digitWidth = (byte) (digitImage.getWidth() / 10);
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			// Sets the game id used in SMS purchase messages.
			byte[] decoded = new Core.Base64Decoder().decode("AAAABpnwkhaPguQR".getBytes("UTF-8"));
			HighScoreStore.gameId = new String(decoded, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public static void releaseDigitImage() {
		digitImage = null;
	}

	// Draws a number with the bitmap digit strip; anchor uses the Graphics anchor bits
	public static void drawNumber(Graphics graphics, int number, int x, int y, int anchor, boolean leadingZero) {
		// Negative values are clamped, so they draw as 0.
		if (number < 0) {
			number = 0;
		}

		String digits = number + "";
		int offsetX = x;
		int offsetY = y;

		// An anchor of 0 is treated as top-left.
		if (anchor == 0) {
			anchor = Graphics.TOP | Graphics.LEFT;
		}

		if ((anchor & Graphics.LEFT) == Graphics.LEFT) {
			offsetX = x;
		}
		if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
			// E.g. "1500" with 8 px digits right-anchored at x = 100 starts at 100 - 32 = 68.
			offsetX = x - digits.length() * digitWidth;
		}
		if ((anchor & Graphics.TOP) == Graphics.TOP) {
			offsetY = y;
		}
		if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM) {
			offsetY = y - digitHeight;
		}
		if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
			// Checked after LEFT and RIGHT, so HCENTER wins when combined with either.
			offsetX = x - digits.length() * digitWidth / 2;
		}
		if ((anchor & Graphics.VCENTER) == Graphics.VCENTER) {
			offsetY = y - digitHeight / 2;
		}

		if (number < 0) {
			graphics.drawRegion(digitImage, DIGIT_NEGATIVE * digitWidth, 0, digitWidth, digitHeight, 0, offsetX, offsetY, Graphics.TOP | Graphics.LEFT);
		}

		int length = digits.length();
		int start = number < 0 ? 1 : 0;

		for (int i = start; i < length; ++i) {
			// Converts the character to its frame index in the strip.
			int digit = digits.charAt(i) - '0';
			graphics.drawRegion(digitImage, digit * digitWidth, 0, digitWidth, digitHeight, 0, offsetX + digitWidth * i, offsetY, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Splits on every delimiter occurrence; "a,,b" with "," gives "a", "" and "b", and a string
	 * without the delimiter gives a single-element array.
	 */
	public static String[] splitString(String source, String delimiter) {
		Vector parts = new Vector<String>();
		int index = source.indexOf(delimiter);

		while (index >= 0) {
			parts.addElement(source.substring(0, index));
			source = source.substring(index + delimiter.length());
			index = source.indexOf(delimiter);
		}

		parts.addElement(source);
		String[] result = new String[parts.size()];

		if (parts.size() > 0) {
			for (int i = 0; i < parts.size(); ++i) {
				result[i] = (String) parts.elementAt(i);
			}
		}

		return result;
	}

	// Builds "time,timestamp,score,level|gameId|score" and encodes it with the key from MessageBox
	public static String encryptPayload(String gameId, int score) {
		// Comma-joined fields: current time, stored timestamp, score and level.
		String payload = System.currentTimeMillis() + "," + HighScoreStore.timestamp + "," + score + "," + LevelScene.level;
		String combined = payload + "|" + gameId + "|" + score;

		// The key comes from MessageBox.loadEncodedText; the encoded bytes become a String with
		// the platform default charset.
		Core.Base64Decoder decoder = new Core.Base64Decoder(MessageBox.loadEncodedText().getBytes());
		byte[] encoded = decoder.encode(combined.getBytes());

		return new String(encoded);
	}
}
