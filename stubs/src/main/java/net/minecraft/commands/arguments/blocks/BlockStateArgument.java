// Stand-in for Minecraft's BlockStateArgument: a block id with optional [property=value,...].
package net.minecraft.commands.arguments.blocks;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockStateArgument implements ArgumentType<BlockState> {
    private static final DynamicCommandExceptionType ERROR_UNKNOWN_BLOCK = new DynamicCommandExceptionType(id -> Component.translatableWithFallback("argument.block.id.invalid", "Unknown block type '%s'", id));
    private static final DynamicCommandExceptionType ERROR_BAD_PROPERTY = new DynamicCommandExceptionType(text -> Component.translatableWithFallback("argument.block.property.invalid", "Invalid property '%s'", text));

    public static BlockStateArgument block() { return new BlockStateArgument(); }

    public static BlockState getBlockState(CommandContext<?> context, String name) { return context.getArgument(name, BlockState.class); }

    @Override public BlockState parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ' && reader.peek() != '[') reader.skip();
        // Block entity data in {...} is not read in this stub, so it stays in the id text and the
        // block is reported unknown.
        ResourceLocation id = ResourceLocation.tryParse(reader.getString().substring(start, reader.getCursor()));
        if (id == null || !BuiltInRegistries.BLOCK.containsKey(id)) {
            reader.setCursor(start);
            throw ERROR_UNKNOWN_BLOCK.createWithContext(reader, String.valueOf(id));
        }
        BlockState state = BuiltInRegistries.BLOCK.get(id).defaultBlockState();
        if (reader.canRead() && reader.peek() == '[') {
            reader.skip();
            int from = reader.getCursor();
            while (reader.canRead() && reader.peek() != ']') reader.skip();
            String properties = reader.getString().substring(from, reader.getCursor());
            // A missing ] ends the properties at the end of the input with no error in this stub,
            // unlike Minecraft, which reports the list as unclosed.
            if (reader.canRead()) reader.skip();
            for (String pair : properties.split(",")) {
                if (pair.isBlank()) continue;
                String[] kv = pair.split("=", 2);
                // A property given twice keeps its last value here, unlike Minecraft, which
                // refuses the duplicate.
                state = withValue(state, kv[0].trim(), kv.length > 1 ? kv[1].trim() : null, pair, reader);
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, String name, String value, String text, StringReader reader) throws CommandSyntaxException {
        @SuppressWarnings("unchecked")
        Property<T> property = (Property<T>) state.getBlock().getStateDefinition().getProperty(name);
        if (property == null || value == null || property.getValue(value).isEmpty()) throw ERROR_BAD_PROPERTY.createWithContext(reader, text);
        return state.setValue(property, property.getValue(value).get());
    }
}
