// Stand-in host part: the world store; saves and reads the player's inventory and the world's entities as SNBT text.
package standin;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.MissingMappingsEvent;

public final class WorldStore {
    private WorldStore() {}

    public static void load(Path world, ServerLevel level, Player player) throws Exception {
        Path file = world.resolve("level.snbt");
        if (!Files.exists(file)) return;
        CompoundTag root = Snbt.parse(Files.readString(file));
        ListTag inventory = root.m_128469_("Player").m_128437_("Inventory", 10), entities = root.m_128437_("Entities", 10);
        // names that no registry holds go to the mod's missing-mapping listeners first
        Map<ResourceLocation, MissingMappingsEvent.Mapping<?>> missing = new LinkedHashMap<>();
        for (Tag t : inventory) missing(missing, ForgeRegistries.ITEMS, ((CompoundTag) t).m_128461_("id"));
        for (Tag t : entities) {
            missing(missing, ForgeRegistries.ENTITY_TYPES, ((CompoundTag) t).m_128461_("id"));
            if (((CompoundTag) t).m_128425_("Item", 10)) missing(missing, ForgeRegistries.ITEMS, ((CompoundTag) t).m_128469_("Item").m_128461_("id"));
        }
        if (!missing.isEmpty()) MinecraftForge.EVENT_BUS.post(new MissingMappingsEvent(new ArrayList<>(missing.values())));
        player.m_20258_(root.m_128469_("Player"));
        // The saved Slot is used as the raw index into items, unlike the game's inventory, which
        // stores armor at 100 to 103 and the offhand at 150.
        for (Tag t : inventory) player.m_150109_().items[((CompoundTag) t).getInt("Slot")] = ItemStack.m_41712_((CompoundTag) t);
        player.m_150109_().selected = root.m_128469_("Player").getInt("SelectedItemSlot");
        for (Tag t : entities) {
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(((CompoundTag) t).m_128461_("id")));
            if (type == null) { System.out.println("skipped an entity of unknown type " + ((CompoundTag) t).m_128461_("id")); continue; }
            Entity e = type.create(level);
            e.m_20258_((CompoundTag) t);
            level.m_7967_(e);
        }
    }
    private static <T> void missing(Map<ResourceLocation, MissingMappingsEvent.Mapping<?>> out, IForgeRegistry<T> registry, String id) {
        ResourceLocation name = new ResourceLocation(id);
        if (registry.getValue(name) == null) out.putIfAbsent(name, new MissingMappingsEvent.Mapping<>(registry, name));
    }

    public static void save(Path world, ServerLevel level, Player player) throws Exception {
        CompoundTag root = new CompoundTag(), saved = player.m_20240_(new CompoundTag());
        ListTag inventory = new ListTag(), entities = new ListTag();
        for (int i = 0; i < player.m_150109_().items.length; i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_41619_()) continue;
            CompoundTag item = stack.m_41739_(new CompoundTag());
            item.m_128365_("Slot", new ValueTag((byte) 3, i));
            inventory.add(item);
        }
        saved.m_128365_("Inventory", inventory);
        saved.m_128365_("SelectedItemSlot", new ValueTag((byte) 3, player.m_150109_().selected));
        for (Entity e : level.entities()) {
            ResourceLocation type = ForgeRegistries.ENTITY_TYPES.getKey(e.getType());
            if (type == null) continue;
            CompoundTag tag = e.m_20240_(new CompoundTag());
            tag.m_128359_("id", type.toString());
            entities.add(tag);
        }
        root.m_128365_("Player", saved);
        root.m_128365_("Entities", entities);
        Files.createDirectories(world);
        // The whole world goes into one SNBT text file, where the game writes compressed binary
        // NBT into level.dat, player data and region files.
        Files.writeString(world.resolve("level.snbt"), root.toString());
        level.m_8895_().save();
    }
}
