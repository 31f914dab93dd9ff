// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** Named NBT values. Getters of a missing or other-typed key return 0, false, "" or a new tag. */
public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    /** put: returns the tag it replaced, if any. */
    public Tag m_128365_(String key, Tag value) { return tags.put(key, value); }
    /** putString */ public void m_128359_(String key, String value) { tags.put(key, new StringTag(value)); }
    /** putInt */ public void m_128405_(String key, int value) { tags.put(key, new IntTag(value)); }
    /** putBoolean */ public void m_128379_(String key, boolean value) { tags.put(key, new ByteTag((byte) (value ? 1 : 0))); }

    /** putUUID */
    public void m_128362_(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        tags.put(key, new IntArrayTag(new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l}));
    }

    /** hasUUID */ public boolean m_128403_(String key) { return tags.get(key) instanceof IntArrayTag a && a.value().length == 4; }

    /** getUUID */
    public UUID m_128342_(String key) {
        int[] v = ((IntArrayTag) tags.get(key)).value();
        return new UUID((long) v[0] << 32 | v[1] & 0xFFFFFFFFL, (long) v[2] << 32 | v[3] & 0xFFFFFFFFL);
    }

    /** contains */ public boolean m_128441_(String key) { return tags.containsKey(key); }
    /** getAllKeys */ public Set<String> m_128431_() { return tags.keySet(); }
    /** getInt */ public int m_128451_(String key) { return tags.get(key) instanceof IntTag t ? t.value() : 0; }
    /** getString */ public String m_128461_(String key) { return tags.get(key) instanceof StringTag t ? t.value() : ""; }
    /** getBoolean */ public boolean m_128471_(String key) { return tags.get(key) instanceof ByteTag t && t.value() != 0; }
    /** getCompound */ public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag t ? t : new CompoundTag(); }

    /** The list stored under key, or null; read by the host to show an item's pages. */
    public ListTag getList(String key) { return tags.get(key) instanceof ListTag t ? t : null; }

    @Override public String toString() {
        StringBuilder s = new StringBuilder("{");
        tags.forEach((k, v) -> s.append(s.length() > 1 ? "," : "").append(k).append(':').append(v));
        return s.append('}').toString();
    }
}
