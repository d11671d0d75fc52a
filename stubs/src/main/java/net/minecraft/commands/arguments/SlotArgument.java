// Stand-in for Minecraft's SlotArgument: a block's container slot, written container.<n>.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.network.chat.Component;

public class SlotArgument implements ArgumentType<Integer> {
    private static final SimpleCommandExceptionType ERROR_UNKNOWN_SLOT = new SimpleCommandExceptionType(Component.translatableWithFallback("slot.unknown", "Unknown slot"));

    public static SlotArgument slot() { return new SlotArgument(); }

    public static int getSlot(CommandContext<?> context, String name) { return context.getArgument(name, Integer.class); }

    @Override public Integer parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        String name = reader.getString().substring(start, reader.getCursor());
        // Only container.<n> with one to three digits is read in this stub; Minecraft also accepts
        // names such as weapon.mainhand and checks the number against its known slots.
        if (name.matches("container\\.\\d{1,3}")) return Integer.parseInt(name.substring("container.".length()));
        reader.setCursor(start);
        throw ERROR_UNKNOWN_SLOT.createWithContext(reader);
    }
}
