/*
 * Keeps the custom models found in the config folder nef/models and maps between model ids and
 * item stacks. load creates the folder, rewrites its help file only if the file is missing or was
 * written by this code, then loads up to 64 .glb files in sorted path order. item stores an id in
 * a stack's "FumoModel" tag, id reads it back with the built-in id as default, and display makes a
 * name from an id.
 */
package net.lanlera.nnf.model;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import net.lanlera.nnf.Nnf;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.FMLPaths;

public final class ModelCatalog {
    public static final String BUILTIN = "cirno";
    /**
     * Insertion order follows the sorted load order; models() hands out a read-only view of this
     * live map. load never clears it, so a second call skips already loaded ids as duplicates.
     */
    private static final Map<String, GlbModel.Model> MODELS = new LinkedHashMap<>();
    public static Map<String, GlbModel.Model> models() {
        return Collections.unmodifiableMap(MODELS);
    }

    public static void load() {
        Path directory = FMLPaths.CONFIGDIR.get().resolve("nef/models");
        try {
            Files.createDirectories(directory);
            try {
                Path readme = directory.resolve("README.txt");
                String help = "NEF model import (2.2.0): Put glTF 2.0 .glb files "
                        + "with embedded PNG/JPEG textures here; restart the GAME to "
                        + "rescan. Static meshes and skinned default/rest poses are "
                        + "supported. Morph targets use node/mesh default weights; "
                        + "animations are not played. TRIANGLES/STRIP/FAN, sparse "
                        + "accessors, quantized attributes and alternate material UV "
                        + "sets are supported. Files become Fumo variants in Tools "
                        + "& Utilities. /nef models; /nef give filename_id. Limits: "
                        + "32 MiB, 200k vertices/triangles, 16M texture pixels, 64 "
                        + "models. No Draco/Meshopt, KTX2/BasisU, external files/URLs "
                        + "or full PBR. Multiplayer: copy identical files to server "
                        + "and clients. IDs are lowercased filename stems "
                        + "(letters, digits, underscore). cirno is reserved.\n";
                // only overwrite a missing readme or one this mod wrote itself
                boolean managed = !Files.exists(readme);
                // Only files under 16 KiB are read to check their opening text; larger ones are
                // never overwritten.
                if (!managed && Files.size(readme) < 16384L) {
                    String old = Files.readString(readme);
                    managed = old.startsWith("Put static glTF 2.0 .glb models with embedded PNG/JPEG textures here;")
                            || old.startsWith("NEF model import (");
                }
                if (managed) Files.writeString(readme, help);
            } catch (IOException e) {
                // A help-file failure is only logged, and the scan still runs.
                LogUtils.getLogger().warn("NEF: could not update model-folder help: {}", e.getMessage());
            }
            try (Stream<Path> files = Files.list(directory)) {
                // Sorting the paths makes the load order, and which files fall past the 64-model
                // cap, the same on every run.
                for (Path f : files.filter(p -> Files.isRegularFile(p)
                        && p.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".glb"))
                        .sorted().toList()) {
                    if (MODELS.size() >= 64) { LogUtils.getLogger().warn("NEF: model limit of 64 reached"); break; }
                    String name = f.getFileName().toString();
                    // Drops the 4-character extension whatever its case. Example: "My Model.GLB"
                    // becomes "my_model"; "a-b.glb" and "a_b.glb" both become "a_b", so the second
                    // is skipped.
                    String id = name.substring(0, name.length() - 4)
                            .toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_");
                    if (id.isBlank() || id.equals(BUILTIN) || MODELS.containsKey(id)) {
                        LogUtils.getLogger().warn("NEF: skipped reserved/duplicate ID {} ({})", id, name);
                        continue;
                    }
                    // Any exception skips only this file, so one bad model never stops the rest.
                    try {
                        GlbModel.Model model = GlbModel.load(f);
                        MODELS.put(id, model);
                        LogUtils.getLogger().info("NEF: loaded custom model {} ({} triangles)", id, model.triangles());
                    } catch (Exception e) {
                        LogUtils.getLogger().warn("NEF: skipped {}: {}", name, e.getMessage());
                    }
                }
            }
        } catch (IOException e) {
            LogUtils.getLogger().error("NEF: model folder could not be read", e);
        }
    }

    public static ItemStack item(String id) {
        // The built-in id gets its own item; any other id goes on the custom item without checking
        // that it was loaded.
        if (id.equals(BUILTIN)) return new ItemStack(Nnf.CIRNO.get());
        ItemStack stack = new ItemStack(Nnf.CUSTOM.get());
        stack.m_41784_().m_128359_("FumoModel", id);
        return stack;
    }
    public static String id(ItemStack stack) {
        // Stacks without a tag or without the key fall back to the built-in id.
        return stack.m_41782_() && stack.m_41783_().m_128441_("FumoModel")
                ? stack.m_41783_().m_128461_("FumoModel") : BUILTIN;
    }
    public static String display(String id) {
        // Example: "big_frog" becomes "big frog Fumo".
        return id.replace('_', ' ') + " Fumo";
    }
}
