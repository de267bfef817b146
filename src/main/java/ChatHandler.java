/**
 * Receives what the chat window sends: a line for a player (name) or for everyone (name null),
 * and the window closing.
 */
public interface ChatHandler {
   void sendMessage(String text, String name);

   void onClose();
}
