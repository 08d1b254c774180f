// Stand-in for Brigadier's DoubleArgumentType: a decimal number within bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class DoubleArgumentType implements ArgumentType<Double> {
    private final double min, max;
    private DoubleArgumentType(double min, double max) { this.min = min; this.max = max; }
    public static DoubleArgumentType doubleArg(double min, double max) { return new DoubleArgumentType(min, max); }
    public static double getDouble(CommandContext<?> context, String name) { return context.getArgument(name, Double.class); }

    /**
     * Takes the whole token as a String, unlike Brigadier, whose parse reads from a StringReader.
     */
    @Override public Double parse(String token) throws CommandSyntaxException {
        if (!token.matches("-?(\\d+\\.?\\d*|\\.\\d+)")) throw new CommandSyntaxException("Expected double, found '" + token + "'");
        double v = Double.parseDouble(token);
        if (v < min) throw new CommandSyntaxException("Double must not be less than " + min + ", found " + v);
        if (v > max) throw new CommandSyntaxException("Double must not be more than " + max + ", found " + v);
        return v;
    }
}
