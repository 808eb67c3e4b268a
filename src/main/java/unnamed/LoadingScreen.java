package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Shows the loading text and, once a fade is started, switches state after 5 updates.
 */
public final class LoadingScreen extends Core.GameState {

	private String loadingText = "Đang tải game...";
	private int textX;
	private int textY;
	private int textWidth;
	private short nextScreen;
	private boolean transitioning;
	private int timer;
	private int nextArg;

	// Measures the loading text and triggers layout recalculation.
	public final void load() {
		this.transitioning = false;
		this.textWidth = Core.GameEngine.instance.fontMedium.stringWidth(this.loadingText);
		this.relayout();
	}

	// Recalculates centered position for the loading text based on screen size.
	public final void relayout() {
		this.textX = (Core.GameEngine.screenWidth >> 1) - (this.textWidth >> 1);
		this.textY = (Core.GameEngine.screenHeight >> 1) - (Core.GameEngine.instance.fontMedium.lineHeight >> 1);
	}

	// Renders a black background with the centered loading text.
	public final void paint(Graphics graphics) {
		graphics.setColor(0);
		graphics.fillRect(0, 0, Core.GameEngine.screenWidth, Core.GameEngine.screenHeight);
		this.drawText(graphics, this.loadingText, this.textX, this.textY, 0, 0xffffff);
	}

	// Ticks the delay timer and switches to the target state when it reaches zero.
	public final void update() {
		// Pre-decrement from 5 fires on the fifth update after the start, so the text is painted
		// before the switch.
		if (this.transitioning && --this.timer <= 0) {
			// Cleared before changing state so each start switches only once.
			this.transitioning = false;
			Core.GameEngine.instance.changeStateWithParam(this.nextScreen, false, this.nextArg);
		}
	}

	// Starts a short delay before switching to screen 6; the argument is not used.
	public final void startFade(short screen) {
		this.nextScreen = 6;
		this.transitioning = true;
		this.timer = 5;
	}

	// Starts a short delay before switching to screen 24 with the given parameter.
	public final void startFadeTo(short screen, int param) {
		// The target screen is fixed at 24 and the screen argument is ignored. Only param is
		// carried through.
		this.nextScreen = 24;
		this.transitioning = true;
		this.timer = 5;
		this.nextArg = param;
	}

	// Releases the loading text string to free memory.
	public final void unload() {
		this.loadingText = null;
	}
}
