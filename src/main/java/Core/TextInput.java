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

	private int c = 0;// cursor
	private int scr = 0;// scroll
	
	private int cnt = 255;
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
	 * and leaves sc unset. PASSWORD becomes lower-case letter entry with masking. The cursor
	 * starts after def.
	 */
	public TextInput(String def, int cnt, int mode) {

		if (mode != Mode.NUMBERS) {
			sc = sc123abc;
		} else {
			this.mode = 2;
		}
		numericOnly = this.mode == 2;
		this.txt = def;
		this.cnt = cnt;
		this.initialMode = mode;
		prevMode = mode;
		if (this.initialMode==Mode.PASSWORD) {// password: letter entry with a mask
			this.initialMode = Mode.SMALL;
			prevMode = Mode.SMALL;
			masked = true;
			rebuildMask();
			displayStr = password;
		}
		c = def.length();
	}

	public void updateScrool() {
		//draw mask or string
		if(masked)
		displayStr = password;
		else
		displayStr = txt;

		// Visible text width is the field width minus 7 px on each side and the mode label width.
		int tw = w - 7 - GameEngine.instance.fontMedium.stringWidth(modes[mode]) - 7;
		
		int ttw = GameEngine.instance.fontMedium.stringWidth(displayStr);
				
		int cx = GameEngine.instance.fontMedium.stringWidth(displayStr.substring(0, c));
		
		// If the text is scrolled left and its end now sits short of the right edge (for example
		// after deletes), pull it back so the end meets the edge.
		if (scr < 0) {
			if (ttw + scr < tw) {
				scr = tw - ttw;
			}
		}
		
		// Keep the cursor x inside [0, tw] by shifting scr. Clamping to 0 afterwards means short
		// text always stays left-aligned.
		if (scr + cx <= 0) {
			scr = -cx;
		} else if (scr + cx >= tw) {
			scr = tw - cx;
		}

		if (scr > 0) {
			scr = 0;
		}
	}

	/**
	 * Inserts ch at the cursor and advances it. Nothing happens once the text holds cnt chars. Any
	 * exception is swallowed.
	 */
	private void addStr(int ch) {
		
		try{
			
			if (txt.length() < cnt) {
			String ss = txt.substring(0, c);
			ss += (char)ch;
			if (c < txt.length()) {
				ss += txt.substring(c, txt.length());
			}
			txt = ss;
			c = c + 1;
			
			rebuildMask();
			updateScrool();
			}
		}catch(Exception e) {
			
		}
		
	}
	private void removeLeft() {
		if (c > 0 && txt.length() > 0) {
			// The password mask is cut at the same spot so it stays the same length as txt without
			// being rebuilt.
			txt = txt.substring(0, c - 1) + txt.substring(c, txt.length());
			if(masked)
			password = password.substring(0, c - 1) + password.substring(c, password.length());
			
			c = c - 1;
			updateScrool();
		}
	}

	/**
	 * i indexes modes: 0 and 1 select the lower or upper table, and 2 switches entry to digits.
	 * prevMode holds the active entry kind. Switching to digits stores the letter kind in
	 * initialMode so modes 0 and 1 can restore it.
	 */
	public void updateMode(int i) {
		if (i == 0) {
			prevMode = initialMode;
			sc = sc123abc;
		} else if (i == 1) {
			prevMode = initialMode;
			sc = sc123ABC;
		} else if (i == 2 && (prevMode == Mode.SMALL || masked)) {
			initialMode = prevMode;
			prevMode = Mode.NUMBERS;
		}

		mode = i;
	}

	public void isPressed(int x, int y) {
		if(displayStr == null)
			return;
		// pressed
		if (x >= this.x && x <= (this.x + w) && y >= this.y && y <= (this.y + h)) {
			// Converts the tap to an offset inside the text: subtract the 7 px left padding and
			// undo the scroll.
			int xx = x - this.x;
			xx -= 7;
			xx -= scr;
			int index;
			if ((index = GameEngine.instance.fontMedium.charIndexAt(displayStr, xx)) < 0) {
				c = 0;
			} else if (index >= displayStr.length()) {
				c = displayStr.length();
			} else {
				c = index;
			}
			updateScrool();
		}

	}

	private int oldKey = -1983;

	private boolean masked = false;	
	private String password = "";
	private int flash = 0;
	
	private int prevMode = 0;
	private int inx = 0;
	private int cursorFlash = 10;
	
	public boolean numericOnly = false;
	
	public final void setBounds(int x, int y, int w, int h, int cc){
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = 25;
		this.color = cc;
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
					txt = txt.substring(0, c-1) + '_' + txt.substring(c);
					displayStr = txt;
					rebuildMask();
					this.updateScrool();
					
					oldKey = -1984;
					return true;
				}
				
				oldKey = '-';
			}
			// With masking, setting flash first makes rebuildMask inside addStr reveal the new
			// char briefly.
			if(KeyState.keyChar >= 32){//hold key
				if(masked)
					flash = 14;
				
				if(prevMode == Mode.NUMBERS){
					if(KeyState.keyChar >= '0' && KeyState.keyChar <= '9'){
						addStr(KeyState.keyChar);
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
					
					addStr(KeyState.keyChar);
					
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
			
			if ( prevMode == Mode.SMALL) {
				
				int keyCode = key; 
				// A full field with the cursor at 0 cannot accept a char. Resetting oldKey stops
				// the next press from being treated as a repeat tap.
				if(c == 0 && txt.length() == cnt){
					oldKey = -43;
				} else if (keyCode == oldKey) {
					//replace the last char with the next one of the same key
					inx = (inx + 1) % sc[keyCode].length();

					String ss = txt.substring(0, c - 1) + sc[keyCode].charAt(inx);
					if (c < txt.length()) {
						ss += txt.substring(c, txt.length());
					}
					txt = ss;
					
					flash = 14;

					rebuildMask();
					
				} else if (txt.length() <= cnt) {
					inx = 0;

					// At the limit (length == cnt) the char before the cursor is overwritten
					// instead of inserted, so the length never grows past cnt.
					String ss = txt.substring(0, c - (txt.length()==cnt?1:0)) + sc[keyCode].charAt(inx);
					if (c < txt.length()) {
						ss += txt.substring(c, txt.length());
					}
					txt = ss;
					flash = 14;
					
					// The cursor advances only when the char was inserted in the middle, or
					// overwrote the last position. After appending at the end the new length
					// already equals c+1, so the cursor stays put. The next tap then sees c ==
					// txt.length() and keeps multi-tapping the same slot.
					if (c < txt.length() && txt.length() < cnt || (txt.length()== cnt && c == txt.length()-1)) {
						c += 1;
					}

					rebuildMask();

					updateScrool();
				}
				
				oldKey = keyCode;
				
			} else if (prevMode == Mode.NUMBERS) {
				
				int keyCode = key;
				// As with letters, a full field with the cursor at 0 takes no digit.
				if(txt.length() <= cnt && !(c == 0 && txt.length() == cnt)){
					String ss = txt.substring(0, c - (txt.length()==cnt?1:0)) + (keyCode);
					if (c < txt.length()) {
						ss += txt.substring(c, txt.length());
					}
					txt = ss;
					flash = 14;
					
					if (c < txt.length() && txt.length() < cnt || (txt.length()== cnt && c == txt.length()-1)) {
						c += 1;
					}
					
					rebuildMask();

					updateScrool();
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
		inx = 0;
		// Any non-digit key ends the multi-tap sequence, so the next digit press starts a new
		// char.
		oldKey = -43;
		if (key == 14) {
			// cursor left
			if (c > 0) {
				c = c - 1;
				updateScrool();
				cursorFlash = 10;
			}
			return true;
		} else if (key == 15) {
			// cursor right
			if (c < txt.length()) {
				c = c + 1;
				updateScrool();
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
			displayStr = password;
		else
			displayStr = txt;
		
		// mode label on the right
		GameEngine.instance.fontMedium.drawString(g, modes[mode], x+w-5-GameEngine.instance.fontMedium.stringWidth(modes[mode]) , y + ((h-GameEngine.instance.fontMedium.lineHeight)/2), 0, 0x999999);
		
		// The clip is 1 px narrower than the text width in updateScrool (15 vs 14 px), so text
		// scrolled under the label is hidden.
		g.setClip(x + 7, y + 2 , w - 15 - GameEngine.instance.fontMedium.stringWidth(modes[mode]), h-2);
		GameEngine.instance.fontMedium.drawString(g, displayStr, x + 7 + scr,y+ ((h-GameEngine.instance.fontMedium.lineHeight)/2), 0, color);
		if (focused) {
			// The cursor stays solid while a char flashes or just after it moves. Otherwise it
			// blinks, toggling every 5 ticks.
			if(flash > 0 || cursorFlash > 0 || (((animCounter / 5) % 2) == 0)){
				g.setColor(255);
				g.fillRect(x+ 7 + scr + GameEngine.instance.fontMedium.stringWidth(displayStr.substring(0, c)), y+((h+GameEngine.instance.fontMedium.lineHeight)/2),6, 2);
			}
		}
		g.setClip(0, 0, GameEngine.screenWidth, GameEngine.screenHeight);
	
	}

	private void rebuildMask(){
		
		if(masked){
			password = "";
			for (int i = 0; i < txt.length(); i++) {
				password += "*";
			}
			
			//briefly reveal the char before the cursor
			if(flash > 0 && c > 0){
				// Shows the plain char left of the cursor while flash is running, so the user sees
				// what was just typed.
				password = password.substring(0, c - 1) + txt.charAt(c - 1) + password.substring(c, password.length());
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
				inx = 0;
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

	private String[] sc = null;

	public final String getText() {
		return this.txt;
	}

	/**
	 * Moves the cursor to the end but does not update scroll.
	 */
	public final void setText(String text) {
		this.txt = text;
		c = text.length();

		
		if(masked){
			rebuildMask();
			displayStr = password;	
		}

	}

}
