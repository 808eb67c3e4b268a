/*
 * Callback that IntroScreen passes to ScoreSubmitter.send with an ActivationListener; call shows
 * the fixed activation-failure text through IntroScreen.showText.
 */
package unnamed;

import Core.Callback;

final class ActivationFailedHandler implements Callback {
   private final IntroScreen screen;

   ActivationFailedHandler(IntroScreen screen) {
      this.screen = screen;
   }

   public final void call() {
      this.screen.showText("Gửi kích hoạt không thành công");
   }
}
