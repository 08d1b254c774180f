/*
 * Drives the physics plush entity on a running server through game tests that build terrain, spawn
 * plushes, push them and then assert on their state. Two shared helpers are used throughout: floor
 * lays a 12 by 12 layer at local y=0, so its top is local y=1, and spawn places a new FumoEntity
 * at offsets from the test origin. Most tests either assert straight away or schedule a deferred
 * check that asserts on the settled state and then ends the test. Tests that change the server's
 * PhysicsSettings put the old values back in a finally block, so a failed assertion does not leave
 * altered physics for later tests.
 */
package net.lanlera.nnf.test;

import java.util.List;
import java.util.Map;

import net.lanlera.nnf.FumoEntity;
import net.lanlera.nnf.Nnf;
import net.lanlera.nnf.PhysicsSettings;
import net.lanlera.nnf.model.GlbModel;
import net.lanlera.nnf.model.ModelCatalog;
import net.lanlera.nnf.physics.RigidBody;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Server-side regressions for physics entity behavior. */
@GameTestHolder("nef")
@PrefixGameTestTemplate(false)
@SuppressWarnings("removal")
public final class FumoGameTests
{
    /**
     * Creates a plush and adds it to the test level, with x, y and z added to the block position
     * that helper derives from the zero origin; for example, 5.5, 1.0, 5.5 centres the plush over
     * local block (5, 0, 5), standing on the floor top.
     */
    private static FumoEntity spawn(GameTestHelper helper, double x, double y, double z)
    {
        FumoEntity fumo = new FumoEntity(Nnf.FUMO.get(), helper.m_177100_());
        BlockPos origin = helper.m_177449_(BlockPos.f_121853_);
        fumo.m_6034_(origin.m_123341_() + x, origin.m_123342_() + y, origin.m_123343_() + z);
        helper.m_177100_().m_7967_(fumo);
        return fumo;
    }

    /**
     * Covers local x and z 0..11 at y=0, so each spawn position used by these tests (x and z
     * between 2 and 6) has a floor block under it.
     */
    private static void floor(GameTestHelper helper)
    {
        for(int x = 0; x < 12; x++)
            for(int z = 0; z < 12; z++)
                helper.m_177245_(new BlockPos(x, 0, z), Blocks.f_50069_);
    }

    /**
     * The plush is dropped from 5 blocks above the origin, about 4 above the floor top, while
     * spinning on all three axes, so the deferred check shows that rotation and bounces die out
     * rather than leaving it hovering or creeping.
     */
    @GameTest(m_177046_ = "empty", m_177042_ = 120)
    public static void fallsAndSettles(GameTestHelper helper)
    {
        floor(helper);
        FumoEntity fumo = spawn(helper, 5.5D, 5.0D, 5.5D);
        fumo.setSpin(9.0F, 4.0F, 8.0F);
        // The floor top is local y=1.
        double expectedUpright = helper.m_177449_(BlockPos.f_121853_).m_123342_() + 1;
        // At the deferred check, y must lie within 0.025 of the floor top and speed must be under
        // 0.015.
        helper.m_177127_(100L, () -> {
            helper.m_246336_(Math.abs(fumo.m_20186_() - expectedUpright) < 0.025D,
                    "Plush must rest on the stone floor");
            helper.m_246336_(fumo.m_20184_().m_82553_() < 0.015D,
                    "Plush must settle rather than jitter");
            helper.m_177412_();
        });
    }

    /**
     * A wall column of blocks at local x=4, rising from y=1 to 5, stands 1.5 blocks ahead of a
     * plush moving at 0.85 per step along +x, so it reaches the wall within the first couple of
     * steps.
     */
    @GameTest(m_177046_ = "empty", m_177042_ = 30)
    public static void wallBounce(GameTestHelper helper)
    {
        floor(helper);
        for(int y = 1; y < 6; y++)
            for(int z = 0; z < 12; z++)
                helper.m_177245_(new BlockPos(4, y, z), Blocks.f_50069_);
        FumoEntity fumo = spawn(helper, 2.5D, 3.0D, 5.5D);
        fumo.m_20334_(0.85D, 0.0D, 0.0D);
        double wall = helper.m_177449_(new BlockPos(4, 0, 0)).m_123341_();
        helper.m_177127_(4L, () -> {
            // The collider's maximum x may exceed the wall face by at most 0.001, and x velocity
            // must have turned negative by the deferred check.
            helper.m_246336_(fumo.m_20191_().f_82291_ <= wall + 1.0E-3D, "No wall penetration");
            helper.m_246336_(fumo.m_20184_().f_82479_ < 0.0D, "Collision must reverse horizontal motion");
            helper.m_177412_();
        });
    }

    /**
     * Fills local x and z 2..8, y 1..4 with fluid, the lava block when lava is true and the water
     * block otherwise, leaving the floor as the pool bottom.
     */
    private static void pool(GameTestHelper helper, boolean lava)
    {
        floor(helper);
        for(int x = 2; x < 9; x++)
            for(int z = 2; z < 9; z++)
                for(int y = 1; y < 5; y++)
                    helper.m_177245_(new BlockPos(x, y, z), lava ? Blocks.f_49991_ : Blocks.f_49990_);
    }

    /**
     * The plush starts at local y=2, inside the pool, moving at 0.15 along +x.
     */
    @GameTest(m_177046_ = "empty", m_177042_ = 30)
    public static void waterBuoyancy(GameTestHelper helper)
    {
        pool(helper, false);
        FumoEntity fumo = spawn(helper, 5.5D, 2.0D, 5.5D);
        fumo.m_20334_(0.15D, 0.0D, 0.0D);
        helper.m_177127_(2L, () -> {
            // Upward speed above 0.04 is the line that the lava test must stay below, so the same
            // number separates the two fluids.
            helper.m_246336_(fumo.m_20184_().f_82480_ > 0.04D,
                    "Submerged plush must float upwards in water");
            helper.m_246336_(fumo.m_20184_().f_82479_ < 0.15D,
                    "Water drag must slow horizontal motion");
            helper.m_177412_();
        });
    }

    /**
     * Same setup as waterBuoyancy, but the bounds are tighter: upward speed must be positive yet
     * under 0.04, and x speed must drop from 0.15 to under 0.09, a loss of more than 40 percent.
     */
    @GameTest(m_177046_ = "empty", m_177042_ = 30)
    public static void lavaViscosity(GameTestHelper helper)
    {
        pool(helper, true);
        FumoEntity fumo = spawn(helper, 5.5D, 2.0D, 5.5D);
        fumo.m_20334_(0.15D, 0.0D, 0.0D);
        helper.m_177127_(2L, () -> {
            helper.m_246336_(!fumo.m_213877_(),
                    "Plush must survive lava");
            helper.m_246336_(fumo.m_20184_().f_82480_ > 0.0D
                    && fumo.m_20184_().f_82480_ < 0.04D,
                    "Lava buoyancy must be weaker than water");
            helper.m_246336_(fumo.m_20184_().f_82479_ < 0.09D,
                    "Lava drag must be stronger than water");
            helper.m_177412_();
        });
    }

    /**
     * Round-trips facing, spin, stored item, velocity and one embedded arrow through a CompoundTag
     * into a fresh entity, with no floor and no waiting, so nothing but the save and load can
     * change the values checked.
     */
    @GameTest(m_177046_ = "empty", m_177042_ = 20)
    public static void saveLoadWithArrows(GameTestHelper helper)
    {
        FumoEntity fumo = spawn(helper, 5.5D, 2.0D, 5.5D);
        fumo.setFacing(75.0F);
        fumo.setSpin(4.0F, 5.0F, 6.0F);
        fumo.setStoredItem(new ItemStack(Nnf.CIRNO.get()));
        fumo.m_20334_(0.2D, 0.3D, -0.1D);
        // The arrow is embedded 0.25 along x and 0.4 up from the plush position, pointing along
        // -x.
        fumo.embedArrow(fumo.m_20182_().m_82520_(0.25D, 0.4D, 0.0D), new Vec3(-1.0D, 0.0D, 0.0D));

        CompoundTag nbt = new CompoundTag();
        fumo.m_20240_(nbt);
        FumoEntity restored = new FumoEntity(Nnf.FUMO.get(), helper.m_177100_());
        restored.m_20258_(nbt);

        // Spin and the stored item are written but not checked on the restored entity; only arrow
        // count, yaw and velocity are.
        helper.m_246336_(restored.arrows().size() == 1, "Embedded arrows must persist");
        helper.m_246336_(Math.abs(restored.renderYaw(1.0F) - 75.0F) < 1.0E-3D,
                "Orientation must persist");
        helper.m_246336_(restored.m_20184_().m_82554_(new Vec3(0.2D, 0.3D, -0.1D)) < 1.0E-3D,
                "Velocity must persist");
        helper.m_177412_();
    }


    /**
     * An arrow is spawned 2 blocks on the -x side of the plush and 0.36 above its position, moving
     * at 0.85 along +x, so it covers the gap in about three steps (2 / 0.85 is about 2.35) before
     * the deferred check.
     */
    @GameTest(m_177046_ = "empty", m_177042_ = 30)
    public static void arrowsActuallyStick(GameTestHelper helper)
    {
        floor(helper);
        FumoEntity fumo = spawn(helper, 6.0D, 1.0D, 5.5D);
        Arrow arrow = new Arrow(helper.m_177100_(), fumo.m_20185_() - 2.0D, fumo.m_20186_() + 0.36D, fumo.m_20189_());
        arrow.m_20242_(true);
        arrow.m_20334_(0.85D, 0.0D, 0.0D);
        helper.m_177100_().m_7967_(arrow);

        helper.m_177127_(6L, () -> {
            // The arrow entity itself must be gone, one arrow must be attached to the plush, and
            // the plush must move along +x, the direction of the shot.
            helper.m_246336_(arrow.m_213877_(), "Hitting arrow must be consumed by attachment");
            helper.m_246336_(fumo.arrows().size() == 1,
                    "Projectile impact event must attach one arrow");
            helper.m_246336_(fumo.m_20184_().f_82479_ > 0.0D,
                    "Arrow must transfer momentum to the plush");
            helper.m_177412_();
        });
    }

    /**
     * The same interaction is run twice: once as a plain right click, which must only start
     * petting, and once with the player sneaking, which must remove the plush and give back one
     * item.
     */
    @GameTest(m_177046_ = "empty", m_177042_ = 30)
    public static void petAndPickup(GameTestHelper helper)
    {
        floor(helper);
        FumoEntity fumo = spawn(helper, 5.5D, 1.0D, 5.5D);
        fumo.embedArrow(fumo.m_20182_().m_82520_(0.25D, 0.4D, 0.0D), new Vec3(-1.0D, 0.0D, 0.0D));
        Player player = helper.m_177368_();
        player.m_6034_(fumo.m_20185_() + 2.0D, fumo.m_20186_(), fumo.m_20189_());

        fumo.m_6096_(player, InteractionHand.MAIN_HAND);
        // Progress read right after the click must fall in [0, 18).
        helper.m_246336_(fumo.petProgress(0.0F) >= 0.0F
                && fumo.petProgress(0.0F) < 18.0F,
                "Right click must trigger pet animation");
        helper.m_246336_(!fumo.m_213877_(), "Petting must not pick up the plush");

        player.m_20260_(true);
        fumo.m_6096_(player, InteractionHand.MAIN_HAND);
        helper.m_246336_(fumo.m_213877_(), "Shift right click must remove placed entity");
        helper.m_246336_(player.m_150109_().m_18947_(Nnf.CIRNO.get()) == 1,
                "Pickup must return exactly one item");
        // The returned item is read from slot 0, where the stuck arrow from the plush must be kept
        // under FumoArrows, in a list named Hits with one entry.
        ItemStack stored = player.m_150109_().m_8020_(0);
        // List type 10 is a list of compound tags.
        helper.m_246336_(stored.m_41782_() && stored.m_41783_().m_128469_("FumoArrows")
                .m_128437_("Hits", 10).size() == 1,
                "Pickup must preserve stuck arrows");
        helper.m_177412_();
    }


    /**
     * Places a plush on the top face of the floor block at local (5, 0, 5), then on the north face
     * of a block set at local (5, 3, 5) with the player turned 30 degrees.
     */
    @GameTest(m_177046_ = "empty", m_177042_ = 20)
    public static void itemPlacesOnBlock(GameTestHelper helper)
    {
        floor(helper);
        Player player = helper.m_177368_();
        BlockPos supportRel = new BlockPos(5, 0, 5);
        BlockPos support = helper.m_177449_(supportRel);
        // The hit point is derived from the support block and raised by 1; the player stands 1
        // higher and 2 back along -z.
        Vec3 hit = Vec3.m_82539_(support).m_82520_(0.0D, 1.0D, 0.0D);
        player.m_146884_(hit.m_82520_(0.0D, 1.0D, -2.0D));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Nnf.CIRNO.get()));

        InteractionResult result = Nnf.CIRNO.get().m_6225_(new UseOnContext(player,
                InteractionHand.MAIN_HAND, new BlockHitResult(hit, Direction.UP, support, false)));

        // Placed plushes are searched in a thin box from the hit point up 0.8, widened by 0.1 on
        // every side, so exactly one must appear there.
        List<FumoEntity> spawned = helper.m_177100_().m_45976_(FumoEntity.class,
                new AABB(hit, hit.m_82520_(0.01D, 0.8D, 0.01D)).m_82400_(0.1D));
        helper.m_246336_(result.m_19077_() && spawned.size() == 1,
                "Right click on block must place one plush");
        helper.m_246336_(player.m_21205_().m_41619_(),
                "Survival placement must consume the item");
        // The placed plush's y must be within 0.01 of the hit point's y.
        helper.m_246336_(Math.abs(spawned.get(0).m_20186_() - hit.f_82480_) < 0.01D,
                "Placed plush must sit at clicked block height");
        helper.m_177245_(new BlockPos(5, 3, 5), Blocks.f_50069_);
        BlockPos wall = helper.m_177449_(new BlockPos(5, 3, 5));
        player.m_146922_(30.0F);
        // The hand is refilled because the first placement emptied it.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Nnf.CIRNO.get()));
        helper.m_246336_(Nnf.CIRNO.get().m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(
                Vec3.m_82539_(wall).m_82520_(0.0D, 0.5D, -0.5D), Direction.NORTH, wall, false))).m_19077_(),
                "A plush must place on the side of a block seen at an angle");
        helper.m_177412_();
    }

    /**
     * The player is put at a position derived from local (5, 2, 5), turned with 0 and -40, and
     * uses the item without a block hit, which must spawn one plush within 1.5 of the player's box
     * moving faster than 0.7.
     */
    @GameTest(m_177046_ = "empty", m_177042_ = 20)
    public static void itemThrowsIntoAir(GameTestHelper helper)
    {
        floor(helper);
        Player player = helper.m_177368_();
        BlockPos eyeSupport = helper.m_177449_(new BlockPos(5, 2, 5));
        player.m_146884_(Vec3.m_82539_(eyeSupport));
        player.m_146922_(0.0F);
        player.m_146926_(-40.0F);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Nnf.CIRNO.get()));

        InteractionResultHolder<ItemStack> result = Nnf.CIRNO.get().m_7203_(helper.m_177100_(), player, InteractionHand.MAIN_HAND);
        List<FumoEntity> spawned = helper.m_177100_().m_45976_(FumoEntity.class,
                player.m_20191_().m_82400_(1.5D));
        helper.m_246336_(result.m_19089_().m_19077_() && spawned.size() == 1,
                "Right click into air must spawn one thrown plush");
        helper.m_246336_(spawned.get(0).m_20184_().m_82553_() > 0.7D,
                "Thrown plush must have launch velocity");
        helper.m_246336_(player.m_21205_().m_41619_(),
                "Survival throw must consume the item");
        // Each plush found is removed before the test ends.
        spawned.forEach(Entity::m_146870_);
        helper.m_177412_();
    }

    /**
     * The block at local (5, 1, 5) fills the space above the clicked face, so the use must return
     * FAIL, spawn nothing in the search box and leave the stack count at 1.
     */
    @GameTest(m_177046_ = "empty", m_177042_ = 20)
    public static void blockedPlacementDoesNotThrow(GameTestHelper helper)
    {
        floor(helper);
        helper.m_177245_(new BlockPos(5, 1, 5), Blocks.f_50069_);
        Player player = helper.m_177368_();
        BlockPos support = helper.m_177449_(new BlockPos(5, 0, 5));
        Vec3 hit = Vec3.m_82539_(support).m_82520_(0.0D, 1.0D, 0.0D);
        player.m_146884_(hit.m_82520_(0.0D, 1.0D, -2.0D));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Nnf.CIRNO.get()));

        InteractionResult result = Nnf.CIRNO.get().m_6225_(new UseOnContext(player,
                InteractionHand.MAIN_HAND, new BlockHitResult(hit, Direction.UP, support, false)));
        List<FumoEntity> spawned = helper.m_177100_().m_45976_(FumoEntity.class,
                new AABB(hit, hit.m_82520_(0.01D, 0.8D, 0.01D)).m_82400_(0.1D));
        helper.m_246336_(result == InteractionResult.FAIL && spawned.isEmpty(),
                "Blocked placement must neither place nor throw");
        helper.m_246336_(player.m_21205_().m_41613_() == 1,
                "Failed placement must retain the item");
        helper.m_177412_();
    }

    /**
     * Rotating the body up vector (0, 1, 0) by pi/2 about Z gives (-1, 0, 0), so up.y starts at 0
     * and must still be under 0.15 in size at the deferred check; the spawn height 1.005 leaves
     * 0.005 above the floor top.
     */
    @GameTest(m_177046_ = "empty", m_177042_ = 140)
    public static void staysOnSideInsteadOfSelfRighting(GameTestHelper helper)
    {
        floor(helper);
        // A ninety degree roll about Z lays the plush on its side.
        FumoEntity fumo = spawn(helper, 5.5D, 1.005D, 5.5D);
        fumo.setOrientation(new Quaternionf().rotationZ((float)Math.PI * 0.5F));
        helper.m_177127_(100L, () -> {
            Vector3f up = fumo.orientation(1.0F)
                    .transform(new Vector3f(0.0F, 1.0F, 0.0F));
            helper.m_246336_(Math.abs(up.y) < 0.15D,
                    "A side-resting plush must NOT turn itself upright: up.y=" + up.y);
            // While the plush lies on its side, the collider height must be 0.56 within 0.04.
            helper.m_246336_(Math.abs(fumo.m_20191_().m_82376_() - 0.56D) < 0.04D,
                    "Collider must rotate with the body");
            helper.m_246336_(fumo.m_20184_().m_82553_() < 0.02D,
                    "Side-resting plush must settle");
            helper.m_177412_();
        });
    }

    /**
     * A rotation of pi about X turns up (0, 1, 0) into (0, -1, 0), so up.y starts at -1 and must
     * stay below -0.9.
     */
    @GameTest(m_177046_ = "empty", m_177042_ = 140)
    public static void staysUpsideDown(GameTestHelper helper)
    {
        floor(helper);
        FumoEntity fumo = spawn(helper, 5.5D, 1.005D, 5.5D);
        fumo.setOrientation(new Quaternionf().rotationX((float)Math.PI));
        helper.m_177127_(100L, () -> {
            Vector3f up = fumo.orientation(1.0F)
                    .transform(new Vector3f(0.0F, 1.0F, 0.0F));
            helper.m_246336_(up.y < -0.9D,
                    "Upside-down plush must remain upside down, not snap to bottom");
            helper.m_177412_();
        });
    }


    /**
     * The player stands 2 blocks back along -z from the plush and hits it once with knockbackPower
     * set to 1.8, and z velocity must go above 1.7 straight after the hit.
     */
    @GameTest(m_177046_ = "empty", m_177042_ = 30)
    public static void leftClickHasStrongerConfigurableKnockback(GameTestHelper helper)
    {
        FumoEntity fumo = spawn(helper, 5.5D, 2.0D, 5.5D);
        Player player = helper.m_177368_();
        player.m_146884_(fumo.m_20182_().m_82520_(0.0D, 0.0D, -2.0D));
        player.m_146922_(0.0F);
        PhysicsSettings settings = PhysicsSettings.get(helper.m_177100_().m_7654_());
        double oldKnockback = settings.knockbackPower;
        try
        {
            settings.knockbackPower = 1.8D;
            // The damage source is built from the player, so the launch direction comes from the
            // player's placement.
            fumo.m_6469_(helper.m_177100_().m_269111_().m_269075_(player), 1.0F);
            helper.m_246336_(fumo.m_20184_().f_82481_ > 1.7D,
                    "Left click must use configured launch impulse, not old tiny nudge");
        }
        finally
        {
            // Restores the power even when the assertion throws, because the settings object is
            // taken from the server and is not a copy for this test.
            settings.knockbackPower = oldKnockback;
        }
        fumo.m_146870_();
        helper.m_177412_();
    }

    /**
     * Checks four command paths against the live settings object: valid values are applied, the
     * applied values survive a save into a new CompoundTag and a load, a negative gravity is
     * refused, and a source rebuilt with 0 in place of 4 cannot change values.
     */
    @GameTest(m_177046_ = "empty", m_177042_ = 30)
    public static void commandSettingsAndPersistence(GameTestHelper helper)
    {
        MinecraftServer server = helper.m_177100_().m_7654_();
        PhysicsSettings settings = PhysicsSettings.get(server);
        double oldGravity = settings.gravity;
        double oldKnockback = settings.knockbackPower;
        try
        {
            CommandSourceStack operator = server.m_129893_()
                    .m_81325_(4)
                    .m_81324_();
            server.m_129892_().m_230957_(operator, "nef Gravity 0.08");
            server.m_129892_().m_230957_(operator, "nef KnockbackPower 2.2");
            helper.m_246336_(Math.abs(settings.gravity - 0.08D) < 1.0E-8D
                    && Math.abs(settings.knockbackPower - 2.2D) < 1.0E-8D,
                    "Commands must update live world settings");

            // The values are written into a fresh CompoundTag and read back into a separate
            // object, so the check does not depend on the live instance.
            PhysicsSettings loaded = PhysicsSettings.load(settings.m_7176_(new CompoundTag()));
            helper.m_246336_(Math.abs(loaded.gravity - 0.08D) < 1.0E-8D
                    && Math.abs(loaded.knockbackPower - 2.2D) < 1.0E-8D,
                    "World settings must survive NBT save/load");
            server.m_129892_().m_230957_(operator, "nef Gravity -1");
            // Exact equality is used because a refused command must leave the stored 0.08
            // untouched.
            helper.m_246336_(settings.gravity == 0.08D, "Negative gravity must be rejected");

            CommandSourceStack normal = operator.m_81325_(0);
            server.m_129892_().m_230957_(normal, "nef KnockbackPower 4");
            helper.m_246336_(settings.knockbackPower == 2.2D,
                    "Non-operators must not change physics");
        }
        finally
        {
            // The finally block writes back both old values, then calls m_77762_ on the settings.
            settings.gravity = oldGravity;
            settings.knockbackPower = oldKnockback;
            settings.m_77762_();
        }
        helper.m_177412_();
    }



    /**
     * Reads the model catalog and checks which GLB entries are present: test_scan must have 10000
     * triangles and star 40, while broken and external_image must be absent. It then round-trips a
     * test_scan item through a plush save and load.
     */
    @GameTest(m_177046_ = "empty", m_177042_ = 20)
    public static void customGlbStartupAndItemRoundTrip(GameTestHelper helper)
    {
        Map<String, GlbModel.Model> models = ModelCatalog.models();
        helper.m_246336_(models.containsKey("test_scan"), "Embedded-texture GLB must load at game startup");
        helper.m_246336_(models.get("test_scan").triangles() == 10000, "All scan triangles must be read");
        helper.m_246336_(!models.containsKey("broken"), "Malformed GLB must be skipped without breaking startup");
        helper.m_246336_(!models.containsKey("external_image"), "External texture URLs must be rejected");
        helper.m_246336_(models.containsKey("star") && models.get("star").triangles() == 40,
                "Untextured GLB with generated normals must load");

        ItemStack stack = ModelCatalog.item("test_scan");
        FumoEntity fumo = spawn(helper, 5.5D, 2.0D, 5.5D);
        fumo.setStoredItem(stack);
        CompoundTag nbt = new CompoundTag();
        fumo.m_20240_(nbt);
        FumoEntity restored = new FumoEntity(Nnf.FUMO.get(), helper.m_177100_());
        restored.m_20258_(nbt);
        helper.m_246336_(restored.getModelId().equals("test_scan"), "Custom model ID must survive save/load");
        // The item the restored entity returns for picking must map back to the same catalog id.
        helper.m_246336_(ModelCatalog.id(restored.m_142340_()).equals("test_scan"),
                "Picking custom Fumo must preserve variant");
        helper.m_177412_();
    }

    /**
     * Uses RigidBody directly, without an entity. An impulse of (1, 0, 0) applied 0.25 above the
     * center gives a torque of r x J = (0, 0.25, 0) x (1, 0, 0) = (0, 0, -0.25), so omega is
     * nonzero and one step must change rotation.z by more than 0.02 in size.
     */
    @GameTest(m_177046_ = "empty", m_177042_ = 20)
    public static void torqueAndZeroGravity(GameTestHelper helper)
    {
        RigidBody body = new RigidBody();
        body.center = new Vec3(0.0D, 5.0D, 0.0D);
        body.impulse(new Vec3(1.0D, 0.0D, 0.0D), body.center.m_82520_(0.0D, 0.25D, 0.0D));
        helper.m_246336_(body.omega.m_82553_() > 0.1D, "Off-center impulse must create angular momentum");
        double y = body.center.f_82480_;
        // The step gets an empty list and zero arguments, and the center's y must stay within 1e-8
        // of its value before the step.
        body.step(List.of(), 0.0D, 0.0D, false, Vec3.f_82478_);
        helper.m_246336_(Math.abs(body.center.f_82480_ - y) < 1.0E-8D, "Zero gravity must not cause falling");
        helper.m_246336_(Math.abs(body.rotation.z) > 0.02D, "Angular momentum must rotate the actual body");
        helper.m_177412_();
    }

    /**
     * Two deferred checks run in order: the first requires the resting plush to be sleeping and
     * then replaces the block under it, and the second requires it to have dropped more than 0.1
     * below the floor top.
     */
    @GameTest(m_177046_ = "empty", m_177042_ = 140)
    public static void sleepingBodyWakesWhenSupportRemoved(GameTestHelper helper)
    {
        floor(helper);
        FumoEntity fumo = spawn(helper, 5.5D, 1.003D, 5.5D);
        double groundY = helper.m_177449_(BlockPos.f_121853_).m_123342_() + 1;
        helper.m_177127_(80L, () -> {
            helper.m_246336_(fumo.isPhysicsSleeping(),
                    "Stationary plush must stop continuously running the SAT solver");
            helper.m_177245_(new BlockPos(5, 0, 5), Blocks.f_50016_);
        });
        helper.m_177127_(100L, () -> {
            helper.m_246336_(fumo.m_20186_() < groundY - 0.1D,
                    "Sleeping plush must wake and fall after removing support");
            helper.m_177412_();
        });
    }

    /**
     * Once the resting plush is sleeping, a single hit from a player 2 blocks back along -z must
     * wake it and give it a speed above 0.5 at once, with no steps in between.
     */
    @GameTest(m_177046_ = "empty", m_177042_ = 140)
    public static void sleepingBodyWakesOnPunch(GameTestHelper helper)
    {
        floor(helper);
        FumoEntity fumo = spawn(helper, 5.5D, 1.003D, 5.5D);
        helper.m_177127_(80L, () -> {
            helper.m_246336_(fumo.isPhysicsSleeping(),
                    "Stationary plush should sleep before interaction; velocity=" + fumo.m_20184_()
                            + ", pos=" + fumo.m_20182_());
            Player player = helper.m_177368_();
            player.m_146884_(fumo.m_20182_().m_82520_(0.0D, 0.0D, -2.0D));
            player.m_146922_(0.0F);
            fumo.m_6469_(helper.m_177100_().m_269111_().m_269075_(player), 1.0F);
            helper.m_246336_(!fumo.isPhysicsSleeping() && fumo.m_20184_().m_82553_() > 0.5D,
                    "Punch must instantly wake the body with its configured impulse");
            helper.m_177412_();
        });
    }

}
