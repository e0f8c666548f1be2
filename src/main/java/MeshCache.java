import javax.microedition.m3g.Group;
import javax.microedition.m3g.Node;

/**
 * Builds one scene node per unit id on first request and caches it, so later calls return the same
 * Node.
 */
public final class MeshCache {

    private MeshCache() {
    }

    public static MeshCache getInstance() {
        if (instance == null) {
            instance = new MeshCache();
        }
        return instance;
    }

    /**
     * One model a unit, made on first use; the unit art is missing, so an empty Group stands in.
     */
    public final Node getModel(int id) {
        // An id outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        if (models[id] == null) {
            models[id] = new Group();
        }
        return models[id];
    }

    private static MeshCache instance;
    final Node[] models = new Node[4];
}
