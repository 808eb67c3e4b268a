package Core;

/**
 * What runs when an action ends: a key of the touch keyboard, or the result of a send.
 */
public interface Callback {

   /**
    * ScoreSubmitter calls it on its sending thread, not on the game loop.
    */
   void call();
}
