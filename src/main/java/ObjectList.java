import java.util.Vector;

/**
 * The growable list the game keeps its objects in.
 */
public class ObjectList extends Vector
{
}
