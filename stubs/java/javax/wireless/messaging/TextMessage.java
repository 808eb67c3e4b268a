package javax.wireless.messaging;

/**
 * Stand-in for the JSR 120 type of the same name, which no registry serves: only what
 * Core.ScoreSubmitter calls.
 */
public interface TextMessage extends Message {

   /**
    * JSR 120 also declares getPayloadText, left out here.
    */
   void setPayloadText(String text);
}
