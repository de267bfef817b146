/**
 * Pairs a name and numeric id with a TextRenderer. The one-argument constructor uses the default
 * renderer and id 20 from defaults; the empty constructor leaves every field unset.
 */
public final class Target {
    TextRenderer renderer;
    public int id;
    public String name;
    private static int[] defaults = {20 };
    
    
    public Target() {
    }
    
    public Target(final String name) {
        this.renderer = TextRenderer.DEFAULT_RENDERER;
        this.name = name;
        this.id = Target.defaults[0];
    }
    
    public Target(final String name, final TextRenderer renderer, final int id) {
        this.renderer = renderer;
        this.name = name;
        this.id = id;
    }
}
