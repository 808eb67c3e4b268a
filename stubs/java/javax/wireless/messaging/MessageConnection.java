package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * Stand-in for the JSR 120 type of the same name, which no registry serves: only what
 * Core.ScoreSubmitter calls. Connector.open("sms://...") has no such connection under
 * MicroEmulator, so every send fails there.
 */
public interface MessageConnection extends Connection {

   String TEXT_MESSAGE = "text";

   /**
    * JSR 120 also declares receive, setMessageListener and a two-argument newMessage, none of them
    * here.
    */
   Message newMessage(String type);

   void send(Message message) throws IOException;
}
