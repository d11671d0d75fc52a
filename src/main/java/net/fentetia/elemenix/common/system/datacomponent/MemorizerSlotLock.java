package net.fentetia.elemenix.common.system.datacomponent;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * The memorizer style each slot of a memorizer box is kept to, by slot; -1 leaves a slot free.
 * EMPTY keeps no slot.
 */
public record MemorizerSlotLock(List<Integer> styles) {
    public static final MemorizerSlotLock EMPTY = new MemorizerSlotLock(List.of());

    public static final Codec<MemorizerSlotLock> CODEC = Codec.INT.listOf().xmap(MemorizerSlotLock::new, MemorizerSlotLock::styles);

    public static final StreamCodec<ByteBuf, MemorizerSlotLock> STREAM_CODEC =
            ByteBufCodecs.VAR_INT.apply(ByteBufCodecs.list()).map(MemorizerSlotLock::new, MemorizerSlotLock::styles);

    /** The style the slot is kept to, or -1 if it is free. */
    public int styleOf(int slot) {
        return slot < styles.size() ? styles.get(slot) : -1;
    }
}
