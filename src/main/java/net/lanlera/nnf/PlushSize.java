/*
 * Defines the plush scale bounds and step, reads the scale stored in an item's tag, and formats a
 * scale for messages. FumoItem, PlushResizerItem and the tooltip rely on these values.
 */
package net.lanlera.nnf;

import java.util.Locale;

import net.minecraft.world.item.ItemStack;

/** Shared bounds and item NBT handling for plush scale. */
public final class PlushSize {
    public static final String KEY = "FumoScale";
    public static final float DEFAULT = 1.0F;
    public static final float MIN = 0.25F;
    public static final float MAX = 3.0F;
    public static final float STEP = 0.25F;

    private PlushSize() {}

    public static float sanitize(float value) {
        // A value that is not finite, or not positive, resets to DEFAULT. Any other value is
        // clamped, so -2 gives 1.0, 0.1 gives 0.25 and 5 gives 3.0.
        return Float.isFinite(value) && value > 0 ? Math.max(MIN, Math.min(MAX, value)) : DEFAULT;
    }

    public static float fromItem(ItemStack stack) {
        // 99 accepts any numeric tag type.
        return stack.m_41782_() && stack.m_41783_().m_128425_(KEY, 99)
                ? sanitize(stack.m_41783_().m_128457_(KEY)) : DEFAULT;
    }

    public static String text(float value) {
        // Locale.ROOT keeps a dot as the decimal mark whatever the user's locale, so 1 prints as
        // "1.00".
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
