// Stand-in for Minecraft's ItemArgument: an item id with the components a command gives it,
// <item>[<component>=<value>,...], each value SNBT (read by TagParser) decoded by that component's codec.
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.Dynamic2CommandExceptionType;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.serialization.DataResult;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class ItemArgument implements ArgumentType<ItemInput> {
    private static final DynamicCommandExceptionType ERROR_UNKNOWN_ITEM = new DynamicCommandExceptionType(id -> Component.translatableWithFallback("argument.item.id.invalid", "Unknown item '%s'", id));
    private static final DynamicCommandExceptionType ERROR_UNKNOWN_COMPONENT = new DynamicCommandExceptionType(id -> Component.translatableWithFallback("arguments.item.component.unknown", "Unknown item component '%s'", id));
    private static final Dynamic2CommandExceptionType ERROR_MALFORMED_COMPONENT = new Dynamic2CommandExceptionType((id, error) -> Component.translatableWithFallback("arguments.item.component.malformed", "Malformed '%s' component: '%s'", id, error));
    private static final DynamicCommandExceptionType ERROR_EXPECTED = new DynamicCommandExceptionType(text -> Component.translatableWithFallback("parsing.expected", "Expected '%s'", text));

    public static ItemArgument item() { return new ItemArgument(); }

    public static ItemInput getItem(CommandContext<?> context, String name) { return context.getArgument(name, ItemInput.class); }

    @Override public ItemInput parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ' && reader.peek() != '[') reader.skip();
        ResourceLocation id = ResourceLocation.tryParse(reader.getString().substring(start, reader.getCursor()));
        if (id == null || !BuiltInRegistries.ITEM.containsKey(id)) {
            reader.setCursor(start);
            throw ERROR_UNKNOWN_ITEM.createWithContext(reader, String.valueOf(id));
        }
        return new ItemInput(BuiltInRegistries.ITEM.get(id), readComponents(reader));
    }

    /** The components [<component>=<value>,...] at the cursor, for any item; none if no "[" is there. */
    public static DataComponentPatch readComponents(StringReader reader) throws CommandSyntaxException {
        DataComponentPatch.Builder components = DataComponentPatch.builder();
        if (!reader.canRead() || reader.peek() != '[') return components.build();
        reader.skip();
        while (reader.canRead() && reader.peek() != ']') {
            int start = reader.getCursor();
            while (reader.canRead() && "=,]".indexOf(reader.peek()) < 0) reader.skip();
            String name = reader.getString().substring(start, reader.getCursor()).trim();
            ResourceLocation id = ResourceLocation.tryParse(name);
            DataComponentType<?> type = id == null ? null : BuiltInRegistries.DATA_COMPONENT_TYPE.get(id);
            if (type == null || type.codec() == null) {
                reader.setCursor(start);
                throw ERROR_UNKNOWN_COMPONENT.createWithContext(reader, name);
            }
            expect(reader, '=');
            int valueStart = reader.getCursor();
            set(components, type, new TagParser(reader).readValue(), reader, valueStart);
            if (!reader.canRead() || reader.peek() != ',') break;
            reader.skip();
        }
        expect(reader, ']');
        return components.build();
    }

    private static <T> void set(DataComponentPatch.Builder components, DataComponentType<T> type, Tag value, StringReader reader, int start) throws CommandSyntaxException {
        // Values are decoded with plain NbtOps, without the registry access Minecraft's parser
        // gives the codecs, so values that name registry entries may decode differently or fail.
        DataResult<T> decoded = type.codec().parse(NbtOps.INSTANCE, value);
        if (decoded.error().isPresent()) {
            reader.setCursor(start);
            throw ERROR_MALFORMED_COMPONENT.createWithContext(reader, type, decoded.error().get().message());
        }
        components.set(type, decoded.result().get());
    }

    private static void expect(StringReader reader, char c) throws CommandSyntaxException {
        if (!reader.canRead() || reader.peek() != c) throw ERROR_EXPECTED.createWithContext(reader, c);
        reader.skip();
    }
}
