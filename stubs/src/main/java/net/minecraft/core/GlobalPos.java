// Stand-in for Minecraft's GlobalPos: a block position in a named dimension.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public record GlobalPos(ResourceKey<Level> dimension, BlockPos pos) {
    /**
     * pos is one packed long in this stub, while Minecraft's codec writes three ints, so saved
     * data does not match between them.
     */
    public static final Codec<GlobalPos> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ResourceLocation.CODEC.fieldOf("dimension").forGetter(p -> p.dimension().location()),
            Codec.LONG.fieldOf("pos").forGetter(p -> p.pos().asLong())
    ).apply(instance, (dimension, pos) -> new GlobalPos(ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION, dimension), BlockPos.of(pos))));
    public static final StreamCodec<ByteBuf, GlobalPos> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> { ResourceLocation.STREAM_CODEC.encode(buf, p.dimension().location()); buf.writeLong(p.pos().asLong()); },
            buf -> new GlobalPos(ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION, ResourceLocation.STREAM_CODEC.decode(buf)), BlockPos.of(buf.readLong())));

    public static GlobalPos of(ResourceKey<Level> dimension, BlockPos pos) { return new GlobalPos(dimension, pos); }
}
