// Stand-in for NeoForge's AttachmentHolder: keeps attachment values by type, made on first read;
// those whose type has a codec are saved with the holder, each under its type's id.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.Codec;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public abstract class AttachmentHolder {
    public static final String ATTACHMENTS_NBT_KEY = "neoforge:attachments";
    protected final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.createDefault());
    }

    public <T> T getData(Supplier<AttachmentType<T>> type) { return getData(type.get()); }

    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T value) { return (T) attachments.put(type, value); }

    public <T> T setData(Supplier<AttachmentType<T>> type, T value) { return setData(type.get(), value); }

    /** The attachments whose type has a codec, each encoded under its type's id; null if none. */
    @SuppressWarnings("unchecked")
    @Nullable public final CompoundTag serializeAttachments(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        attachments.forEach((type, value) -> {
            if (type.codec != null) tag.put(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type).toString(), ((Codec<Object>) type.codec).encodeStart(NbtOps.INSTANCE, value).getOrThrow());
        });
        return tag.isEmpty() ? null : tag;
    }

    /** Decodes each saved attachment with its type's codec. */
    protected final void deserializeAttachments(HolderLookup.Provider provider, CompoundTag tag) {
        for (String key : tag.getAllKeys()) {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(key));
            if (type != null && type.codec != null) attachments.put(type, type.codec.parse(NbtOps.INSTANCE, tag.get(key)).getOrThrow());
        }
    }
}
