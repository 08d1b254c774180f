// Stand-in for Minecraft's Level: a sparse map of blocks and the entities in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Unlike Minecraft, the minimum build height here is fixed at -64 whatever the dimension, adding
 * an entity always succeeds, every solid block collides as a full cube, the no-collision check
 * ignores entities and the world border, and sounds are only printed.
 */
public abstract class Level implements BlockGetter {
    public final boolean f_46443_;
    private final MinecraftServer server;
    private final Map<BlockPos, Block> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    private long time;

    protected Level(MinecraftServer server, boolean client) { this.server = server; this.f_46443_ = client; }
    public MinecraftServer m_7654_() { return server; }
    public RecipeManager m_7465_() { return server.recipes; }
    public DamageSources m_269111_() { return damageSources; }
    public long m_46467_() { return time; }
    public int m_141937_() { return -64; }

    public Block getBlock(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.f_50016_); }
    public void setBlock(BlockPos pos, Block block) { if (block == Blocks.f_50016_) blocks.remove(pos); else blocks.put(pos, block); }
    @Override public FluidState m_6425_(BlockPos pos) { return getBlock(pos).fluid; }
    public Iterable<VoxelShape> m_186434_(@Nullable Entity entity, AABB box) {
        List<VoxelShape> shapes = new ArrayList<>();
        for (int x = (int) Math.floor(box.f_82288_); x < box.f_82291_; x++)
            for (int y = (int) Math.floor(box.f_82289_); y < box.f_82292_; y++)
                for (int z = (int) Math.floor(box.f_82290_); z < box.f_82293_; z++) {
                    AABB cube = new AABB(new BlockPos(x, y, z));
                    if (getBlock(new BlockPos(x, y, z)).solid && cube.intersects(box)) shapes.add(new VoxelShape(List.of(cube)));
                }
        return shapes;
    }
    public boolean m_45756_(@Nullable Entity entity, AABB box) { return !m_186434_(entity, box).iterator().hasNext(); }

    public boolean m_7967_(Entity entity) { entities.add(entity); return true; }
    public List<Entity> entities() { return entities.stream().filter(e -> !e.m_213877_()).toList(); }
    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        return entities().stream().filter(e -> e != except && e.m_20191_().intersects(box) && filter.test(e)).toList();
    }
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return entities().stream().filter(e -> type.isInstance(e) && e.m_20191_().intersects(box)).map(type::cast).toList();
    }
    /** One game tick: time advances, then each entity ticks; removed ones leave the level. */
    public void tick() {
        time++;
        for (Entity e : entities()) if (!e.m_213877_()) e.m_8119_();
        entities.removeIf(Entity::m_213877_);
    }

    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { m_6263_(player, pos.m_123341_() + .5, pos.m_123342_() + .5, pos.m_123343_() + .5, sound, source, volume, pitch); }
    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        System.out.printf(java.util.Locale.ROOT, "sound %s at %.2f %.2f %.2f%n", sound.name(), x, y, z);
    }
}
