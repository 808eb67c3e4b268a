package unnamed;

final class SuccessAction implements Core.HttpClient {

    private final HighScoreStore owner;

    SuccessAction(HighScoreStore owner) {
        this.owner = owner;
    }

    public final void run() {
        System.out.println("Success");
        // Success shows outputValue; the failure path shows helpText instead.
        HighScoreStore.showMessageFrom(owner, owner.outputValue);
    }
}
