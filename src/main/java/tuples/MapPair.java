package tuples;

/** A key and its value, an entry of mapOf and toMap */
public final class MapPair {

    private final Object key;

    private final Object value;

    /**
     * Either may be null; mapOf and toMap store them as given.
     */
    public MapPair(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    public Object getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
