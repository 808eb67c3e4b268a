package javax.wireless.messaging;

/**
 * Stand-in for the JSR 120 type of the same name, which no registry serves: only what
 * Core.ScoreSubmitter calls. No connection of this kind exists under MicroEmulator, so a send
 * through it always fails.
 */
public interface Message {
}
