package unnamed;

final class SuccessAction implements Core.Callback {

    private final HighScoreStore owner;

    SuccessAction(HighScoreStore owner) {
        this.owner = owner;
    }

    public final void call() {
        System.out.println("Success");
        // Success shows noUrlMessage; the failure path shows helpText instead.
        HighScoreStore.showMessageFrom(owner, owner.noUrlMessage);
    }
}
