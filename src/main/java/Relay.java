/**
 * The team line an auto sends when it finds a boss ("ts <channel> <zone> <code>": the boss's map
 * and name), and whether it went out.
 */
public final class Relay
{
  public String channel = "";
  public String code = "";
  public boolean sent;
}
