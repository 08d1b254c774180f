// Stand-in for Minecraft's CreativeModeTab: the stacks a tab shows, as the mods filled it.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    public final List<ItemStack> items = new ArrayList<>();
    public interface Output {
        void m_246342_(ItemStack stack);
        default void m_246326_(ItemLike item) { m_246342_(new ItemStack(item)); }
    }
}
