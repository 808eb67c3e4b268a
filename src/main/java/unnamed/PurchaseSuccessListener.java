/*
 * Callback that, unless ScoreSubmitter.busy is set, marks its ExitScreen as waiting, grants one
 * item picked by that screen's selected index and shows a success message. Index 5 adds a life.
 * Indexes 4 to 1 and any other value each add one charge of a kind and set GameState.noTarget to a
 * matching code; for example, 3 adds a laser charge and sets noTarget to 1. While busy, nothing
 * changes and no message appears.
 */
package unnamed;

import Core.Callback;
import Core.ScoreSubmitter;

final class PurchaseSuccessListener implements Callback {

    private final ExitScreen exitMainState;

    PurchaseSuccessListener(ExitScreen exitScreen) {
        exitMainState = exitScreen;
    }

    public final void call() {
        if (!ScoreSubmitter.busy) {
            ExitScreen.setWaitingFor(exitMainState, true);
            if (ExitScreen.getSelectedFor(exitMainState) == 5) {
                GameState.lives++;
            } else if (ExitScreen.getSelectedFor(exitMainState) == 4) {
                GameState.freezeCharges++;
                GameState.noTarget = 0;
            } else if (ExitScreen.getSelectedFor(exitMainState) == 3) {
                GameState.laserCharges++;
                GameState.noTarget = 1;
            } else if (ExitScreen.getSelectedFor(exitMainState) == 2) {
                GameState.shieldCharges++;
                GameState.noTarget = 4;
            } else if (ExitScreen.getSelectedFor(exitMainState) == 1) {
                GameState.missileCharges++;
                GameState.noTarget = 2;
            } else {
                GameState.teleportCharges++;
                GameState.noTarget = 3;
            }
            ExitScreen.showMessageFor(exitMainState, "Mua thành công!");
        }
    }
}
