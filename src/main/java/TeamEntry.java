/**
 * A member of the own party (World.teamEntries).
 */
public final class TeamEntry
{
  public int teamId;
  public String name;

  public TeamEntry(int teamId, String name)
  {
    this.teamId = teamId;
    this.name = name;
  }
}
