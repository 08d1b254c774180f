/*
 * Simulates a placed plush as a rigid body driven by RigidBody, with orientation, pet timing,
 * embedded arrows, model id and size kept in synced entity data. On the server each update copies
 * the entity's position and motion into the body, steps it against nearby block boxes, gravity and
 * sampled fluid, then writes the result back through commitBody and pushes the rotation to
 * clients. Clients only smooth position and copy the synced rotation. Player and plush contacts,
 * punches, projectiles and resizing all feed the same body and wake it from a rest state that
 * skips simulation. The plush converts to and from an item carrying its model, scale, arrows and
 * name, and saves those fields with its rotation and spin.
 */
package net.lanlera.nnf;

import java.util.ArrayList;
import java.util.List;

import net.lanlera.nnf.model.ModelCatalog;
import net.lanlera.nnf.physics.RigidBody;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class FumoEntity extends Entity
{
    /**
     * Synced entries: current orientation, the game time at which the pet animation ends (0 if
     * never petted), the arrow list under a "Hits" key, the model id and the size factor.
     */
    private static final EntityDataAccessor<Quaternionf> ROT = SynchedEntityData.m_135353_(FumoEntity.class, EntityDataSerializers.f_268624_);
    private static final EntityDataAccessor<Long> PET_UNTIL = SynchedEntityData.m_135353_(FumoEntity.class, EntityDataSerializers.f_244073_);
    private static final EntityDataAccessor<CompoundTag> ARROWS = SynchedEntityData.m_135353_(FumoEntity.class, EntityDataSerializers.f_135042_);
    private static final EntityDataAccessor<String> MODEL = SynchedEntityData.m_135353_(FumoEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<Float> SCALE = SynchedEntityData.m_135353_(FumoEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Holds center, velocity, spin and rotation; the entity's position and motion are copied in
     * before each use and written back after, so the two stay in step.
     */
    private final RigidBody body = new RigidBody();
    /**
     * Rotation at the start of the current update, the starting point of the slerp in orientation.
     */
    private final Quaternionf oldRotation = new Quaternionf();
    private ItemStack storedItem = ItemStack.f_41583_;
    /**
     * Smoothing target and the updates left to reach it, both set by m_6453_.
     */
    private Vec3 interpolationTarget = Vec3.f_82478_;
    private int interpolationSteps;
    /**
     * Stays false until the client has copied a synced rotation once, so the first frame doesn't
     * slerp from identity.
     */
    private boolean hadOrientation;
    private int hitSoundCooldown;
    private int punchCooldown;
    /**
     * Counts consecutive still updates; after 30 the body sleeps at sleepAnchor and stepping is
     * skipped until something disturbs it.
     */
    private int restTicks;
    private boolean sleeping;
    private Vec3 sleepAnchor = Vec3.f_82478_;
    private void wake() { this.sleeping = false; this.restTicks = 0; }
    public boolean isPhysicsSleeping() { return this.sleeping; }

    public FumoEntity(EntityType<? extends FumoEntity> type, Level level) { super(type, level); m_20242_(true); }
    protected void m_8097_() { this.f_19804_.m_135372_(ROT, new Quaternionf()); this.f_19804_.m_135372_(PET_UNTIL, 0L); this.f_19804_.m_135372_(ARROWS, new CompoundTag()); this.f_19804_.m_135372_(MODEL, ModelCatalog.BUILTIN); this.f_19804_.m_135372_(SCALE, PlushSize.DEFAULT); }
    /**
     * Falls back to PlushSize.DEFAULT while the data store or its SCALE entry doesn't exist yet,
     * since dimensions can be asked for before the entries are defined.
     */
    public float getPlushScale() { return this.f_19804_ != null && this.f_19804_.m_285897_(SCALE) ? this.f_19804_.m_135370_(SCALE) : PlushSize.DEFAULT; }
    @Override public EntityDimensions m_6972_(Pose pose) { return super.m_6972_(pose).m_20388_(getPlushScale()); }
    /**
     * Restores the base position after dimensions are recomputed, so a size change grows or
     * shrinks the plush from its base.
     */
    private void applySize() { Vec3 anchor = m_20182_(); this.body.setScale(getPlushScale()); m_6210_(); m_146884_(anchor); refreshBox(); wake(); }
    /**
     * body is null while the base constructor is still running, because field initializers run
     * after super; any later SCALE change, including one received by a client, re-applies the
     * size.
     */
    @Override public void m_7350_(EntityDataAccessor<?> key) { super.m_7350_(key); if (SCALE.equals(key) && this.body != null) applySize(); }
    public void setPlushScale(float value) { float size = PlushSize.sanitize(value); this.f_19804_.m_135381_(SCALE, size); this.body.setScale(size); refreshBox(); wake(); }
    /**
     * Refused on the client. Only growth is checked: a body with the current rotation and new
     * scale, resting on the same base and inflated by 0.002, must fit without collision, otherwise
     * nothing changes and false is returned. Shrinking always proceeds.
     */
    public boolean tryResize(float value) { if (this.m_9236_().f_46443_) return false; float size = PlushSize.sanitize(value); if (size > getPlushScale()) { RigidBody candidate = new RigidBody(); candidate.rotation.set(this.body.rotation); candidate.setScale(size); candidate.center = this.m_20182_().m_82520_(0, candidate.extent().f_82480_, 0); if (!this.m_9236_().m_45756_(this, candidate.bounds().m_82406_(0.002D))) return false; } setPlushScale(size); this.f_19812_ = true; return true; }
    /**
     * Degrees to radians about the vertical axis: 90 becomes about 1.5708.
     */
    public void setFacing(float degrees) { setOrientation(new Quaternionf().rotationY(degrees * 0.017453292F)); }
    public void setOrientation(Quaternionf q) { wake(); this.body.rotation.set(q).normalize(); this.oldRotation.set(this.body.rotation); syncRotation(); refreshBox(); }
    public void setSpin(float x, float y, float z) { wake(); this.body.omega = new Vec3(x * 0.017453292F, y * 0.017453292F, z * 0.017453292F); }
    /**
     * Interpolates from the rotation held at the start of the update to the current one; partial
     * 0.5 gives the halfway rotation.
     */
    public Quaternionf orientation(float partial) { return new Quaternionf(this.oldRotation).slerp(this.body.rotation, partial); }
    /**
     * Takes the YXZ Euler decomposition and converts radians to degrees; renderPitch and
     * renderRoll use its x and z parts.
     */
    public float renderYaw(float partial) { return orientation(partial).getEulerAnglesYXZ(new Vector3f()).y * 57.295776F; }
    public float renderPitch(float partial) { return orientation(partial).getEulerAnglesYXZ(new Vector3f()).x * 57.295776F; }
    public float renderRoll(float partial) { return orientation(partial).getEulerAnglesYXZ(new Vector3f()).z * 57.295776F; }

    /**
     * Sums each local axis's vertical reach weighted 0.28, 0.36, 0.28: upright (identity) gives
     * 0.36 times scale, and lying on its side with local x pointing up gives 0.28 times scale.
     */
    public double centerOffset(float partial) { Quaternionf r = orientation(partial); Vec3 x = RigidBody.transform(r, new Vec3(1, 0, 0)); Vec3 y = RigidBody.transform(r, new Vec3(0, 1, 0)); Vec3 z = RigidBody.transform(r, new Vec3(0, 0, 1)); return (Math.abs(x.f_82480_) * 0.28D + Math.abs(y.f_82480_) * 0.36D + Math.abs(z.f_82480_) * 0.28D) * getPlushScale(); }
    /**
     * The entity position is the body's base, so the center sits extent().y above it; commitBody
     * does the inverse.
     */
    public Vec3 bodyCenter() { return m_20182_().m_82520_(0, this.body.extent().f_82480_, 0); }
    public String getModelId() { return this.f_19804_.m_135370_(MODEL); }
    /**
     * Keeps a single-count copy for dropping, takes model and size from the stack, moves any
     * FumoArrows compound into synced data and strips it from the kept copy so asItem doesn't
     * carry it twice, and copies a custom name.
     */
    public void setStoredItem(ItemStack stack) { this.storedItem = stack.m_41777_(); this.storedItem.m_41764_(1); this.f_19804_.m_135381_(MODEL, ModelCatalog.id(stack)); setPlushScale(PlushSize.fromItem(stack)); if (stack.m_41782_() && stack.m_41783_().m_128425_("FumoArrows", 10)) this.f_19804_.m_135381_(ARROWS, stack.m_41783_().m_128469_("FumoArrows").m_6426_()); if (this.storedItem.m_41782_()) this.storedItem.m_41783_().m_128473_("FumoArrows"); if (stack.m_41788_()) m_6593_(stack.m_41786_()); }
    /**
     * Updates since petting began plus partial, or -1 if never petted: petted at time 100 sets end
     * 118, so at time 109 with partial 0.5 this gives 9.5; it keeps rising past 18 once the
     * animation ends.
     */
    public float petProgress(float partial) { long end = this.f_19804_.m_135370_(PET_UNTIL); return end == 0 ? -1F : (18 - (end - m_9236_().m_46467_()) + partial); }
    public ListTag arrows() { return this.f_19804_.m_135370_(ARROWS).m_128437_("Hits", 10); }
    /**
     * A fresh quaternion is stored so the synced entry gets a new value instead of sharing the
     * body's mutable one.
     */
    private void syncRotation() { this.f_19804_.m_135381_(ROT, new Quaternionf(this.body.rotation)); }
    private void refreshBox() { this.body.center = bodyCenter(); this.m_20011_(this.body.bounds()); }
    /**
     * Places the entity so its base lies extent().y below the body center, then copies bounds and
     * velocity back.
     */
    private void commitBody() { Vec3 extent = this.body.extent(); m_6034_(this.body.center.f_82479_, this.body.center.f_82480_ - extent.f_82480_, this.body.center.f_82481_); this.m_20011_(this.body.bounds()); this.m_20256_(this.body.velocity); }

    @Override public void m_8119_()
    {
        // Captured before any change so orientation interpolates across this update.
        super.m_8119_(); this.oldRotation.set(this.body.rotation);
        if (this.m_9236_().f_46443_)
        {
            // Moves 1/steps of the remaining distance: with 3 steps it covers 1/3, then 1/2, then
            // all that is left, arriving on the third update.
            if (this.interpolationSteps > 0) { m_146884_(m_20182_().m_165921_(this.interpolationTarget, 1D / this.interpolationSteps--)); }
            this.body.rotation.set(this.f_19804_.m_135370_(ROT)); if (!this.hadOrientation) { this.oldRotation.set(this.body.rotation); this.hadOrientation = true; }
            refreshBox(); return;
        }
        // Removed once it falls 64 blocks below the level's lowest height.
        if (this.m_20186_() < this.m_9236_().m_141937_() - 64) { this.m_146870_(); return; }
        if (this.hitSoundCooldown > 0) this.hitSoundCooldown--;
        if (this.punchCooldown > 0) this.punchCooldown--;
        this.body.center = bodyCenter(); this.body.velocity = RigidBody.limit(this.m_20184_(), 3D);
        // Any motion, spin or drift from the spot where it fell asleep ends the rest state.
        if (this.sleeping && (this.body.velocity.m_82556_() > 1.0E-8D || this.body.omega.m_82556_() > 1.0E-8D || this.m_20182_().m_82557_(this.sleepAnchor) > 1.0E-8D)) wake();
        // Every fifth update a sleeping body also wakes if its box moved 0.015 down is free
        // (support gone), if its box grown by 0.003 collides (something now overlaps), or if fluid
        // is sampled; otherwise only entity contacts run.
        if (this.sleeping) { if (this.f_19797_ % 5 == 0 && (this.m_9236_().m_45756_(this, this.m_20191_().m_82386_(0, -0.015D, 0)) || !this.m_9236_().m_45756_(this, this.m_20191_().m_82406_(0.003D)) || sampleFluid().fraction > 0)) wake(); if (this.sleeping) { this.m_6853_(true); contactsWithEntities(); return; } }
        FluidSample fluid = sampleFluid();
        // Block boxes are gathered over the bounds swept by velocity plus a 0.65 times scale
        // margin, covering what the step can reach.
        AABB search = this.body.bounds().m_82369_(this.body.velocity).m_82400_(0.65D * getPlushScale());
        List<AABB> blocks = new ArrayList<>();
        for (VoxelShape shape : this.m_9236_().m_186434_(this, search)) blocks.addAll(shape.m_83299_());
        double before = this.body.velocity.m_82553_(); this.body.step(blocks, PhysicsSettings.get(this.m_9236_().m_7654_()).gravity, fluid.fraction, fluid.lava, fluid.flow); commitBody(); this.m_6853_(this.body.grounded);
        // A landing sound plays when a grounded body faster than 0.23 loses over 35 percent of its
        // speed in one step, at most once per 8 updates: 0.4 falling below 0.26 qualifies.
        if (this.body.grounded && before > 0.23D && this.body.velocity.m_82553_() < before * 0.65D && this.hitSoundCooldown == 0) { this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12640_, SoundSource.NEUTRAL, 0.35F, 1F); this.hitSoundCooldown = 8; }
        contactsWithEntities(); syncRotation();
        // Sleeps after 30 consecutive grounded, fluid-free updates with speed under about 0.002
        // and spin under about 0.009; any other update resets the count. Sleeping zeroes all
        // motion so the wake test starts from rest.
        if (this.body.grounded && fluid.fraction == 0 && this.m_20184_().m_82556_() < 0.000004D && this.body.omega.m_82556_() < 0.00008D) { if (++this.restTicks >= 30) { this.sleeping = true; this.sleepAnchor = this.m_20182_(); this.body.velocity = Vec3.f_82478_; this.body.omega = Vec3.f_82478_; this.m_20256_(Vec3.f_82478_); } } else { this.restTicks = 0; }
    }

    private void contactsWithEntities()
    {
        // Players and plushes touching the bounds grown by 0.02.
        for (Entity other : this.m_9236_().m_6249_(this, this.m_20191_().m_82400_(0.02D), e -> e instanceof Player || e instanceof FumoEntity))
        {
            // each plush pair is resolved only by the one with the lower entity id
            if (other instanceof FumoEntity && this.m_19879_() > other.m_19879_()) continue;
            if (other instanceof Player player) {
                // Pushes away horizontally from the player's position; a player exactly under or
                // over the center is skipped.
                Vec3 normal = this.body.center.m_82546_(player.m_20182_()).m_82542_(1, 0, 1); if (normal.m_82556_() < 0.0000001D) continue; normal = normal.m_82541_();
                // Only a player moving toward the plush faster than 0.005 pushes it, with strength
                // 0.025 plus 0.3 times that speed capped at 0.18 (speed 0.2 gives 0.085), applied
                // 0.12 times scale below center so the push also tips it.
                double speed = player.m_20184_().m_82526_(normal); if (speed > 0.005D) { this.body.velocity = this.m_20184_(); this.body.impulse(normal.m_82490_(Math.min(0.18D, 0.025D + speed * 0.30D)), this.body.center.m_82520_(0, -0.12D * getPlushScale(), 0)); this.m_20256_(this.body.velocity); }
            } else {
                FumoEntity fumo = (FumoEntity) other;
                RigidBody.Contact contact = this.body.contact(fumo.m_20191_());
                if (contact == null) continue;
                Vec3 normal = contact.normal();
                // Positive when the relative velocity along the normal brings the pair together;
                // separating pairs get no impulse.
                double closing = fumo.m_20184_().m_82546_(this.m_20184_()).m_82526_(normal);
                double push = Math.max(0, closing) * 0.55D;
                Vec3 impulse = normal.m_82490_(push);
                // Equal and opposite impulses of 0.55 times the closing speed, each applied 0.2
                // times its own scale off center along the normal, so both also pick up spin.
                this.body.velocity = this.m_20184_(); this.body.impulse(impulse, this.body.center.m_82546_(normal.m_82490_(0.2D * getPlushScale()))); this.m_20256_(this.body.velocity);
                fumo.body.center = fumo.bodyCenter(); fumo.body.velocity = fumo.m_20184_(); fumo.body.impulse(impulse.m_82490_(-1D), fumo.body.center.m_82549_(normal.m_82490_(0.2D * fumo.getPlushScale()))); fumo.m_20256_(fumo.body.velocity);
                // Overlap beyond 0.002 is split evenly: depth 0.05 moves each plush 0.024 apart.
                double correction = Math.max(0, contact.depth() - 0.002D) * 0.5D;
                this.body.center = this.body.center.m_82549_(normal.m_82490_(correction)); commitBody();
                fumo.body.center = fumo.body.center.m_82546_(normal.m_82490_(correction)); fumo.commitBody();
            }
        }
    }

    private FluidSample sampleFluid()
    {
        // Samples four points on the entity's vertical axis at the middles of the box's quarters,
        // each worth 0.25.
        double water = 0.0D; double lava = 0.0D; Vec3 flow = Vec3.f_82478_; AABB box = this.body.bounds();
        for (int i = 0; i < 4; i++) {
            double y = box.f_82289_ + box.m_82376_() * (i + 0.5D) / 4.0D; BlockPos pos = BlockPos.m_274561_(this.m_20185_(), y, this.m_20189_());
            // Points in empty fluid or above the fluid's surface height in that block count for
            // nothing.
            FluidState state = this.m_9236_().m_6425_(pos); if (state.m_76178_() || y > pos.m_123342_() + state.m_76155_(this.m_9236_(), pos)) continue;
            // Lava is tested first; fluids that are neither lava nor water add nothing.
            if (state.m_205070_(FluidTags.f_13132_)) lava += 0.25D; else if (state.m_205070_(FluidTags.f_13131_)) water += 0.25D; else continue;
            flow = flow.m_82549_(state.m_76179_(this.m_9236_(), pos).m_82490_(0.25D));
        }
        // Bottom two samples in water give fraction 0.5, lava false, and flow as the 0.25-weighted
        // sum of their flow vectors; lava wins only with more samples than water.
        return new FluidSample(water + lava, lava > water, flow);
    }
    private record FluidSample(double fraction, boolean lava, Vec3 flow) {}

    /**
     * The default hit point is offset from center by (0.10, 0.12, 0.03) times scale, so a hit
     * without a location still adds spin.
     */
    public void projectileImpulse(Vec3 velocity) { projectileImpulse(velocity, bodyCenter().m_82549_(new Vec3(0.10D, 0.12D, 0.03D).m_82490_(getPlushScale()))); }

    /**
     * Incoming velocity is capped at length 3 then scaled by 0.16, so one hit adds at most 0.48 of
     * impulse.
     */
    public void projectileImpulse(Vec3 velocity, Vec3 hit) { wake(); this.body.center = bodyCenter(); this.body.velocity = this.m_20184_(); this.body.impulse(RigidBody.limit(velocity, 3D).m_82490_(0.16D), hit); this.m_20256_(this.body.velocity); this.f_19812_ = true; }

    public void punch(Player player)
    {
        // At most one punch per 5 updates.
        if (this.punchCooldown > 0) return;
        this.punchCooldown = 5; wake();
        double power = PhysicsSettings.get(this.m_9236_().m_7654_()).knockbackPower; Vec3 aim = player.m_20154_(); Vec3 horizontal = new Vec3(aim.f_82479_, 0, aim.f_82481_);
        // When the look direction is nearly vertical, falls back to the horizontal direction from
        // player to plush, then to +Z.
        if (horizontal.m_82556_() < 0.000001D) horizontal = this.m_20182_().m_82546_(player.m_20182_()).m_82542_(1,0,1);
        if (horizontal.m_82556_() < 0.000001D) horizontal = new Vec3(0,0,1);
        // power 0.5 gives 0.5 along the aim and 0.14 upward, applied 0.15 times scale above
        // center.
        Vec3 impulse = horizontal.m_82541_().m_82490_(power).m_82520_(0, power * 0.28D, 0);
        this.body.center = bodyCenter(); this.body.velocity = this.m_20184_(); this.body.impulse(impulse, this.body.center.m_82520_(0, 0.15D * getPlushScale(), 0)); this.m_20256_(this.body.velocity); this.f_19812_ = true;
    }

    public void embedArrow(Vec3 hit, Vec3 velocity)
    {
        // Works on a copy so the synced entry is replaced rather than edited in place; once 16
        // hits are stored, further arrows are ignored.
        CompoundTag root = this.f_19804_.m_135370_(ARROWS).m_6426_(); ListTag list = root.m_128437_("Hits", 10); if (list.size() >= 16) return;
        Quaternionf inv = new Quaternionf(this.body.rotation).conjugate();
        // Converts the hit point to the body's unrotated frame and divides by scale, so stored
        // positions stay valid after resizing.
        Vec3 local = RigidBody.transform(inv, hit.m_82546_(bodyCenter())).m_82490_(1F / getPlushScale());
        Vec3 dir = RigidBody.transform(inv, velocity.m_82556_() > 0.00000001D ? velocity.m_82541_() : new Vec3(0,0,1));
        // Positions are clamped to ±0.30, ±0.38, ±0.30 in unit-size local space; the direction is
        // stored unclamped.
        CompoundTag arrow = new CompoundTag(); arrow.m_128350_("X", Mth.m_14036_((float) local.f_82479_, -0.30F, 0.30F)); arrow.m_128350_("Y", Mth.m_14036_((float) local.f_82480_, -0.38F, 0.38F)); arrow.m_128350_("Z", Mth.m_14036_((float) local.f_82481_, -0.30F, 0.30F)); arrow.m_128350_("DX", (float) dir.f_82479_); arrow.m_128350_("DY", (float) dir.f_82480_); arrow.m_128350_("DZ", (float) dir.f_82481_);
        list.add(arrow); root.m_128365_("Hits", list); this.f_19804_.m_135381_(ARROWS, root); this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11685_, SoundSource.NEUTRAL, 0.45F, 1.3F);
    }

    /**
     * Uses the kept stack, or a catalog item for the model, then writes current scale, any arrows
     * and the custom name.
     */
    private ItemStack asItem() { ItemStack item = this.storedItem.m_41619_() ? ModelCatalog.item(getModelId()) : this.storedItem.m_41777_(); item.m_41784_().m_128350_(PlushSize.KEY, getPlushScale()); if (!arrows().isEmpty()) item.m_41784_().m_128365_("FumoArrows", this.f_19804_.m_135370_(ARROWS).m_6426_()); if (m_8077_()) item.m_41714_(m_7770_()); return item; }

    public InteractionResult m_6096_(Player player, InteractionHand hand)
    {
        // PASS when the player fails the m_36326_ check or the plush is removed.
        if (!player.m_36326_() || m_213877_()) return InteractionResult.PASS;
        // The resizer tool gets the interaction on both sides, before the client returns early.
        if (player.m_21120_(hand).m_41720_() instanceof PlushResizerItem tool) return tool.resize(this, player);
        if (this.m_9236_().f_46443_) return InteractionResult.SUCCESS;
        // Sneaking picks the plush up, dropping the item at the player if the inventory refuses
        // it, then removes the entity. Otherwise petting needs the plush grounded or slower than
        // about 0.09, is refused while an earlier pet runs, and lasts 18 updates to match
        // petProgress.
        if (player.m_6144_()) { ItemStack item = asItem(); if (!player.m_150109_().m_36054_(item)) player.m_36176_(item, false); this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12019_, SoundSource.PLAYERS, 0.6F, 1.1F); this.m_146870_(); }
        else if (this.m_20096_() || this.m_20184_().m_82556_() < 0.008D) { if (this.f_19804_.m_135370_(PET_UNTIL) > this.m_9236_().m_46467_()) return InteractionResult.CONSUME; this.f_19804_.m_135381_(PET_UNTIL, this.m_9236_().m_46467_() + 18); ((ServerLevel) this.m_9236_()).m_8767_(ParticleTypes.f_123750_, this.m_20185_(), this.m_20191_().f_82292_ + 0.15D * getPlushScale(), this.m_20189_(), 3, 0.15D * getPlushScale(), 0.10D * getPlushScale(), 0.15D * getPlushScale(), 0.0D); this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12641_, SoundSource.PLAYERS, 0.45F, 1.6F); }
        return InteractionResult.CONSUME;
    }

    /**
     * On the server all damage is absorbed and true returned; only a player's direct hit, not one
     * through a projectile, becomes a punch.
     */
    public boolean m_6469_(DamageSource source, float amount) { if (this.m_9236_().f_46443_ || m_213877_()) return false; if (source.m_7639_() instanceof Player attacker && !(source.m_7640_() instanceof Projectile)) punch(attacker); return true; }
    public boolean m_6087_() { return !m_213877_(); }
    public boolean m_6094_() { return false; }
    protected void m_7840_(double y, boolean ground, BlockState state, BlockPos pos) {}
    public boolean m_6063_() { return false; }
    /**
     * The requested step count is clamped to 1..3 and the target is approached by the client
     * branch of the update.
     */
    public void m_6453_(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) { this.interpolationTarget = new Vec3(x, y, z); this.interpolationSteps = Math.max(1, Math.min(steps, 3)); }
    public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
    public ItemStack m_142340_() { return asItem(); }

    @Override protected void m_7380_(CompoundTag tag) {
        // Rotation is stored as raw quaternion floats and spin as doubles, alongside scale, model,
        // arrows and the kept item.
        Quaternionf r = this.body.rotation; tag.m_128350_("QX", r.x); tag.m_128350_("QY", r.y); tag.m_128350_("QZ", r.z); tag.m_128350_("QW", r.w); tag.m_128347_("OmegaX", this.body.omega.f_82479_); tag.m_128347_("OmegaY", this.body.omega.f_82480_); tag.m_128347_("OmegaZ", this.body.omega.f_82481_); tag.m_128350_(PlushSize.KEY, getPlushScale()); tag.m_128359_("FumoModel", getModelId()); tag.m_128365_("Arrows", this.f_19804_.m_135370_(ARROWS).m_6426_()); if (!this.storedItem.m_41619_()) tag.m_128365_("Item", this.storedItem.m_41739_(new CompoundTag()));
    }

    @Override protected void m_7378_(CompoundTag tag) {
        // Tags without QW build the rotation from Yaw, Pitch and Roll in degrees, applied in YXZ
        // order.
        Quaternionf r = tag.m_128441_("QW") ? new Quaternionf(tag.m_128457_("QX"), tag.m_128457_("QY"), tag.m_128457_("QZ"), tag.m_128457_("QW")) : new Quaternionf().rotationYXZ(tag.m_128457_("Yaw") * 0.017453292F, tag.m_128457_("Pitch") * 0.017453292F, tag.m_128457_("Roll") * 0.017453292F);
        // Non-finite or near-zero quaternions fall back to identity, loaded spin is capped at 1.2,
        // and setPlushScale rebuilds the box with the loaded rotation and size.
        if (!Float.isFinite(r.lengthSquared()) || r.lengthSquared() < 0.001D) r.identity(); this.body.rotation.set(r).normalize(); this.oldRotation.set(this.body.rotation); this.body.omega = RigidBody.limit(new Vec3(tag.m_128459_("OmegaX"), tag.m_128459_("OmegaY"), tag.m_128459_("OmegaZ")), 1.2D); this.f_19804_.m_135381_(MODEL, tag.m_128441_("FumoModel") ? tag.m_128461_("FumoModel") : ModelCatalog.BUILTIN); this.f_19804_.m_135381_(ARROWS, tag.m_128469_("Arrows").m_6426_()); if (tag.m_128425_("Item", 10)) this.storedItem = ItemStack.m_41712_(tag.m_128469_("Item")); setPlushScale(tag.m_128425_(PlushSize.KEY, 99) ? tag.m_128457_(PlushSize.KEY) : PlushSize.DEFAULT); syncRotation(); refreshBox();
    }
}
