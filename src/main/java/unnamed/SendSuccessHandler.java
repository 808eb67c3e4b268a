/*
 * Callback whose call shows a success message in the CreditsScreen message box that names
 * recipient.value as the number the message went to.
 */
package unnamed;

import Core.Callback;

final class SendSuccessHandler implements Callback {
   private final CreditsScreen screen;

   SendSuccessHandler(CreditsScreen screen) {
      this.screen = screen;
   }

   public final void call() {
      this.screen.messageBox.show("Bạn đã gửi tin nhắn đến " + this.screen.recipient.value + " thành công.");
   }
}
