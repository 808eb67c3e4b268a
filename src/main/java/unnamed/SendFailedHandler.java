/*
 * Callback whose call shows a fixed message in the CreditsScreen message box saying the message
 * could not be sent and asking the user to check again.
 */
package unnamed;

import Core.Callback;

final class SendFailedHandler implements Callback {
   private final CreditsScreen screen;

   SendFailedHandler(CreditsScreen screen) {
      this.screen = screen;
   }

   public final void call() {
      this.screen.messageBox.show("Không gửi được tin nhắn. Vui lòng kiểm tra lại.");
   }
}
