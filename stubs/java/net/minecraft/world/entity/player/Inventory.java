// Stand-in for Minecraft's Inventory: 36 slots; the selected hotbar slot is the main hand.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final ItemStack[] items = new ItemStack[36];
    public int selected;
    Inventory() { Arrays.fill(items, ItemStack.f_41583_); }
    public ItemStack m_8020_(int slot) { return items[slot]; }

    /** Stacks onto like stacks, then fills empty slots; true when all of the stack went in. */
    public boolean m_36054_(ItemStack stack) {
        for (ItemStack s : items) {
            if (stack.m_41619_()) return true;
            if (!s.m_41619_() && s.sameItemAndTag(stack)) {
                int moved = Math.min(stack.m_41613_(), s.m_41720_().maxStackSize - s.m_41613_());
                s.m_41764_(s.m_41613_() + moved); stack.m_41774_(moved);
            }
        }
        for (int i = 0; i < items.length && !stack.m_41619_(); i++)
            if (items[i].m_41619_()) { items[i] = stack.m_41777_(); stack.m_41764_(0); }
        return stack.m_41619_();
    }
    public int m_18947_(Item item) { return Arrays.stream(items).filter(s -> s.m_150930_(item)).mapToInt(ItemStack::m_41613_).sum(); }
}
