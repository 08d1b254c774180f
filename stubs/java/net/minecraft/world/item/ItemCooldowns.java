// Stand-in for Minecraft's ItemCooldowns: ticks left per item, counted down with the player's ticks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> left = new HashMap<>();
    public boolean m_41519_(Item item) { return left.containsKey(item); }
    public void m_41524_(Item item, int ticks) { left.put(item, ticks); }
    public void m_41527_(Item item) { left.remove(item); }
    public void tick() { left.replaceAll((item, t) -> t - 1); left.values().removeIf(t -> t <= 0); }
}
