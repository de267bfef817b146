/**
 * Receives the command of a fired Button.
 */
public interface ButtonListener
{
  void handle(int command, Object data);
}
