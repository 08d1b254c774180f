/*
 * Game tests for the plush resize feature; each static method runs in its own "empty" structure.
 * Most tests lay a floor, spawn one FumoEntity above local block (5, 1, 5), and then drive it
 * through the resizer item, direct scale setters, save and load, tracked-data sync, pickup,
 * placement or throwing. Sizes are compared with a 0.0001 tolerance. Expected box sizes scale
 * linearly from a 1x body 0.56 wide and 0.72 tall, so 2x gives 1.12 by 1.44. Each test ends with
 * the helper's closing call once every check has passed.
 */
package net.lanlera.nnf.test;

import java.util.List;

import net.lanlera.nnf.FumoEntity;
import net.lanlera.nnf.Nnf;
import net.lanlera.nnf.PlushSize;
import net.lanlera.nnf.model.ModelCatalog;
import net.lanlera.nnf.physics.RigidBody;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

import org.joml.Quaternionf;

@GameTestHolder("nef")
@PrefixGameTestTemplate(false)
public final class ResizeGameTests {
    /**
     * Covers local x and z from 0 to 11 at y 0 with one block type, giving ground under both the
     * spawn column (5, 5) and the placement spot (8, 8).
     */
    private static void floor(GameTestHelper h) {
        for (int x = 0; x < 12; ++x) {
            for (int z = 0; z < 12; ++z) {
                h.m_177245_(new BlockPos(x, 0, z), Blocks.f_50069_);
            }
        }
    }

    /**
     * Puts the entity at local block (5, 1, 5), one block above the floor, before adding it to the
     * level. Other tests depend on this spot, for example the ceiling block placed at (5, 2, 5).
     */
    private static FumoEntity spawn(GameTestHelper h) {
        FumoEntity entity = new FumoEntity(Nnf.FUMO.get(), h.m_177100_());
        entity.m_146884_(Vec3.m_82539_(h.m_177449_(new BlockPos(5, 1, 5))));
        h.m_177100_().m_7967_(entity);
        return entity;
    }

    /**
     * Stands three blocks toward negative z from the entity so interactions are in reach; tests
     * that need another position move the player afterwards.
     */
    private static Player player(GameTestHelper h, FumoEntity entity) {
        Player player = h.m_177368_();
        player.m_146884_(entity.m_20182_().m_82520_(0.0, 0.0, -3.0));
        return player;
    }

    /**
     * Uses an absolute tolerance and puts both values in the failure text, so 1.2500001 against
     * 1.25 passes.
     */
    private static void close(GameTestHelper h, double actual, double expected, String message) {
        h.m_246336_(Math.abs(actual - expected) < 0.0001, message + ": " + actual + " vs " + expected);
    }

    /**
     * One resizer step is 0.25: a plain use grows 1.0 to 1.25, and a shift use shrinks it back to
     * 1.0.
     */
    @GameTest(m_177046_ = "empty", m_177042_ = 20)
    public static void resizerGrowShrinkAndCooldown(GameTestHelper h) {
        floor(h);
        FumoEntity entity = spawn(h);
        Player player = player(h, entity);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Nnf.RESIZER.get()));
        // Feet height is recorded before any resize so the shrink can be shown to keep the bottom
        // in place rather than the center.
        double bottom = entity.m_20186_();

        entity.m_6096_(player, InteractionHand.MAIN_HAND);
        close(h, entity.getPlushScale(), 1.25, "RMB should grow plush");
        // A second use right after the first must change nothing while the item's cooldown is
        // active.
        entity.m_6096_(player, InteractionHand.MAIN_HAND);
        close(h, entity.getPlushScale(), 1.25, "Cooldown should prevent duplicate growth");

        // The cooldown has to be cleared here, or the shift use below would be rejected like the
        // second grow and the shrink check would fail.
        player.m_36335_().m_41527_(Nnf.RESIZER.get());
        player.m_20260_(true);
        entity.m_6096_(player, InteractionHand.MAIN_HAND);
        close(h, entity.getPlushScale(), 1.0, "Shift RMB should shrink");
        close(h, entity.m_20186_(), bottom, "Bottom anchor should not move");
        // A removed entity would mean the use fell through to pickup; a negative pet progress
        // means no petting started.
        h.m_246336_(!entity.m_213877_() && entity.petProgress(0.0F) < 0.0F,
                "Resizer must neither pick up nor pet the plush");
        // Count 1 and no damage show that the use consumed nothing from the stack.
        h.m_246336_(player.m_21205_().m_41613_() == 1
                && !player.m_21205_().m_41768_(), "Tool is reusable without durability cost");
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty", m_177042_ = 20)
    public static void resizerLimitsAndInvalidScale(GameTestHelper h) {
        floor(h);
        FumoEntity entity = spawn(h);
        Player player = player(h, entity);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Nnf.RESIZER.get()));

        // 0.25 is the lower bound; shrinking again must hold it there rather than wrap to 1x.
        entity.setPlushScale(0.25F);
        player.m_20260_(true);
        entity.m_6096_(player, InteractionHand.MAIN_HAND);
        close(h, entity.getPlushScale(), 0.25, "Minimum must not wrap back to 1x");
        // Cleared so the grow attempt at the maximum is really evaluated instead of being blocked
        // by cooldown, which would pass for the wrong reason.
        player.m_36335_().m_41527_(Nnf.RESIZER.get());

        entity.setPlushScale(3.0F);
        player.m_20260_(false);
        entity.m_6096_(player, InteractionHand.MAIN_HAND);
        close(h, entity.getPlushScale(), 3.0, "Maximum must not grow further");

        // setPlushScale resets non-finite input to 1.0 but clamps finite out-of-range values, so
        // 100 becomes the 3.0 maximum.
        entity.setPlushScale(Float.NaN);
        close(h, entity.getPlushScale(), 1.0, "NaN must reset safely");
        entity.setPlushScale(Float.POSITIVE_INFINITY);
        close(h, entity.getPlushScale(), 1.0, "Infinity must reset safely");
        entity.setPlushScale(100.0F);
        close(h, entity.getPlushScale(), 3.0, "Finite oversized saves are clamped");
        // The crafting recipe id "nef:plush_resizer" must resolve in the level.
        h.m_246336_(h.m_177100_().m_7465_()
                .m_44043_(new ResourceLocation("nef", "plush_resizer")).isPresent(),
                "Resizer crafting recipe must load");
        h.m_177412_();
    }

    /**
     * No floor is needed because the sizes are read straight after setting the scale.
     */
    @GameTest(m_177046_ = "empty", m_177042_ = 20)
    public static void scaleChangesRotatedColliderAndDimensions(GameTestHelper h) {
        FumoEntity entity = spawn(h);
        // At 2x the upright box is 0.56 × 2 = 1.12 wide and 0.72 × 2 = 1.44 tall, and the entity's
        // own height must match.
        entity.setPlushScale(2.0F);
        close(h, entity.m_20191_().m_82362_(), 1.12, "Upright width scales");
        close(h, entity.m_20191_().m_82376_(), 1.44, "Upright collision height scales");
        close(h, entity.m_20206_(), 1.44, "Vanilla entity dimensions scale");

        // A quarter turn about z lays the body on its side, swapping the axes: width becomes the
        // long 1.44, height the short 1.12, and the render center offset is half that height,
        // 0.56.
        entity.setOrientation(new Quaternionf().rotationZ((float) Math.PI / 2.0F));
        close(h, entity.m_20191_().m_82362_(), 1.44,
                "Rotated width uses scaled long axis");
        close(h, entity.m_20191_().m_82376_(), 1.12,
                "Sideways body uses scaled short axis");
        close(h, entity.centerOffset(1.0F), 0.56,
                "Renderer center matches rotated collision body");
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty", m_177042_ = 20)
    public static void growthBlockedByCeilingDoesNotPickUp(GameTestHelper h) {
        floor(h);
        FumoEntity entity = spawn(h);
        // A block directly above the spawn block leaves one block of headroom: 0.72 × 1.25 = 0.9
        // fits, while 0.72 × 1.5 = 1.08 does not.
        h.m_177245_(new BlockPos(5, 2, 5), Blocks.f_50069_);
        h.m_246336_(entity.tryResize(1.25F), "First quarter-step fits under ceiling");
        // The box top is saved so the rejected resize can be shown to leave the box unchanged, not
        // only the stored scale.
        double before = entity.m_20191_().f_82292_;
        h.m_246336_(!entity.tryResize(1.5F), "Further growth must be blocked by ceiling");
        close(h, entity.getPlushScale(), 1.25, "Rejected growth preserves size");
        close(h, entity.m_20191_().f_82292_, before, "Rejected growth preserves box");
        // Shrinking to 0.5 must still succeed in the tight space, and no attempt may remove the
        // entity.
        h.m_246336_(entity.tryResize(0.5F), "Shrinking must remain possible in a tight space");
        h.m_246336_(!entity.m_213877_(), "Failed resizing does not pick up entity");
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty", m_177042_ = 20)
    public static void scaledCustomSavePickupAndReplace(GameTestHelper h) {
        floor(h);
        FumoEntity entity = spawn(h);
        entity.setStoredItem(ModelCatalog.item("star"));
        entity.setPlushScale(1.75F);
        // The hit point is 0.35 along +x from the body center at scale 1.75 and is stored divided
        // by the scale: 0.35 / 1.75 = 0.2, so it stays on the model when the size changes.
        entity.embedArrow(entity.bodyCenter().m_82520_(0.35, 0.0, 0.0), new Vec3(-1.0, 0.0, 0.0));
        close(h, entity.arrows().m_128728_(0).m_128457_("X"), 0.2,
                "Arrow impact is stored in unit-model coordinates");

        // Round trip through a saved tag into a fresh entity; its box must be rebuilt from the
        // scale, 0.72 × 1.75 = 1.26.
        CompoundTag tag = new CompoundTag();
        entity.m_20240_(tag);
        FumoEntity restored = new FumoEntity(Nnf.FUMO.get(), h.m_177100_());
        restored.m_20258_(tag);
        close(h, restored.getPlushScale(), 1.75, "World save retains size");
        close(h, restored.m_20191_().m_82376_(), 1.26,
                "Loaded collider retains scale");
        h.m_246336_(restored.getModelId().equals("star") && restored.arrows().size() == 1,
                "Variant and arrows survive scaled save");

        // The player is built around the original entity, which is in the level; the restored copy
        // was never added.
        Player player = player(h, entity);
        player.m_20260_(true);
        // A shift use with an empty hand runs the normal pickup; the stack that lands in the first
        // inventory slot must be the custom plush carrying 1.75.
        entity.m_6096_(player, InteractionHand.MAIN_HAND);
        ItemStack item = player.m_150109_().m_8020_(0);
        h.m_246336_(entity.m_213877_() && item.m_150930_(Nnf.CUSTOM.get()),
                "Normal shift RMB still picks up custom plush");
        close(h, PlushSize.fromItem(item), 1.75, "Picked-up stack retains scale");

        // Targets the top face of floor block (8, 8) and then expects one entity in a thin column
        // just above the hit point.
        BlockPos block = h.m_177449_(new BlockPos(8, 0, 8));
        Vec3 hit = Vec3.m_82539_(block).m_82520_(0.0, 1.0, 0.0);
        player.m_21008_(InteractionHand.MAIN_HAND, item);
        player.m_146884_(hit.m_82520_(0.0, 0.0, -3.0));
        InteractionResult result = item.m_41720_().m_6225_(new UseOnContext(player,
                InteractionHand.MAIN_HAND, new BlockHitResult(hit, Direction.UP, block, false)));
        List<FumoEntity> placed = h.m_177100_().m_45976_(FumoEntity.class,
                new AABB(hit, hit.m_82520_(0.01, 1.5, 0.01)).m_82400_(0.1));
        // The placed entity must take its scale, model id and arrows from the item.
        h.m_246336_(result.m_19077_() && placed.size() == 1, "Scaled picked-up item can be placed again");
        FumoEntity again = placed.get(0);
        close(h, again.getPlushScale(), 1.75, "Replaced entity retains size");
        h.m_246336_(again.getModelId().equals("star") && again.arrows().size() == 1,
                "Replaced model and arrows persist");
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty", m_177042_ = 20)
    public static void scaledThrowRetainsSize(GameTestHelper h) {
        floor(h);
        // This entity only fixes the player's position and is removed at once, so the single
        // entity found later must be the thrown one.
        FumoEntity dummy = spawn(h);
        Player player = player(h, dummy);
        dummy.m_146870_();
        player.m_146884_(Vec3.m_82539_(h.m_177449_(new BlockPos(5, 2, 5))));
        player.m_146922_(0.0F);
        player.m_146926_(-40.0F);
        // The size key is written straight onto a fresh stack at 0.5, as a picked-up small plush
        // would carry it.
        ItemStack stack = new ItemStack(Nnf.CIRNO.get());
        stack.m_41784_().m_128350_(PlushSize.KEY, 0.5F);
        player.m_21008_(InteractionHand.MAIN_HAND, stack);

        // Using the item in the air must succeed and leave exactly one entity near the player,
        // 0.72 × 0.5 = 0.36 tall.
        InteractionResultHolder<ItemStack> result = stack.m_41720_()
                .m_7203_(h.m_177100_(), player, InteractionHand.MAIN_HAND);
        List<FumoEntity> found = h.m_177100_().m_45976_(FumoEntity.class,
                player.m_20191_().m_82400_(1.5));
        h.m_246336_(result.m_19089_().m_19077_() && found.size() == 1,
                "Scaled item should throw into air");
        close(h, found.get(0).getPlushScale(), 0.5, "Thrown body retains size");
        close(h, found.get(0).m_20191_().m_82376_(), 0.36,
                "Thrown collider has same scale");
        // Thrown bodies are removed so they do not remain in the level after the test.
        found.forEach(Entity::m_146870_);
        h.m_177412_();
    }

    /**
     * The 140-tick limit leaves room for both scheduled checks at ticks 80 and 110.
     */
    @GameTest(m_177046_ = "empty", m_177042_ = 140)
    public static void resizeWakesSleepingPhysics(GameTestHelper h) {
        floor(h);
        FumoEntity entity = spawn(h);
        // By tick 80 the body must have landed and gone to sleep; growing to 2x must then wake its
        // physics so the larger body settles again.
        h.m_177127_(80L, () -> {
            h.m_246336_(entity.isPhysicsSleeping(), "Settled body must sleep before resizing");
            h.m_246336_(entity.tryResize(2.0F), "Open space should allow growth");
            h.m_246336_(!entity.isPhysicsSleeping(), "Resize should wake physics");
        });
        // Thirty ticks later it must be at rest: box height equals twice the render center offset,
        // lies within 0.03 of the upright 1.44, and speed is below 0.02.
        h.m_177127_(110L, () -> {
            close(h, entity.m_20191_().m_82376_(),
                    2.0 * entity.centerOffset(1.0F),
                    "Resting collider and rendered rotated height agree");
            h.m_246336_(Math.abs(entity.m_20191_().m_82376_() - 1.44) < 0.03,
                    "Scaled body rests nearly upright rather than tumbling away");
            h.m_246336_(entity.m_20184_().m_82553_() < 0.02,
                    "Scaled body should settle on floor");
            h.m_177412_();
        });
    }

    @GameTest(m_177046_ = "empty", m_177042_ = 20)
    public static void scaledRigidBodyContactsAndInertia(GameTestHelper h) {
        // Bare rigid bodies are used with no level, both centered at the origin.
        RigidBody unit = new RigidBody();
        RigidBody large = new RigidBody();
        large.setScale(2.0);
        unit.center = large.center = Vec3.f_82478_;
        // Thin slab from x 0.4 to 0.5: the unit body must miss it and the doubled one must touch
        // it, so the separating-axis check has to multiply extents by the scale.
        AABB wall = new AABB(0.4, -2.0, -2.0, 0.5, 2.0, 2.0);
        h.m_246336_(unit.contact(wall) == null && large.contact(wall) != null,
                "SAT contacts must use scaled extents");

        // The same impulse is applied at lever arms 0.25 and 0.5, so torque doubles, but with unit
        // mass inertia grows by 2² = 4. The large body's angular speed is therefore half, and
        // linear velocity is equal.
        unit.impulse(new Vec3(0.01, 0.0, 0.0), new Vec3(0.0, 0.25, 0.0));
        large.impulse(new Vec3(0.01, 0.0, 0.0), new Vec3(0.0, 0.5, 0.0));
        close(h, large.omega.m_82553_(), unit.omega.m_82553_() * 0.5,
                "Unit-mass angular inertia scales with size squared");
        close(h, large.velocity.f_82479_, unit.velocity.f_82479_,
                "Unit mass keeps linear impulse unchanged");
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty", m_177042_ = 20)
    public static void syncedScaleAndLegacyDefaults(GameTestHelper h) {
        FumoEntity source = spawn(h);
        source.setPlushScale(2.25F);
        FumoEntity replica = new FumoEntity(Nnf.FUMO.get(), h.m_177100_());
        // Takes the tracked-data values produced by the scale change and applies them to a fresh
        // replica, as sync would. The replica's box must be rebuilt: 0.72 × 2.25 = 1.62.
        List<SynchedEntityData.DataValue<?>> updates = source.m_20088_().m_135378_();
        h.m_246336_(updates != null, "Scale must produce tracked-data update");
        replica.m_20088_().m_135356_(updates);
        close(h, replica.getPlushScale(), 2.25, "Tracked scale applies to replica");
        close(h, replica.m_20191_().m_82376_(), 1.62,
                "Tracked-data callback rebuilds collision box");

        // Dropping the size key from a saved tag mimics an older save, and loading it must give
        // 1.0, as must a new stack that has no size key.
        CompoundTag old = new CompoundTag();
        source.m_20240_(old);
        old.m_128473_(PlushSize.KEY);
        replica.m_20258_(old);
        close(h, replica.getPlushScale(), 1.0, "Legacy entity saves default to 1x");

        close(h, PlushSize.fromItem(new ItemStack(Nnf.CIRNO.get())), 1.0,
                "Legacy items default to 1x");
        h.m_177412_();
    }

    @GameTest(m_177046_ = "empty", m_177042_ = 20)
    public static void scaledPlacementOnUndersideAndSide(GameTestHelper h) {
        floor(h);
        // A block hangs at local y 4 with the player below it and to the negative-z side; each
        // face gets a fresh 2x stack.
        BlockPos block = h.m_177449_(new BlockPos(5, 4, 5));
        h.m_177245_(new BlockPos(5, 4, 5), Blocks.f_50069_);
        Player player = h.m_177368_();
        player.m_146884_(Vec3.m_82539_(block).m_82520_(0.0, -2.0, -3.0));
        for (Direction face : new Direction[] {Direction.DOWN, Direction.WEST}) {
            ItemStack stack = new ItemStack(Nnf.CIRNO.get());
            stack.m_41784_().m_128350_(PlushSize.KEY, 2.0F);
            player.m_21008_(InteractionHand.MAIN_HAND, stack);
            Vec3 hit;
            // For DOWN the hit is the block's bottom center; for WEST it is the middle of the
            // block's low-x face.
            if (face == Direction.DOWN) {
                hit = Vec3.m_82539_(block);
            } else {
                hit = Vec3.m_82528_(block).m_82520_(0.0, 0.5, 0.5);
            }
            InteractionResult result = stack.m_41720_().m_6225_(new UseOnContext(player,
                    InteractionHand.MAIN_HAND, new BlockHitResult(hit, face, block, false)));
            List<FumoEntity> found = h.m_177100_().m_45976_(FumoEntity.class,
                    new AABB(block).m_82400_(3.0));
            h.m_246336_(result.m_19077_() && found.size() == 1,
                    "Scaled placement works on " + face);
            FumoEntity entity = found.get(0);
            // A 2x body must stay fully outside the clicked face with a 0.003 gap: its top sits
            // 0.003 below the block for DOWN, and its max x sits 0.003 before the block's x for
            // WEST.
            close(h, face == Direction.DOWN ? entity.m_20191_().f_82292_
                            : entity.m_20191_().f_82291_,
                    face == Direction.DOWN ? block.m_123342_() - 0.003
                            : block.m_123341_() - 0.003,
                    "Scaled body stays outside clicked face");
            // The entity is removed before the next face so that the count check stays at exactly
            // one.
            entity.m_146870_();
        }
        h.m_177412_();
    }
}
