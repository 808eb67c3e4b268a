package unnamed;

final class FailureAction implements Core.HttpClient {

    private final HighScoreStore owner;

    FailureAction(HighScoreStore owner) {
        this.owner = owner;
    }

    public final void run() {
        System.out.println("Fail");
        // Failure shows helpText; the success path shows outputValue instead.
        HighScoreStore.showMessageFrom(owner, owner.helpText);
    }
}
