/*
 * Turns a plush item into a placed or thrown FumoEntity, and supplies its tooltip, display name
 * and custom item renderer. Using the item on a block and using it in the air both compute a spawn
 * position scaled by PlushSize.fromItem. Both then go through create, which makes the entity and
 * gives it the player's facing and the stack. Both check for free space in the level. Only when
 * the level's f_46443_ flag is false do they add the entity, take one item through consume and
 * play a sound. The model id from ModelCatalog chooses between the built-in name and a custom
 * display name, and adds model lines to the tooltip.
 */
package net.lanlera.nnf;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.lanlera.nnf.client.CustomItemRenderer;
import net.lanlera.nnf.model.ModelCatalog;
import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class FumoItem extends Item {
    public FumoItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Player player = ctx.m_43723_();
        // With no player, placement returns PASS, which leaves the click to other handlers.
        if (player == null) return InteractionResult.PASS;
        // The player check gets the clicked position moved one step along the clicked face, plus
        // the face and the stack, and the whole use fails if it returns false.
        if (!player.m_36204_(ctx.m_8083_().m_121945_(ctx.m_43719_()), ctx.m_43719_(), ctx.m_43722_())) return InteractionResult.FAIL;

        Vec3 hit = ctx.m_43720_();
        Direction face = ctx.m_43719_();
        float size = PlushSize.fromItem(ctx.m_43722_());
        // turned to face the player, the plush reaches further out from a side face
        double yaw = Math.toRadians(player.m_146908_());
        // The three offsets match the 0.28 by 0.36 half-sizes scaled in Nnf's entity type. On the
        // top face the plush sits 0.003 above the hit point. On the bottom face it hangs a full
        // 0.72 × size below. On a side face it is pushed out along the face normal by 0.28 × size
        // × (|sin yaw| + |cos yaw|) + 0.003 and lowered by 0.36 × size. At size 1 that is 0.283
        // out at yaw 0 and about 0.399 out at yaw 45°.
        Vec3 pos = face == Direction.UP ? hit.m_82520_(0, 0.003, 0)
                : face == Direction.DOWN ? hit.m_82520_(0, -0.72 * size - 0.003, 0)
                : hit.m_82549_(Vec3.m_82528_(face.m_122436_()).m_82490_(0.28 * size * (Math.abs(Math.sin(yaw)) + Math.abs(Math.cos(yaw))) + 0.003)).m_82520_(0, -0.36 * size, 0);
        FumoEntity fumo = create(ctx.m_43725_(), player, ctx.m_43722_(), pos);
        // The space check runs on both sides, so a blocked spot fails without spawning or using up
        // the item.
        if (!ctx.m_43725_().m_45756_(fumo, fumo.m_20191_())) return InteractionResult.FAIL;
        if (!ctx.m_43725_().f_46443_) {
            ctx.m_43725_().m_7967_(fumo);
            consume(player, ctx.m_43722_());
            ctx.m_43725_().m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_, SoundEvents.f_12642_, SoundSource.PLAYERS, 0.8F, 1.1F);
        }
        // The result is built from the f_46443_ flag, so both sides report the same interaction.
        return InteractionResult.m_19078_(ctx.m_43725_().f_46443_);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // If the ray from the player hits a block, the throw path steps aside and returns the
        // stack unchanged. Aiming at a block is left to the use-on-block path.
        if (m_41435_(level, player, ClipContext.Fluid.NONE).m_6662_() == HitResult.Type.BLOCK) {
            return InteractionResultHolder.m_19098_(stack);
        }

        Vec3 direction = player.m_20154_();
        float size = PlushSize.fromItem(stack);
        // The spawn point starts in front of the eyes and moves further out for sizes above 1. It
        // is lowered by half the scaled height. At size 3 that is 1.65 ahead and 1.08 down. At
        // size 0.5 it is 0.65 ahead and 0.18 down.
        Vec3 pos = player.m_146892_()
                .m_82549_(direction.m_82490_(0.65 + 0.5 * Math.max(0.0F, size - 1.0F)))
                .m_82520_(0, -0.36 * size, 0);
        FumoEntity fumo = create(level, player, stack, pos);
        if (!level.m_45756_(fumo, fumo.m_20191_())) return InteractionResultHolder.m_19100_(stack);
        if (!level.f_46443_) {
            // The launch speed is 0.85 along the look direction, plus the player's own motion,
            // plus a small 0.08 upward lift.
            fumo.m_20256_(direction.m_82490_(0.85).m_82549_(player.m_20184_()).m_82520_(0, 0.08, 0));
            fumo.setSpin(12.0F, 5.0F, 8.0F);
            level.m_7967_(fumo);
            consume(player, stack);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12473_, SoundSource.PLAYERS, 0.6F, 0.7F);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    private static FumoEntity create(Level level, Player player, ItemStack stack, Vec3 pos) {
        FumoEntity fumo = new FumoEntity(Nnf.FUMO.get(), level);
        fumo.m_146884_(pos);
        // The facing is 180 minus the player's yaw, so the plush turns toward the player who
        // spawned it.
        fumo.setFacing(180.0F - player.m_146908_());
        // The stack is stored before consume shrinks it, in both callers.
        fumo.setStoredItem(stack);
        return fumo;
    }

    private static void consume(Player player, ItemStack stack) {
        // The stack shrinks by one only when the player's f_35937_ ability flag is false.
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
            List<Component> lines, TooltipFlag flag) {
        lines.add(Component.m_237115_("tooltip.nef.place")
                .m_130940_(ChatFormatting.GRAY));
        lines.add(Component.m_237115_("tooltip.nef.pet")
                .m_130940_(ChatFormatting.GRAY));
        lines.add(Component.m_237110_("tooltip.nef.size", PlushSize.text(PlushSize.fromItem(stack)))
                .m_130940_(ChatFormatting.DARK_GRAY));
        // The extra tooltip lines appear only for non-built-in models. A red warning is added when
        // the id is not among the loaded models.
        String model = ModelCatalog.id(stack);
        if (!model.equals(ModelCatalog.BUILTIN)) {
            lines.add(Component.m_237113_("Model: " + model).m_130940_(ChatFormatting.DARK_GRAY));
            if (!ModelCatalog.models().containsKey(model)) {
                lines.add(Component.m_237113_("Missing GLB; showing Cirno fallback")
                        .m_130940_(ChatFormatting.RED));
            }
        }
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        String id = ModelCatalog.id(stack);
        // Built-in stacks keep the registered item name. Any other id shows
        // ModelCatalog.display(id) as literal text.
        return id.equals(ModelCatalog.BUILTIN)
                ? super.m_7626_(stack) : Component.m_237113_(ModelCatalog.display(id));
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // Every stack of this item is drawn by the one shared CustomItemRenderer instance.
        consumer.accept(new IClientItemExtensions() {
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                return CustomItemRenderer.instance();
            }
        });
    }
}
