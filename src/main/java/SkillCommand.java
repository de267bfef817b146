/**
 * The skill an auto fights with: its id, level and place on the skill bar. Stanima announces it to
 * the party as the chat line "att <id> <level> <index>" and GameConfig.setSkill puts it in use.
 */
public final class SkillCommand
{
  public boolean enabled;
  public int skillId;
  public int skillLevel;
  public int skillIndex;

  /**
   * Back to the skill chosen in the mod menu (GameConfig.fakeSkillId) at level 1 in the first
   * place, switched off.
   */
  public final void reset()
  {
    this.enabled = false;
    this.skillId = GameConfig.fakeSkillId;
    this.skillLevel = 1;
    this.skillIndex = 0;
  }
}
