/*
 * Declares the client render config as a ForgeConfigSpec: a quality level for the Cirno mesh and a
 * switch for GPU buffer reuse. Nnf registers SPEC as the client file nef-render.toml. Static
 * fields start up in source order, so the builder must come first and SPEC must stay last, after
 * every define.
 */
package net.lanlera.nnf;

import net.minecraftforge.common.ForgeConfigSpec;

/** Client-side render settings. */
public final class RenderSettings {
    public enum Quality { FAST, BALANCED, HIGH }

    private static final ForgeConfigSpec.Builder B = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec.EnumValue<Quality> QUALITY = B
            .comment("Cirno detail: BALANCED ~3500 triangles nearby; FAST 1280; HIGH original 10000 nearby. Distance LOD remains enabled.")
            .defineEnum("quality", Quality.BALANCED);
    public static final ForgeConfigSpec.BooleanValue GPU_CACHE = B
            .comment("Reuse immutable GPU buffers for opaque static meshes. Disable if a shader/renderer mod has compatibility problems.")
            .define("gpuCache", true);
    /**
     * build() comes after both defines, so the spec includes both values. A value defined after
     * this line would be left out.
     */
    public static final ForgeConfigSpec SPEC = B.build();
}
