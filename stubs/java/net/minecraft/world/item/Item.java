// Stand-in for Minecraft's Item: a registered item kind with its stack size, use hooks, name and tooltip.
package net.minecraft.world.item;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Unlike Minecraft, the look-ray helper here ignores its fluid mode, so fluids never stop the ray,
 * and Properties holds only the stack size.
 */
public class Item implements ItemLike {
    public final int maxStackSize;
    public Item(Properties properties) { maxStackSize = properties.stacksTo; }
    @Override public Item asItem() { return this; }
    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) { return InteractionResultHolder.m_19098_(player.m_21120_(hand)); }
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> lines, TooltipFlag flag) {}
    public Component m_7626_(ItemStack stack) {
        var key = ForgeRegistries.ITEMS.getKey(this);
        return Component.m_237115_("item." + key.getNamespace() + "." + key.m_135815_());
    }
    /** The block the player looks at, within reach. */
    protected static BlockHitResult m_41435_(Level level, Player player, ClipContext.Fluid fluid) {
        return standin.Ray.block(level, player.m_146892_(), player.m_146892_().m_82549_(player.m_20154_().m_82490_(5)));
    }
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {}

    public static class Properties {
        private int stacksTo = 64;
        public Properties m_41487_(int size) { stacksTo = size; return this; }
    }
}
