// Stand-in for Minecraft's GameTestHelper: a GameTest's view of its own area of the level, its schedule and its result.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;

public class GameTestHelper {
    private final ServerLevel level;
    private final BlockPos origin;
    public final List<Runnable> due = new ArrayList<>();
    public final List<Long> when = new ArrayList<>();
    public long tick;
    public boolean succeeded;
    public GameTestHelper(ServerLevel level, BlockPos origin) { this.level = level; this.origin = origin; }
    public ServerLevel m_177100_() { return level; }
    public BlockPos m_177449_(BlockPos rel) { return origin.offset(rel.m_123341_(), rel.m_123342_(), rel.m_123343_()); }
    public void m_177245_(BlockPos rel, Block block) { level.setBlock(m_177449_(rel), block); }
    public Player m_177368_() { return new ServerPlayer(level); }
    public void m_177127_(long ticks, Runnable task) { when.add(tick + ticks); due.add(task); }
    /**
     * This throws AssertionError, whereas Minecraft throws GameTestAssertException, so a catch of
     * Exception misses it here.
     */
    public void m_246336_(boolean condition, String message) { if (!condition) throw new AssertionError(message); }
    public void m_177412_() { succeeded = true; }
}
