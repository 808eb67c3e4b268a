/*
 * Callback whose call clears the CreditsScreen waiting flag through setWaiting with false.
 */
package unnamed;

import Core.Callback;

final class ToggleHandler implements Callback {
   private final CreditsScreen screen;

   ToggleHandler(CreditsScreen screen) {
      this.screen = screen;
   }

   public final void call() {
      CreditsScreen.setWaiting(this.screen, false);
   }
}
