package Core;

import javax.microedition.lcdui.Graphics;

/**
 * Single-line text field for keypad devices: digit keys multi-tap through the active character
 * table, a held key inserts the reported character directly, and a password field shows asterisks.
 * The focused field registers itself in the static instance.
 */
public final class TextInput {

	public static TextInput instance = null;

	// mode labels: lower case, upper case, digits
	private String[] modes = { "abc", "ABC", "123" };
	private int mode = 0;
	private int initialMode = 0;
	private String txt = "";
	private String displayStr = "";

	private int cursor = 0;
	private int scroll = 0;
	
	private int maxLength = 255;
	public int x = 0;
	public int y = 0;
	public int w = 0;
	public int h = 0;
	
	private int color = 0;
	public boolean focused = false;
	
	// multi-tap characters for each digit key
	private String[] sc123abc = { " 0", ".,?!\"1-()@/:*+<=>;_$%&", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7",
			"tuv8", "wxyz9" };
	private String[] sc123ABC = { " 0", ".,?!\"1-()@/:*+<=>;_$%&", "ABC2", "DEF3", "GHI4", "JKL5", "MNO6", "PQRS7",
			"TUV8", "WXYZ9" };
	

	/**
	 * mode is a Mode constant, not an index into modes. Only NUMBERS starts with the "123" label
	 * and leaves keyChars unset. PASSWORD becomes lower-case letter entry with masking. The cursor
	 * starts after def.
	 */
	public TextInput(String def, int maxLength, int mode) {

		if (mode != Mode.NUMBERS) {
			keyChars = sc123abc;
		} else {
			this.mode = 2;
		}
		numericOnly = this.mode == 2;
		this.txt = def;
		this.maxLength = maxLength;
		this.initialMode = mode;
		entryMode = mode;
		if (this.initialMode==Mode.PASSWORD) {// password: letter entry with a mask
			this.initialMode = Mode.SMALL;
			entryMode = Mode.SMALL;
			masked = true;
			rebuildMask();
			displayStr = maskedText;
		}
		cursor = def.length();
	}

	public void updateScroll() {
		//draw mask or string
		if(masked)
		displayStr = maskedText;
		else
		displayStr = txt;

		// Visible text width is the field width minus 7 px on each side and the mode label width.
		int visibleWidth = w - 7 - GameEngine.instance.fontMedium.stringWidth(modes[mode]) - 7;
		
		int textWidth = GameEngine.instance.fontMedium.stringWidth(displayStr);
				
		int cursorX = GameEngine.instance.fontMedium.stringWidth(displayStr.substring(0, cursor));
		
		// If the text is scrolled left and its end now sits short of the right edge (for example
		// after deletes), pull it back so the end meets the edge.
		if (scroll < 0) {
			if (textWidth + scroll < visibleWidth) {
				scroll = visibleWidth - textWidth;
			}
		}
		
		// Keep the cursor x inside [0, visibleWidth] by shifting scroll. Clamping to 0 afterwards means
		// short text always stays left-aligned.
		if (scroll + cursorX <= 0) {
			scroll = -cursorX;
		} else if (scroll + cursorX >= visibleWidth) {
			scroll = visibleWidth - cursorX;
		}

		if (scroll > 0) {
			scroll = 0;
		}
	}

	/**
	 * Inserts ch at the cursor and advances it. Nothing happens once the text holds maxLength chars.
	 * Any exception is swallowed.
	 */
	private void insertChar(int ch) {
		
		try{
			
			if (txt.length() < maxLength) {
			String newText = txt.substring(0, cursor);
			newText += (char)ch;
			if (cursor < txt.length()) {
				newText += txt.substring(cursor, txt.length());
			}
			txt = newText;
			cursor = cursor + 1;
			
			rebuildMask();
			updateScroll();
			}
		}catch(Exception e) {
			
		}
		
	}
	private void removeLeft() {
		if (cursor > 0 && txt.length() > 0) {
			// The mask is cut at the same spot so it stays the same length as txt without
			// being rebuilt.
			txt = txt.substring(0, cursor - 1) + txt.substring(cursor, txt.length());
			if(masked)
			maskedText = maskedText.substring(0, cursor - 1) + maskedText.substring(cursor, maskedText.length());
			
			cursor = cursor - 1;
			updateScroll();
		}
	}

	/**
	 * i indexes modes: 0 and 1 select the lower or upper table, and 2 switches entry to digits.
	 * entryMode holds the active entry kind. Switching to digits stores the letter kind in
	 * initialMode so modes 0 and 1 can restore it.
	 */
	public void updateMode(int i) {
		if (i == 0) {
			entryMode = initialMode;
			keyChars = sc123abc;
		} else if (i == 1) {
			entryMode = initialMode;
			keyChars = sc123ABC;
		} else if (i == 2 && (entryMode == Mode.SMALL || masked)) {
			initialMode = entryMode;
			entryMode = Mode.NUMBERS;
		}

		mode = i;
	}

	public void placeCursorAt(int x, int y) {
		if(displayStr == null)
			return;
		// pressed
		if (x >= this.x && x <= (this.x + w) && y >= this.y && y <= (this.y + h)) {
			// Converts the tap to an offset inside the text: subtract the 7 px left padding and
			// undo the scroll.
			int tapX = x - this.x;
			tapX -= 7;
			tapX -= scroll;
			int index;
			if ((index = GameEngine.instance.fontMedium.charIndexAt(displayStr, tapX)) < 0) {
				cursor = 0;
			} else if (index >= displayStr.length()) {
				cursor = displayStr.length();
			} else {
				cursor = index;
			}
			updateScroll();
		}

	}

	private int oldKey = -1983;

	private boolean masked = false;	
	private String maskedText = "";
	private int flash = 0;
	
	private int entryMode = 0;
	private int charIndex = 0;
	private int cursorFlash = 10;
	
	public boolean numericOnly = false;
	
	public final void setBounds(int x, int y, int w, int h, int color){
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = 25;
		this.color = color;
	}
	
	public boolean keyHeld = false;
	public final void activate(){
		this.focused = true;	
		instance = this;
		if(ScreenHost.instance != null){
			ScreenHost.instance.setMode(mode);
		}
	}
	
	/**
	 * Returns true when the key was consumed. 10 cycles the mode, 11 is swallowed, 0 to 9 enter
	 * text, 14 and 15 move the cursor, 16 and 20 delete, 18 and 19 pass through, and 12 and 13
	 * drop focus.
	 */
	public final boolean handleKey(int key) {
		
		System.out.println("TextInput Key="+key);
		
		if(key == 10){// change mode
			System.out.println("Mode="+modes[mode]);
			if(numericOnly)
				return true;
			mode++;
			if (mode >= modes.length) {
				mode = 0;
			}
			this.updateMode(mode);
			ScreenHost.instance.setMode(mode);
			KeyState.keyChar = 0;
			return true;
		}
		else if(key == 11){
			
			KeyState.keyChar = 0;
			return true;
		}
		
		// -1 with a pending keyChar means a key is being held. Its character is inserted as is
		// instead of multi-tapping.
		if(key == -1 && KeyState.keyChar != 0){//hold
			keyHeld = true;
		}
		
		if(keyHeld){
			//hold key stuff
			
			if(KeyState.keyChar == '-'){
				if(KeyState.keyChar == oldKey && flash < 14){
					txt = txt.substring(0, cursor-1) + '_' + txt.substring(cursor);
					displayStr = txt;
					rebuildMask();
					this.updateScroll();
					
					oldKey = -1984;
					return true;
				}
				
				oldKey = '-';
			}
			// With masking, setting flash first makes rebuildMask inside insertChar reveal the new
			// char briefly.
			if(KeyState.keyChar >= 32){//hold key
				if(masked)
					flash = 14;
				
				if(entryMode == Mode.NUMBERS){
					if(KeyState.keyChar >= '0' && KeyState.keyChar <= '9'){
						insertChar(KeyState.keyChar);
						KeyState.keyChar = 0;
					}
					return true;
				}else{
					if(mode == 0){
						KeyState.keyChar = (""+KeyState.keyChar).toLowerCase().charAt(0);
					}
					else if(mode == 1){
						KeyState.keyChar = (""+KeyState.keyChar).toUpperCase().charAt(0);
					}
					
					insertChar(KeyState.keyChar);
					
					KeyState.keyChar = 0;
				}
				
				return true;
			}
		}
		
		if (!focused) {
			return false;
		}
		
		// input stuff
		if (key >= 0 && key <= 9) {
			
			if ( entryMode == Mode.SMALL) {
				
				int keyCode = key; 
				// A full field with the cursor at 0 cannot accept a char. Resetting oldKey stops
				// the next press from being treated as a repeat tap.
				if(cursor == 0 && txt.length() == maxLength){
					oldKey = -43;
				} else if (keyCode == oldKey) {
					//replace the last char with the next one of the same key
					charIndex = (charIndex + 1) % keyChars[keyCode].length();

					String newText = txt.substring(0, cursor - 1) + keyChars[keyCode].charAt(charIndex);
					if (cursor < txt.length()) {
						newText += txt.substring(cursor, txt.length());
					}
					txt = newText;
					
					flash = 14;

					rebuildMask();
					
				} else if (txt.length() <= maxLength) {
					charIndex = 0;

					// At the limit (length == maxLength) the char before the cursor is overwritten
					// instead of inserted, so the length never grows past maxLength.
					String newText = txt.substring(0, cursor - (txt.length()==maxLength?1:0)) + keyChars[keyCode].charAt(charIndex);
					if (cursor < txt.length()) {
						newText += txt.substring(cursor, txt.length());
					}
					txt = newText;
					flash = 14;
					
					// The cursor advances only when the char was inserted in the middle, or
					// overwrote the last position. After appending at the end the new length
					// already equals cursor+1, so the cursor stays put. The next tap then sees cursor ==
					// txt.length() and keeps multi-tapping the same slot.
					if (cursor < txt.length() && txt.length() < maxLength || (txt.length()== maxLength && cursor == txt.length()-1)) {
						cursor += 1;
					}

					rebuildMask();

					updateScroll();
				}
				
				oldKey = keyCode;
				
			} else if (entryMode == Mode.NUMBERS) {
				
				int keyCode = key;
				// As with letters, a full field with the cursor at 0 takes no digit.
				if(txt.length() <= maxLength && !(cursor == 0 && txt.length() == maxLength)){
					String newText = txt.substring(0, cursor - (txt.length()==maxLength?1:0)) + (keyCode);
					if (cursor < txt.length()) {
						newText += txt.substring(cursor, txt.length());
					}
					txt = newText;
					flash = 14;
					
					if (cursor < txt.length() && txt.length() < maxLength || (txt.length()== maxLength && cursor == txt.length()-1)) {
						cursor += 1;
					}
					
					rebuildMask();

					updateScroll();
				}
				
			}

			return true;

		} else if (key == 18 || key == 19) {
			return false;
		} else if (key == 12 || key == 13) {
			focused = false;
			return false;
		}

		// key event
		charIndex = 0;
		// Any non-digit key ends the multi-tap sequence, so the next digit press starts a new
		// char.
		oldKey = -43;
		if (key == 14) {
			// cursor left
			if (cursor > 0) {
				cursor = cursor - 1;
				updateScroll();
				cursorFlash = 10;
			}
			return true;
		} else if (key == 15) {
			// cursor right
			if (cursor < txt.length()) {
				cursor = cursor + 1;
				updateScroll();
				cursorFlash = 10;
			}
			return true;
		}

		else if (key == 16 || key == 20) {
			// delete the char left of the cursor
			removeLeft();
			return true;
		}

		oldKey = key;
		return true;
	}
	
	public void paint(Graphics g) {
		
		if(masked)
			displayStr = maskedText;
		else
			displayStr = txt;
		
		// mode label on the right
		GameEngine.instance.fontMedium.drawString(g, modes[mode], x+w-5-GameEngine.instance.fontMedium.stringWidth(modes[mode]) , y + ((h-GameEngine.instance.fontMedium.lineHeight)/2), 0, 0x999999);
		
		// The clip is 1 px narrower than the text width in updateScroll (15 vs 14 px), so text
		// scrolled under the label is hidden.
		g.setClip(x + 7, y + 2 , w - 15 - GameEngine.instance.fontMedium.stringWidth(modes[mode]), h-2);
		GameEngine.instance.fontMedium.drawString(g, displayStr, x + 7 + scroll,y+ ((h-GameEngine.instance.fontMedium.lineHeight)/2), 0, color);
		if (focused) {
			// The cursor stays solid while a char flashes or just after it moves. Otherwise it
			// blinks, toggling every 5 ticks.
			if(flash > 0 || cursorFlash > 0 || (((animCounter / 5) % 2) == 0)){
				g.setColor(255);
				g.fillRect(x+ 7 + scroll + GameEngine.instance.fontMedium.stringWidth(displayStr.substring(0, cursor)), y+((h+GameEngine.instance.fontMedium.lineHeight)/2),6, 2);
			}
		}
		g.setClip(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
	
	}

	private void rebuildMask(){
		
		if(masked){
			maskedText = "";
			for (int i = 0; i < txt.length(); i++) {
				maskedText += "*";
			}
			
			//briefly reveal the char before the cursor
			if(flash > 0 && cursor > 0){
				// Shows the plain char left of the cursor while flash is running, so the user sees
				// what was just typed.
				maskedText = maskedText.substring(0, cursor - 1) + txt.charAt(cursor - 1) + maskedText.substring(cursor, maskedText.length());
			}
			
		}
		
	}

	private int animCounter = 0;

	public void tick() {
		
		animCounter++;
		
		if (flash > 0) {
			flash--;
			// flash counts 14 ticks after a key entry. When it ends, the multi-tap sequence closes
			// and the revealed char is masked again.
			if (flash == 0) {
				// flash over: end multi-tap and mask again
				charIndex = 0;
				oldKey = -43;
				
				rebuildMask();
			}
		}
		
		if (cursorFlash > 0) {
			cursorFlash--;
		}

	}

	// input modes passed to the constructor
	static class Mode {

		public static final int SMALL = 0;
		public static final int NUMBERS = 1;
		public static final int PASSWORD = 2;

	}

	private String[] keyChars = null;

	public final String getText() {
		return this.txt;
	}

	/**
	 * Moves the cursor to the end but does not update scroll.
	 */
	public final void setText(String text) {
		this.txt = text;
		cursor = text.length();

		
		if(masked){
			rebuildMask();
			displayStr = maskedText;	
		}

	}

}
