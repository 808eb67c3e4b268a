/*
 * Thread whose run calls load on CreditsScreen.loaders[0] and [1], then on downloaders[0] to [4],
 * in that order, and then ends; both arrays must hold at least that many entries.
 */
package unnamed;

final class AnimationThread extends Thread {
   private final CreditsScreen screen;

   AnimationThread(CreditsScreen screen) {
      this.screen = screen;
   }

   public final void run() {
      int index = 0;

      while(true) {
         if (index >= 2) {
            index = 0;

            while(true) {
               if (index >= 5) {
                  return;
               }

               this.screen.downloaders[index].load();
               ++index;
            }
         }

         this.screen.loaders[index].load();
         ++index;
      }
   }
}
