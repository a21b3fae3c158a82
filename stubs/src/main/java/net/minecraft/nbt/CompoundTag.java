/* Stand-in for Minecraft's CompoundTag: named values kept in a map. */
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();

    public void putString(String key, String value) { values.put(key, value); }
    public String getString(String key) { return values.get(key) instanceof String s ? s : ""; }
    public void putUUID(String key, UUID value) { values.put(key, value); }
    /**
     * A missing key gives null here, while Minecraft throws.
     */
    public UUID getUUID(String key) { return (UUID) values.get(key); }
    public boolean hasUUID(String key) { return values.get(key) instanceof UUID; }
    public void put(String key, Tag tag) { values.put(key, tag); }
    public boolean contains(String key) { return values.containsKey(key); }
    /**
     * The element type is not checked here, unlike Minecraft.
     */
    public ListTag getList(String key, int type) { return values.get(key) instanceof ListTag l ? l : new ListTag(); }
    public CompoundTag getCompound(String key) { return values.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
}
