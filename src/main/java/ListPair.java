/**
 * Holds two ObjectList references; the constructor takes second before first, and its fresh lists
 * are replaced by the arguments at once.
 */
public final class ListPair
{
    public ObjectList first;
    public ObjectList second;
    
    public ListPair(final ObjectList second, final ObjectList first) {
        this.second = new ObjectList();
        this.first = new ObjectList();
        this.second = second;
        this.first = first;
    }
}
