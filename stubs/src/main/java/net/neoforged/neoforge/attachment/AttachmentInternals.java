// Stand-in for NeoForge's AttachmentInternals: what NeoForge does on PlayerEvent.Clone, copying the
// attachments of a player to the player that replaces it (after a death, only the types declared
// copyOnDeath), each written and read back through its codec, as its default copy handler does.
package net.neoforged.neoforge.attachment;

import net.minecraft.nbt.NbtOps;
import net.minecraft.world.entity.Entity;

public final class AttachmentInternals {
    private AttachmentInternals() {}

    public static <E extends Entity> void copyEntityAttachments(E from, E to, boolean isDeath) {
        from.attachments.forEach((type, value) -> {
            if (type.codec != null && (type.copyOnDeath || !isDeath)) to.attachments.put(type, copy(type, value));
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T copy(AttachmentType<T> type, Object value) {
        return type.codec.parse(NbtOps.INSTANCE, type.codec.encodeStart(NbtOps.INSTANCE, (T) value).getOrThrow()).getOrThrow();
    }
}
