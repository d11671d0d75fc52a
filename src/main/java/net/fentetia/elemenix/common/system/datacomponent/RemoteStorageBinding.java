/*
 * Holds the optional dimension-and-position a remote storage is bound to; UNBOUND carries none,
 * and isBound reports whether one is present.
 */
package net.fentetia.elemenix.common.system.datacomponent;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.GlobalPos;

/**
 * The infuser a remote storage is bound to, if any.
 */
public record RemoteStorageBinding(Optional<GlobalPos> boundPos) {
    public static final RemoteStorageBinding UNBOUND = new RemoteStorageBinding(Optional.empty());

    /**
     * The position is an optional field, so an unbound value writes no boundPos key, and a missing
     * key decodes to empty.
     */
    public static final Codec<RemoteStorageBinding> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            GlobalPos.CODEC.optionalFieldOf("boundPos").forGetter(RemoteStorageBinding::boundPos))
            .apply(instance, RemoteStorageBinding::new));

    public boolean isBound() {
        return boundPos.isPresent();
    }
}
