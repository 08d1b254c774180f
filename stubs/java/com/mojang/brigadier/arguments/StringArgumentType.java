// Stand-in for Brigadier's StringArgumentType, the single-word kind only: letters, digits and _ - . +
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {}
    public static StringArgumentType word() { return new StringArgumentType(); }
    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }

    @Override public String parse(String token) throws CommandSyntaxException {
        // Throws on an empty token, unlike Brigadier's word(), which reads an empty string without
        // error.
        if (!token.matches("[0-9A-Za-z_.+-]+")) throw new CommandSyntaxException("Expected word, found '" + token + "'");
        return token;
    }
}
