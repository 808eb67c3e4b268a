/*
 * Callback that shows a fixed failure message on the ExitScreen it was built with.
 */
package unnamed;

import Core.Callback;

final class PurchaseFailureListener implements Callback {

    private final ExitScreen exitMainState;

    PurchaseFailureListener(ExitScreen exitScreen) {
        exitMainState = exitScreen;
    }

    public final void call() {
        ExitScreen.showMessageFor(exitMainState, "Mua thất bại!");
    }
}
