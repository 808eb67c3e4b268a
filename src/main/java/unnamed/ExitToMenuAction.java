package unnamed;

final class ExitToMenuAction implements Core.HttpClient {

    private final HighScoreStore owner;

    ExitToMenuAction(HighScoreStore owner) {
        this.owner = owner;
    }

    /**
     * Returns to state 1 and reopens the main menu at stage 2.
     */
    public final void run() {
        HighScoreStore.goToMenu(owner, (short) 1);
        ((MainMenu) Core.GameEngine.instance.currentState).initMenu();
        MainMenu.stage = 2;
    }
}
