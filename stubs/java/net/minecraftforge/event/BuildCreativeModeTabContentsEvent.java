// Stand-in for Forge's BuildCreativeModeTabContentsEvent: mods add their stacks to one creative tab.
package net.minecraftforge.event;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event implements CreativeModeTab.Output {
    private final ResourceKey<CreativeModeTab> key;
    private final CreativeModeTab tab;
    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> key, CreativeModeTab tab) { this.key = key; this.tab = tab; }
    public ResourceKey<CreativeModeTab> getTabKey() { return key; }
    @Override public void m_246342_(ItemStack stack) { tab.items.add(stack); }
}
