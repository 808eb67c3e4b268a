/*
 * Callback that calls HighScoreStore.goToMenu with state 1, then opens the title screen's menu and
 * sets its stage to 2.
 */
package unnamed;

final class ExitToMenuAction implements Core.Callback {

    private final HighScoreStore owner;

    ExitToMenuAction(HighScoreStore owner) {
        this.owner = owner;
    }

    public final void call() {
        HighScoreStore.goToMenu(owner, (short) 1);
        ((TitleScreen) Core.GameEngine.instance.currentState).initMenu();
        TitleScreen.stage = 2;
    }
}
