// Stand-in for Minecraft 1.21.1's CompoundTag (see README): named longs and long arrays.
package net.minecraft.nbt;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds only longs and long arrays; Java Serializable, unlike Minecraft's NBT tags.
 */
public class CompoundTag implements Serializable {
    private final HashMap<String, Object> tags = new HashMap<>();

    public void putLong(String key, long value) {
        tags.put(key, value);
    }

    public void putLongArray(String key, long[] value) {
        tags.put(key, value);
    }

    public long getLong(String key) {
        return tags.get(key) instanceof Long value ? value : 0L;
    }

    public long[] getLongArray(String key) {
        return tags.get(key) instanceof long[] value ? value : new long[0];
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }
}
