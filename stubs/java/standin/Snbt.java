// Stand-in host part: reads the SNBT text that the NBT tags write.
package standin;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

public final class Snbt {
    private final String s;
    private int at;
    private Snbt(String s) { this.s = s; }
    public static CompoundTag parse(String text) { return (CompoundTag) new Snbt(text.trim()).value(); }

    private Tag value() {
        char c = s.charAt(at);
        if (c == '{') {
            CompoundTag tag = new CompoundTag(); at++;
            while (s.charAt(at) != '}') { String key = s.charAt(at) == '"' ? string() : token(); at++; tag.m_128365_(key, value()); if (s.charAt(at) == ',') at++; }
            at++; return tag;
        }
        if (c == '[') {
            ListTag list = new ListTag(); at++;
            while (s.charAt(at) != ']') { list.add(value()); if (s.charAt(at) == ',') at++; }
            at++; return list;
        }
        if (c == '"') return new ValueTag((byte) 8, string());
        String t = token();
        return switch (t.charAt(t.length() - 1)) {
            case 'b' -> new ValueTag((byte) 1, Byte.parseByte(t.substring(0, t.length() - 1)));
            case 'L' -> new ValueTag((byte) 4, Long.parseLong(t.substring(0, t.length() - 1)));
            case 'f' -> new ValueTag((byte) 5, Float.parseFloat(t.substring(0, t.length() - 1)));
            case 'd' -> new ValueTag((byte) 6, Double.parseDouble(t.substring(0, t.length() - 1)));
            // Unquoted strings, short 's' numbers and typed arrays, all of which the game's SNBT
            // parser accepts, fail here with a parse error.
            default -> new ValueTag((byte) 3, Integer.parseInt(t));
        };
    }
    private String token() { int start = at; while (",:]}".indexOf(s.charAt(at)) < 0) at++; return s.substring(start, at).trim(); }
    private String string() {
        StringBuilder b = new StringBuilder();
        for (at++; s.charAt(at) != '"'; at++) b.append(s.charAt(at) == '\\' ? s.charAt(++at) : s.charAt(at));
        at++; return b.toString();
    }
}
