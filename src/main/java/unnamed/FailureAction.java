package unnamed;

final class FailureAction implements Core.Callback {

    private final HighScoreStore owner;

    FailureAction(HighScoreStore owner) {
        this.owner = owner;
    }

    public final void call() {
        System.out.println("Fail");
        // Failure shows helpText; the success path shows noUrlMessage instead.
        HighScoreStore.showMessageFrom(owner, owner.helpText);
    }
}
