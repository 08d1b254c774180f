/*
 * Changes the scale of a placed plush one step at a time. resize runs its logic only when the
 * entity's level flag f_46443_ is false, and it honours a five-tick cooldown on this item.
 * Sneaking shrinks and standing grows, always within PlushSize bounds. FumoEntity.tryResize
 * decides whether the new size fits, and an action-bar message reports the result.
 */
package net.lanlera.nnf;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class PlushResizerItem extends Item {
    public PlushResizerItem(Properties properties) {
        super(properties);
    }

    public InteractionResult resize(FumoEntity fumo, Player player) {
        // The other side reports SUCCESS at once and leaves the size to the side that changes it.
        if (fumo.m_9236_().f_46443_) return InteractionResult.SUCCESS;
        // A resize during the cooldown is still CONSUME, so the click is taken but does nothing.
        if (player.m_36335_().m_41519_(this)) return InteractionResult.CONSUME;
        // Short cooldown between resizes.
        player.m_36335_().m_41524_(this, 5);

        float old = fumo.getPlushScale();
        // The next size moves by one STEP and is clamped to MIN and MAX. From 1.0 while sneaking
        // it becomes 0.75. From 3.0 while growing it stays 3.0.
        float next = Math.max(PlushSize.MIN, Math.min(PlushSize.MAX,
                old + (player.m_6144_() ? -PlushSize.STEP : PlushSize.STEP)));
        // If clamping left the size unchanged, the player is told the limit was reached. The 1e-05
        // tolerance stands in for exact float equality. The min or max message is picked by the
        // sneak state.
        if (Math.abs(old - next) < 1e-05) {
            player.m_5661_(Component.m_237110_(player.m_6144_()
                    ? "message.nef.size_min" : "message.nef.size_max",
                    PlushSize.text(old)), true);
        } else if (!fumo.tryResize(next)) {
            player.m_5661_(Component.m_237115_("message.nef.size_blocked"), true);
        } else {
            player.m_5661_(Component.m_237110_("message.nef.size_set", PlushSize.text(next)), true);
            fumo.m_9236_().m_5594_(null, fumo.m_20183_(), SoundEvents.f_144243_, SoundSource.PLAYERS,
                    0.45F, next > old ? 1.3F : 0.85F);
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
            List<Component> lines, TooltipFlag flag) {
        lines.add(Component.m_237115_("tooltip.nef.resizer_grow")
                .m_130940_(ChatFormatting.GRAY));
        lines.add(Component.m_237115_("tooltip.nef.resizer_shrink")
                .m_130940_(ChatFormatting.GRAY));
        lines.add(Component.m_237115_("tooltip.nef.resizer_range")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
