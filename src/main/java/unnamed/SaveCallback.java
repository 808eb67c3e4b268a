package unnamed;

import Core.HttpClient;

/**
 * Network callback that persists the owning high-score store when save is called.
 */
final class SaveCallback implements HttpClient
{
    private final HighScoreStore owner;
    
    SaveCallback(final HighScoreStore owner) {
        this.owner = owner;
    }
    
    public final void save() {
        System.out.println("Save----------------");
        HighScoreStore.persist(this.owner);
    }
}
