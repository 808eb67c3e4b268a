/*
 * Runs the in-game shop: load fetches images once and resets the panel, update unrolls it by 8x10
 * px per tick until it matches the shop image, and paint shows the focus bar, prices and item name
 * only once it is fully open. A buy (key 18, or tapping the selected row) either spends
 * GameState.bonusPoints and starts closing, sends an SMS through Core.ScoreSubmitter with listener
 * callbacks when points fall short but a saved game exists, or shows a timed message. Closing
 * rolls the panel back only while no SMS send or purchase result is pending, then calls close().
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Shop screen. Items are paid from GameState.bonusPoints, or by SMS when points fall short and a
 * saved game exists. The panel unrolls on open and rolls back before close.
 */
public final class ExitScreen extends Core.GameState {

	private Image shopImage = null;
	private Image focusImage = null;
	private Image menuBarImage = null;
	private int selectedIndex = 0;
	/**
	 * Row pitch for hit testing and drawing; a tap at y = listY + 40 maps to row 40 / 15 = 2.
	 */
	private int rowHeight = 15;
	private int listY = 0;
	private int listX;
	private int scrollWidth;
	private int scrollHeight;
	private boolean closing;
	private int textX;
	private int animTimer = 0;
	private boolean waitingPurchase;
	private Image tabImage;
	private int messageY;
	/**
	 * Only used for drawing; the buy path in onKeyPressed prices items with its own switch, so
	 * both must hold the same values per index.
	 */
	private static int[] prices = { 1500, 500, 800, 600, 300, 2000 };
	private String[] itemNames = { "Khổng lồ biến", "Phá bom", "Tàng hình", "Dịch chuyển", "Mắt thần soi bom", "Thêm 1 mạng" };
	public static String smsPrefix;
	/**
	 * Indexed by selectedIndex; an empty code makes the SMS buy show a failure message instead of
	 * sending.
	 */
	public static String[] smsCodes = new String[6];
	private int messageTimer = 0;
	private int messageShowing = 0;
	private String messageText = "";

	public final void load() {
		try {
			// Images are created only when missing, so reopening after unload reloads them;
			// relayout must come after because it reads the shop image height.
			if (shopImage == null || focusImage == null) {
				shopImage = Image.createImage("/pic/cuahang.png");
				focusImage = Image.createImage("/pic/focus2.png");
				menuBarImage = Image.createImage("/thanhmenu.png");
				tabImage = Image.createImage("/tab.png");
			}
			relayout();
		} catch (IOException e) {
		}

		// Zeroing the revealed size makes every open unroll the panel from nothing.
		scrollHeight = 0;
		scrollWidth = 0;
		closing = false;
		selectedIndex = 0;
		waitingPurchase = false;
	}

	// Unloads shop images.
	public final void unload() {
		shopImage = null;
		focusImage = null;
		menuBarImage = null;
		tabImage = null;
	}

	// Handles pointer tap on shop items; tapping the selected row again buys it.
	public final void onPointerDown(int pointerId, int x, int y) {
		if (messageShowing == 1) {
			return;
		}
		// Hit test uses the shop image bounds; input is ignored while a message is showing.
		if (x >= listX && x <= listX + shopImage.getWidth() && y >= listY && y <= listY + shopImage.getHeight()) {
			int tappedRow = (y - listY) / rowHeight;
			if (tappedRow == selectedIndex) {
				// 18 is the buy key handled in onKeyPressed.
				onKeyPressed(18);
				return;
			}
			// Rows past the sixth item are ignored so selectedIndex stays within the six prices.
			if (tappedRow < 6) {
				selectedIndex = tappedRow;
				animTimer = 0;
			}
		}
	}

	// Registers the back button touch region (only when touchMode is set).
	public final void layoutButtons() {
		if (!Core.GameEngine.touchMode) {
			return;
		}

		Core.TouchInput.clearRegions();
		final int backBtnSize = 24;
		// Region id 0 is the one onTap treats as close; it sits 24 px above the bottom of the
		// screen, or of the 320 px play area on taller screens.
		Core.TouchInput.addRegion(0, LevelScene.originX, Core.GameEngine.screenHeight < 320 ? Core.GameEngine.screenHeight - 24 : LevelScene.originY + 320 - backBtnSize, backBtnSize, backBtnSize);
	}

	// Handles touch button presses; button 0 closes the shop.
	public final void onTap(int keyCode, int x, int y) {
		if (messageShowing == 1) {
			return;
		}
		switch (keyCode) {
			case 0:
				selectedIndex = 0;
				closing = true;
				break;
			default:
				break;
		}
	}

	// Recalculates layout coordinates from the screen size.
	public final void relayout() {
		if (Core.GameEngine.screenHeight >= 320) {
			// Places the list 34 px below the panel top, since paint anchors the panel bottom 24
			// px above the area bottom; e.g. height 300, shop height 100 gives 300 - 100 - 24 + 34
			// = 210.
			listY = LevelScene.originY + 320 - 24 - shopImage.getHeight() + 34;
		} else {
			listY = Core.GameEngine.screenHeight - shopImage.getHeight() - 24 + 4 + 30;
		}
		// Centers a 240 px wide area; a 320 wide screen gives 160 - 120 = 40, while screens under
		// 240 give 0.
		listX = Core.GameEngine.screenWidth / 2 - (240 > Core.GameEngine.screenWidth ? Core.GameEngine.screenWidth / 2 : 120);
		textX = listX + 5 + 19;
		messageY = Core.GameEngine.screenHeight / 2 - 10;
	}

	// Renders shop list, selection highlight, prices, item name and message text.
	public final void paint(Graphics graphics) {
		// Draw the shop panel, revealed up to scrollWidth x scrollHeight
		graphics.drawRegion(shopImage, 0, 0, scrollWidth, scrollHeight, Sprite.TRANS_NONE, listX, Core.GameEngine.screenHeight < 320 ? Core.GameEngine.screenHeight - 24 : LevelScene.originY + 320 - 24, Graphics.BOTTOM | Graphics.LEFT);

		// Draw content only after panel is fully opened
		if (scrollWidth == shopImage.getWidth() && scrollHeight == shopImage.getHeight()) {
			graphics.drawImage(focusImage, textX, listY + rowHeight * selectedIndex, MapUtil.anchorTopLeft);

			// Draw price numbers
			for (int i = 0; i < prices.length; i++) {
				ScoreSigner.drawNumber(graphics, prices[i], textX + 45, listY + rowHeight * i, MapUtil.anchorTopLeft, false);
			}

			// Show the item name for 60 frames after the selection changes
			animTimer++;
			// animTimer is reset to 0 on each selection change and counts paint calls, so the name
			// shows for 60 frames.
			if (animTimer <= 60) {
				graphics.drawImage(menuBarImage, textX + shopImage.getWidth() - 50, -8 + listY + rowHeight * selectedIndex, MapUtil.anchorTopLeft);
				drawText(graphics, itemNames[selectedIndex], textX + shopImage.getWidth() - 45, -3 + listY + rowHeight * selectedIndex, MapUtil.anchorTopLeft, 0);
			}
		}

		// Blinking message overlay
		if (messageShowing == 1) {
			graphics.drawImage(tabImage, Core.GameEngine.screenWidth >> 1, Core.GameEngine.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
			// Blinks the text: it is drawn when messageTimer % 10 is 3 to 9, i.e. 7 of every 10
			// ticks.
			if (messageTimer % 10 > 2) {
				drawText(graphics, messageText, x + (width >> 1) + 2, messageY, 2, 0xff332a);
			}
		}
	}

	// Updates shop panel scroll animation and message timer.
	public final void update() {
		// Growth is clamped per axis, so a 100x60 image is fully tall after 6 ticks and fully wide
		// after 13.
		if (!closing) {
			scrollWidth += 8;
			scrollHeight += 10;
			if (scrollWidth >= shopImage.getWidth()) {
				scrollWidth = shopImage.getWidth();
			}
			if (scrollHeight >= shopImage.getHeight()) {
				scrollHeight = shopImage.getHeight();
			}
		} else if (!Core.ScoreSubmitter.busy && !waitingPurchase) {
			scrollWidth -= 8;
			scrollHeight -= 10;
			if (scrollWidth <= 0) {
				scrollWidth = 0;
			}
			if (scrollHeight <= 0) {
				scrollHeight = 0;
			}
			if (scrollWidth == 0 && scrollHeight == 0) {
				this.close();
				// Resetting closing lets the next open unroll again.
				closing = false;
			}
		}

		if (messageShowing == 1) {
			// From 30 the timer goes negative after 31 ticks; every message then closes the shop.
			if (--messageTimer < 0) {
				closing = true;
				messageShowing = 0;
				if (waitingPurchase) {
					waitingPurchase = false;
				}
			}
		}
	}

	// Handles keyboard navigation: up/down to select, fire to buy, back to close.
	public final void onKeyPressed(int keyCode) {
		if (messageShowing == 1) {
			return;
		}

		switch (keyCode) {
			case 12:
				// Navigation is locked while a purchase is pending or the panel is closing.
				if (waitingPurchase || Core.ScoreSubmitter.busy || closing) {
					return;
				}
				// Wraps upward from row 0 to row 5.
				selectedIndex = --selectedIndex >= 0 ? selectedIndex : 5;
				animTimer = 0;
				return;

			case 13:
				if (waitingPurchase || Core.ScoreSubmitter.busy || closing) {
					return;
				}
				// Wraps downward from row 5 to row 0.
				selectedIndex = ++selectedIndex < 6 ? selectedIndex : 0;
				animTimer = 0;
				return;

			case 18:
				// 99999 stays when the index matches no item, making the item unaffordable.
				int price = 99999;
				switch (selectedIndex) {
					case 0: price = 1500; break;
					case 1: price = 500; break;
					case 2: price = 800; break;
					case 3: price = 600; break;
					case 4: price = 300; break;
					case 5: price = 2000; break;
					default: break;
				}

				if (GameState.bonusPoints >= price) {
					System.out.println("buy item");
					if (selectedIndex == 5) {
						GameState.lives++;
					} else if (selectedIndex == 4) {
						++GameState.freezeCharges;
						// Each power item also stores its own noTarget code (0 to 4); buying a
						// life leaves it unchanged.
						GameState.noTarget = 0;
					} else if (selectedIndex == 3) {
						++GameState.laserCharges;
						GameState.noTarget = 1;
					} else if (selectedIndex == 2) {
						++GameState.shieldCharges;
						GameState.noTarget = 4;
					} else if (selectedIndex == 1) {
						++GameState.missileCharges;
						GameState.noTarget = 2;
					} else {
						++GameState.teleportCharges;
						GameState.noTarget = 3;
					}
					// E.g. 1000 points buying the 500-point item leaves 500.
					GameState.bonusPoints -= price;
					closing = true;
				} else if (TitleScreen.hasSavedGame) {
					// Not enough points: offer the item through an SMS purchase
					if (selectedIndex >= 0 && selectedIndex <= smsCodes.length) {
						if (smsCodes[selectedIndex].length() == 0) {
							showMessage("Mua thất bại!");
						} else {
							System.out.println("dau so :" + smsCodes.length);
							// Sends prefix, a space, gameId and a space as one argument, the item
							// code as another.
							Core.ScoreSubmitter.send(smsPrefix + " " + HighScoreStore.gameId + " ", smsCodes[selectedIndex], new PurchaseSuccessListener(this), new PurchaseFailureListener(this));
							return;
						}
					}
				} else {
					showMessage("Không đủ tiền để mua vật phẩm!");
				}
				break;

			case 19:
				selectedIndex = 0;
				closing = true;
				return;

			default:
				return;
		}
	}

	/**
	 * While shown, every input handler returns early; update counts it down over 30 ticks.
	 */
	private void showMessage(String text) {
		messageText = text;
		messageTimer = 30;
		messageShowing = 1;
	}

	/**
	 * Used by the purchase listeners; it always stores and returns true, which holds the close
	 * animation in update.
	 */
	static boolean setWaitingFor(ExitScreen exitScreen, boolean waiting) {
		return exitScreen.waitingPurchase = true;
	}

	/**
	 * Lets the listeners read which item was being bought.
	 */
	static int getSelectedFor(ExitScreen exitScreen) {
		return exitScreen.selectedIndex;
	}

	static void showMessageFor(ExitScreen exitScreen, String text) {
		exitScreen.showMessage(text);
	}
}
