// Stand-in for Minecraft's Player: a survival player with an inventory, cooldowns and chat lines printed.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Unlike Minecraft, dropping an item here only prints it and spawns no item entity, messages are
 * printed instead of shown, and the use-at-block check goes by building rights alone, ignoring
 * adventure-mode tags.
 */
public abstract class Player extends LivingEntity {
    public static final EntityType<Player> TYPE = EntityType.Builder.<Player>m_20704_((t, l) -> null, MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20712_("player");
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private ItemStack offhand = ItemStack.f_41583_;

    protected Player(Level level) { super(TYPE, level); }
    @Override public void m_8119_() { super.m_8119_(); cooldowns.tick(); }
    @Override protected double eyeHeight() { return 1.62; }
    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public ItemCooldowns m_36335_() { return cooldowns; }
    public boolean m_36326_() { return abilities.mayBuild; }
    public boolean m_36204_(BlockPos pos, Direction face, ItemStack stack) { return abilities.mayBuild; }
    @Override public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? inventory.m_8020_(inventory.selected) : offhand; }
    @Override public void m_21008_(InteractionHand hand, ItemStack stack) { if (hand == InteractionHand.MAIN_HAND) inventory.items[inventory.selected] = stack; else offhand = stack; }
    public void m_36176_(ItemStack stack, boolean randomly) { System.out.println("dropped " + stack); }
    public void m_5661_(Component message, boolean actionBar) { System.out.println((actionBar ? "action bar: " : "chat: ") + message.getString()); }
}
