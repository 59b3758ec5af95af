/*
 * A sorted map that rejects a put for a key it already holds, throwing a RuntimeException whose
 * message is format applied to that key.
 */
package app.util.collections;

import java.util.TreeMap;

public class UniqueKeyTreeMap<K, V> extends TreeMap<K, V> {
    private String format;

    public UniqueKeyTreeMap(String format) {
        this.format = format;
    }

    @Override
    public V put(K key, V value) {
        if (this.containsKey(key)) {
            throw new RuntimeException(String.format(format, key));
        }
        return super.put(key, value);
    }
}
