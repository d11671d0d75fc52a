// Stand-in for Minecraft's NbtIo: a tag written to bytes and read back whole, as the network carries
// NBT (arrays stay arrays): its type id, then its value; a compound's entries end with TAG_END.
// A save file is a compound so written, gzipped.
package net.minecraft.nbt;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.minecraft.network.FriendlyByteBuf;

public final class NbtIo {
    private NbtIo() {}

    public static void writeAnyTag(Tag tag, ByteBuf out) {
        out.writeByte(tag.getId());
        writeValue(tag, out);
    }

    public static Tag readAnyTag(ByteBuf in) { return readValue(in.readByte(), in); }

    public static void writeCompressed(CompoundTag tag, Path path) throws IOException {
        ByteBuf buf = Unpooled.buffer();
        // No name follows the root's type id; the game's files put an empty name there, so the two
        // do not read each other.
        writeAnyTag(tag, buf);
        try (OutputStream out = new GZIPOutputStream(Files.newOutputStream(path))) {
            buf.readBytes(out, buf.readableBytes());
        }
    }

    public static CompoundTag readCompressed(Path path, NbtAccounter accounter) throws IOException {
        // The accounter is ignored; the game charges each read against its limit.
        try (InputStream in = new GZIPInputStream(Files.newInputStream(path))) {
            // A root that is not a compound fails with ClassCastException; the game throws an
            // IOException.
            return (CompoundTag) readAnyTag(Unpooled.wrappedBuffer(in.readAllBytes()));
        }
    }

    private static void writeValue(Tag tag, ByteBuf out) {
        switch (tag) {
            case NumericTag n -> {
                Number v = n.getAsNumber();
                switch (n.getId()) {
                    case Tag.TAG_BYTE -> out.writeByte(v.byteValue());
                    case Tag.TAG_SHORT -> out.writeShort(v.shortValue());
                    case Tag.TAG_INT -> out.writeInt(v.intValue());
                    case Tag.TAG_LONG -> out.writeLong(v.longValue());
                    case Tag.TAG_FLOAT -> out.writeFloat(v.floatValue());
                    default -> out.writeDouble(v.doubleValue());
                }
            }
            case StringTag s -> FriendlyByteBuf.writeUtf(out, s.getAsString(), Integer.MAX_VALUE);
            case ArrayTag a -> {
                // Every array holds a long per value; the game writes bytes for a byte array and
                // ints for an int array.
                long[] values = a.asLongs();
                out.writeInt(values.length);
                for (long v : values) out.writeLong(v);
            }
            case ListTag l -> {
                out.writeByte(l.getElementType());
                out.writeInt(l.size());
                l.forEach(element -> writeValue(element, out));
            }
            case CompoundTag c -> {
                for (String key : c.getAllKeys()) {
                    out.writeByte(c.get(key).getId());
                    FriendlyByteBuf.writeUtf(out, key, Integer.MAX_VALUE);
                    writeValue(c.get(key), out);
                }
                out.writeByte(Tag.TAG_END);
            }
            default -> throw new IllegalArgumentException("Unknown tag: " + tag);
        }
    }

    private static Tag readValue(byte id, ByteBuf in) {
        return switch (id) {
            case Tag.TAG_BYTE -> new NumericTag(id, in.readByte());
            case Tag.TAG_SHORT -> new NumericTag(id, in.readShort());
            case Tag.TAG_INT -> new NumericTag(id, in.readInt());
            case Tag.TAG_LONG -> new NumericTag(id, in.readLong());
            case Tag.TAG_FLOAT -> new NumericTag(id, in.readFloat());
            case Tag.TAG_DOUBLE -> new NumericTag(id, in.readDouble());
            case Tag.TAG_STRING -> StringTag.valueOf(FriendlyByteBuf.readUtf(in, Integer.MAX_VALUE));
            case Tag.TAG_BYTE_ARRAY, Tag.TAG_INT_ARRAY, Tag.TAG_LONG_ARRAY -> {
                long[] values = new long[in.readInt()];
                for (int i = 0; i < values.length; i++) values[i] = in.readLong();
                yield new ArrayTag(id, values);
            }
            case Tag.TAG_LIST -> {
                byte type = in.readByte();
                ListTag list = new ListTag();
                for (int i = in.readInt(); i > 0; i--) list.add(readValue(type, in));
                yield list;
            }
            case Tag.TAG_COMPOUND -> {
                CompoundTag tag = new CompoundTag();
                for (byte type = in.readByte(); type != Tag.TAG_END; type = in.readByte()) tag.put(FriendlyByteBuf.readUtf(in, Integer.MAX_VALUE), readValue(type, in));
                yield tag;
            }
            default -> throw new IllegalArgumentException("Unknown tag type: " + id);
        };
    }
}
