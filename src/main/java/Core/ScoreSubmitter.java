package Core;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends a text message on its own thread, then runs the success or the failure callback. busy is set
 * while a send runs.
 */
public final class ScoreSubmitter {

   public static boolean busy;

   public static void send(final String text, final String number, final Callback onSent, final Callback onFailed) {
      // Set before the thread starts, so a check made right after send already sees it.
      busy = true;
      new Thread() {
         public void run() {
            boolean sent = false;
            // Any Throwable, including a SecurityException for a denied send, leads to onFailed.
            try {
               MessageConnection connection = (MessageConnection)Connector.open("sms://" + number);
               try {
                  TextMessage message = (TextMessage)connection.newMessage(MessageConnection.TEXT_MESSAGE);
                  message.setPayloadText(text);
                  connection.send(message);
                  sent = true;
               } finally {
                  connection.close();
               }
            } catch (Throwable e) {
               System.out.println("SMS to " + number + " not sent: " + e);
            }
            // Cleared before the callback, so the callback may start another send.
            busy = false;
            (sent ? onSent : onFailed).call();
         }
      }.start();
   }
}
