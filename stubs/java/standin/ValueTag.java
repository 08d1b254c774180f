// Stand-in host part: the NBT number and string tags (ids 1 byte, 3 int, 4 long, 5 float, 6 double, 8 string).
package standin;

import net.minecraft.nbt.Tag;

public record ValueTag(byte id, Object value) implements Tag {
    @Override public Tag m_6426_() { return this; }
    public static String quote(String s) { return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; }
    @Override public String toString() {
        return switch (id) { case 1 -> value + "b"; case 4 -> value + "L"; case 5 -> value + "f"; case 6 -> value + "d"; case 8 -> quote((String) value); default -> value.toString(); };
    }
}
