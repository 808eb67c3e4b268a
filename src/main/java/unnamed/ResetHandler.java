/*
 * Callback that acts only when CreditsScreen.nameInput holds non-blank text. It then marks the
 * screen busy, empties the results and scroll position, clears the sender queue, refreshes, shows
 * a waiting status, requests with 0 and 1, and enters phase 2.
 */
package unnamed;

import Core.Callback;

final class ResetHandler implements Callback {
   private final CreditsScreen screen;

   ResetHandler(CreditsScreen screen) {
      this.screen = screen;
   }

   public final void call() {
      if (this.screen.nameInput.getText().trim().length() != 0) {
         CreditsScreen.setBusy(this.screen, true);
         // Clears the results and the scroll position before the new request and the switch to phase
         // 2.
         CreditsScreen.getResults(this.screen).removeAllElements();
         this.screen.scroller.offset = 0;
         this.screen.scroller.scrollTo(0, 0);
         this.screen.sender.clearQueue();
         this.screen.refresh();
         this.screen.statusText = "... vui lòng đợi ...";
         CreditsScreen.request(this.screen, (short)0, 1);
         this.screen.phase = 2;
         // A width of 240 puts menuY at 115.
         this.screen.menuY = (this.screen.width >> 1) - 5;
      }
   }
}
