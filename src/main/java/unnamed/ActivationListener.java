/*
 * Callback that logs a line, stores a fixed message in the owning IntroScreen, wraps it to width
 * 100 with the medium font, then sets its timer to 50 and state to 1.
 */
package unnamed;

final class ActivationListener
		implements Core.Callback
{
	private final IntroScreen owner;

	ActivationListener(IntroScreen owner)
	{
		this.owner = owner;
	}

	public final void call()
	{
		System.out.println("k\u00edch ho\u1ea1t th\u00e0nh c\u00f4ng");
		IntroScreen menu = owner;
		String result = "B\u1ea1n \u0111\u00e3 k\u00edch ho\u1ea1t th\u00e0nh c\u00f4ng!";
		IntroScreen menu2 = menu;
		menu.text = result;
		menu2.messages = new String[2];
		menu2.messages = Core.GameEngine.instance.fontMedium.wrapText(menu2.text, 100);
		menu2.timer = 50;
		menu2.state = 1;
	}

}
