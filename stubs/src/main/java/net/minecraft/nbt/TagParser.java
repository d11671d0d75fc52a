// Stand-in for Minecraft's TagParser: reads SNBT, the text form of NBT, as commands give it:
// compounds {key:value,...}, lists [value,...], arrays [B;...], [I;...] and [L;...], quoted or plain
// strings, numbers (an int, or a double with a point; suffixes b, s, L, f and d give the others)
// and true or false as a byte.
package net.minecraft.nbt;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;

public class TagParser {
    private static final SimpleCommandExceptionType ERROR_EXPECTED_VALUE = new SimpleCommandExceptionType(Component.translatableWithFallback("argument.nbt.expected.value", "Expected value"));
    private static final SimpleCommandExceptionType ERROR_EXPECTED_KEY = new SimpleCommandExceptionType(Component.translatableWithFallback("argument.nbt.expected.key", "Expected key"));
    private static final DynamicCommandExceptionType ERROR_EXPECTED = new DynamicCommandExceptionType(text -> Component.translatableWithFallback("parsing.expected", "Expected '%s'", text));
    private static final DynamicCommandExceptionType ERROR_INVALID_ARRAY = new DynamicCommandExceptionType(type -> Component.translatableWithFallback("argument.nbt.array.invalid", "Invalid array type '%s'", type));
    private static final Pattern INTEGER = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)");
    private static final Pattern DECIMAL = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?", Pattern.CASE_INSENSITIVE);
    private static final Pattern DOUBLE = Pattern.compile("[-+]?(?:[0-9]+[.]|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?", Pattern.CASE_INSENSITIVE);
    private final StringReader reader;

    public TagParser(StringReader reader) {
        this.reader = reader;
    }

    /** One value at the cursor, which is left after it. */
    public Tag readValue() throws CommandSyntaxException {
        skipWhitespace();
        if (!reader.canRead()) throw ERROR_EXPECTED_VALUE.createWithContext(reader);
        char next = reader.peek();
        if (next == '{') return readStruct();
        if (next == '[') return readList();
        if (next == '"' || next == '\'') return StringTag.valueOf(readQuoted());
        String text = readUnquoted();
        if (text.isEmpty()) throw ERROR_EXPECTED_VALUE.createWithContext(reader);
        return typed(text);
    }

    private CompoundTag readStruct() throws CommandSyntaxException {
        expect('{');
        CompoundTag tag = new CompoundTag();
        skipWhitespace();
        while (reader.canRead() && reader.peek() != '}') {
            String key = reader.peek() == '"' || reader.peek() == '\'' ? readQuoted() : readUnquoted();
            if (key.isEmpty()) throw ERROR_EXPECTED_KEY.createWithContext(reader);
            expect(':');
            tag.put(key, readValue());
            if (!nextElement()) break;
        }
        expect('}');
        return tag;
    }

    private Tag readList() throws CommandSyntaxException {
        expect('[');
        skipWhitespace();
        // Whitespace may stand between the bracket and the type letter here; the game takes an
        // array only when the letter follows the bracket directly.
        if (reader.canRead(2) && reader.getString().charAt(reader.getCursor() + 1) == ';') {
            char type = reader.peek();
            byte id = type == 'B' ? Tag.TAG_BYTE_ARRAY : type == 'I' ? Tag.TAG_INT_ARRAY : type == 'L' ? Tag.TAG_LONG_ARRAY : Tag.TAG_END;
            if (id == Tag.TAG_END) throw ERROR_INVALID_ARRAY.createWithContext(reader, String.valueOf(type));
            reader.skip();
            reader.skip();
            List<Tag> values = readElements();
            long[] numbers = new long[values.size()];
            for (int i = 0; i < numbers.length; i++) {
                // Any number is taken and cut to a long, so [B;1] and [I;1.5] load; the game wants
                // each element's type to match the array, as in [B;1b], and throws otherwise.
                if (!(values.get(i) instanceof NumericTag number)) throw ERROR_INVALID_ARRAY.createWithContext(reader, String.valueOf(type));
                numbers[i] = number.getAsNumber().longValue();
            }
            return new ArrayTag(id, numbers);
        }
        ListTag list = new ListTag();
        // Elements of different types are accepted; the game rejects a list whose elements differ
        // in type.
        list.addAll(readElements());
        return list;
    }

    private List<Tag> readElements() throws CommandSyntaxException {
        List<Tag> values = new ArrayList<>();
        skipWhitespace();
        while (reader.canRead() && reader.peek() != ']') {
            values.add(readValue());
            if (!nextElement()) break;
        }
        expect(']');
        return values;
    }

    /** Skips a comma between elements, if there is one. */
    private boolean nextElement() {
        skipWhitespace();
        if (!reader.canRead() || reader.peek() != ',') return false;
        reader.skip();
        skipWhitespace();
        return true;
    }

    private String readQuoted() throws CommandSyntaxException {
        char quote = reader.peek();
        reader.skip();
        StringBuilder text = new StringBuilder();
        while (reader.canRead()) {
            char c = reader.peek();
            reader.skip();
            if (c == quote) return text.toString();
            // Any character may follow a backslash; the game's reader allows only a backslash or
            // the opening quote and throws on others.
            if (c == '\\' && reader.canRead()) {
                c = reader.peek();
                reader.skip();
            }
            text.append(c);
        }
        // An unclosed string reports the missing quote here, not the game's unclosed quoted string
        // error.
        throw ERROR_EXPECTED.createWithContext(reader, quote);
    }

    private String readUnquoted() {
        int start = reader.getCursor();
        while (reader.canRead() && (Character.isLetterOrDigit(reader.peek()) && reader.peek() < 128 || "_-.+".indexOf(reader.peek()) >= 0)) reader.skip();
        return reader.getString().substring(start, reader.getCursor());
    }

    private static Tag typed(String text) {
        try {
            char suffix = Character.toLowerCase(text.charAt(text.length() - 1));
            String body = text.substring(0, text.length() - 1);
            if ("bsl".indexOf(suffix) >= 0 && INTEGER.matcher(body).matches()) {
                return NbtOps.INSTANCE.createNumeric(suffix == 'b' ? (Number) Byte.parseByte(body) : suffix == 's' ? (Number) Short.parseShort(body) : (Number) Long.parseLong(body));
            }
            if ("fd".indexOf(suffix) >= 0 && DECIMAL.matcher(body).matches()) {
                return NbtOps.INSTANCE.createNumeric(suffix == 'f' ? (Number) Float.parseFloat(body) : (Number) Double.parseDouble(body));
            }
            if (INTEGER.matcher(text).matches()) return NbtOps.INSTANCE.createNumeric(Integer.parseInt(text));
            if (DOUBLE.matcher(text).matches()) return NbtOps.INSTANCE.createNumeric(Double.parseDouble(text));
        } catch (NumberFormatException e) {
            // Out of its type's range: a string, as the game reads it.
        }
        if (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false")) return NbtOps.INSTANCE.createNumeric((byte) (text.equalsIgnoreCase("true") ? 1 : 0));
        return StringTag.valueOf(text);
    }

    private void skipWhitespace() {
        while (reader.canRead() && Character.isWhitespace(reader.peek())) reader.skip();
    }

    private void expect(char c) throws CommandSyntaxException {
        skipWhitespace();
        if (!reader.canRead() || reader.peek() != c) throw ERROR_EXPECTED.createWithContext(reader, c);
        reader.skip();
    }
}
