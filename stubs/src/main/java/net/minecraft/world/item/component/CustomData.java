// Stand-in for Minecraft's CustomData: an NBT compound kept on a stack (here the block entity data
// a block item carries); the compound is copied in and out, so it never changes in place.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class CustomData {
    public static final CustomData EMPTY = new CustomData(new CompoundTag());
    public static final Codec<CustomData> CODEC = CompoundTag.CODEC.xmap(CustomData::new, data -> data.tag);
    private final CompoundTag tag;

    private CustomData(CompoundTag tag) {
        this.tag = tag;
    }

    public static CustomData of(CompoundTag tag) { return new CustomData(tag.copy()); }

    public boolean isEmpty() { return tag.isEmpty(); }

    public boolean contains(String key) { return tag.contains(key); }

    public CompoundTag copyTag() { return tag.copy(); }

    /** Loads the data into the block entity, over what it holds (its id and position stay). */
    public boolean loadInto(BlockEntity blockEntity, HolderLookup.Provider registries) {
        CompoundTag current = blockEntity.saveWithoutMetadata(registries);
        CompoundTag merged = current.copy().merge(tag);
        merged.remove("id");
        if (merged.equals(current)) return false;
        blockEntity.loadWithComponents(merged, registries);
        blockEntity.setChanged();
        return true;
    }

    @Override public boolean equals(Object o) { return o instanceof CustomData d && d.tag.equals(tag); }

    @Override public int hashCode() { return tag.hashCode(); }

    @Override public String toString() { return tag.toString(); }
}
