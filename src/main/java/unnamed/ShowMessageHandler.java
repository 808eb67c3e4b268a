/*
 * Callback that checks the list now shown on CreditsScreen, which is games or results depending on
 * showingResults. Only when that list holds fewer entries than its total does it press key 13 and
 * request with 0 and 1.
 */
package unnamed;

import Core.Callback;
import Core.KeyState;

final class ShowMessageHandler implements Callback {
   private final CreditsScreen screen;

   ShowMessageHandler(CreditsScreen screen) {
      this.screen = screen;
   }

   public final void call() {
      boolean hasRoom = false;
      if (!this.screen.showingResults) {
         if (CreditsScreen.getGames(this.screen).size() < CreditsScreen.getGamesTotal(this.screen)) {
            hasRoom = true;
         }
      } else if (CreditsScreen.getResults(this.screen).size() < CreditsScreen.getResultsTotal(this.screen)) {
         hasRoom = true;
      }

      if (hasRoom) {
         KeyState.pressKey((short)13);
         CreditsScreen.request(this.screen, (short)0, 1);
      }

   }
}
