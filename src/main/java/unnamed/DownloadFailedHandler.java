/*
 * Callback whose call shows a fixed message in the CreditsScreen message box saying that sending
 * the SMS to download the game failed.
 */
package unnamed;

import Core.Callback;

final class DownloadFailedHandler implements Callback {
   private final CreditsScreen screen;

   DownloadFailedHandler(CreditsScreen screen) {
      this.screen = screen;
   }

   public final void call() {
      this.screen.messageBox.show("Gửi tin nhắn để download game không thành công.");
   }
}
