package unnamed;

import Core.Callback;

/**
 * Left menu button callback that saves the owning screen's score when called.
 */
final class SaveCallback implements Callback
{
    private final HighScoreStore owner;
    
    SaveCallback(final HighScoreStore owner) {
        this.owner = owner;
    }
    
    public final void call() {
        System.out.println("Save----------------");
        HighScoreStore.saveFrom(this.owner);
    }
}
