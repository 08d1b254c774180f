// Stand-in for Forge's PlayerInteractEvent.RightClickBlock: a player right-clicks a block; listeners may deny the block's or the item's use.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class PlayerInteractEvent extends Event {
    public static class RightClickBlock extends PlayerInteractEvent {
        private final ItemStack stack;
        private Result useBlock = Result.DEFAULT, useItem = Result.DEFAULT;
        public RightClickBlock(ItemStack stack) { this.stack = stack; }
        public ItemStack getItemStack() { return stack; }
        public Result getUseBlock() { return useBlock; }
        public void setUseBlock(Result result) { useBlock = result; }
        public Result getUseItem() { return useItem; }
    }
}
