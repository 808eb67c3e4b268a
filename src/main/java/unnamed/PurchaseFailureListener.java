package unnamed;

import Core.HttpClient;

final class PurchaseFailureListener implements HttpClient {

    private final ExitScreen exitMainState;

    PurchaseFailureListener(ExitScreen exitScreen) {
        exitMainState = exitScreen;
    }

    /**
     * Shows the failure message whatever the submission state.
     */
    public final void onComplete() {
        ExitScreen.showMessageFor(exitMainState, "Mua thất bại!");
    }
}
