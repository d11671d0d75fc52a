/*
 * Holds six element amounts, one per element index, and a filter setting that other blocks read;
 * it has no tick and no redstone gate on its own transfers. Transfers arrive through the holder
 * methods, which accept intake and extraction at any time and report room until an amount reaches
 * Long.MAX_VALUE. Every change goes through setChanged, which marks the block entity dirty and
 * also pushes it to clients. getUpdateTag reuses saveAdditional, so clients receive the same
 * storage and filter that the save holds.
 */
package net.fentetia.elemenix.common.content.blockentity;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.content.block.EjectorBlock;
import net.fentetia.elemenix.common.system.menu.LongContainerData;
import net.fentetia.elemenix.common.system.misc.BlockEntitySync;
import net.fentetia.elemenix.common.system.transfer.ElemenixHolder;
import net.fentetia.elemenix.core.Elemenix;
import net.fentetia.elemenix.register.content.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

/**
 * The ejector's store of six amounts and its filter: 0 to 5 one element, FILTER_ALL every element.
 * The filter and front rules are applied by the outlets that draw from it (OutletBlockEntity).
 */
@ParametersAreNonnullByDefault
public class EjectorBlockEntity extends BlockEntity implements ElemenixHolder {
    /**
     * One past the last element index, so 0 to 5 pick an element and 6 means no restriction.
     */
    public static final int FILTER_ALL = 6;
    private static final String TAG_STORAGE = "ElemenixStorage";
    private static final String TAG_FILTER = "FilterIndex";

    /**
     * Indexed by Elemenix.getIndex(); getDataAccess hands out this same object, so whoever holds
     * it reads live values.
     */
    private final LongContainerData storage = new LongContainerData(6);
    private int filterIndex = FILTER_ALL;

    /** Slot 0 is the filter, for the ejector's menu. */
    private final ContainerData filterData = new ContainerData() {
        @Override
        public int get(int index) {
            // The index is ignored, since this data has a single slot.
            return filterIndex;
        }

        @Override
        public void set(int index, int value) {
            // Goes through the setter, so menu writes are clamped and synced the same way as
            // direct calls.
            setFilterIndex(value);
        }

        @Override
        public int getCount() {
            return 1;
        }
    };

    public EjectorBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.EJECTOR.get(), pos, blockState);
    }

    public Direction getFront() {
        return getBlockState().getValue(EjectorBlock.FACING);
    }

    public int getFilterIndex() {
        return filterIndex;
    }

    /** Values outside 0 to 6 become FILTER_ALL. */
    public void setFilterIndex(int index) {
        // Example: 3 stays 3, while -1 or 7 become 6.
        filterIndex = index >= 0 && index <= FILTER_ALL ? index : FILTER_ALL;
        setChanged();
    }

    /** A redstone signal stops outlets drawing from the front. */
    public boolean isDisabled() {
        // With no level yet, it counts as enabled.
        return level != null && level.hasNeighborSignal(worldPosition);
    }

    public LongContainerData getDataAccess() {
        return storage;
    }

    public ContainerData getFilterData() {
        return filterData;
    }

    @Override
    public long getStored(Elemenix type) {
        return storage.getLong(type.getIndex());
    }

    @Override
    public boolean canExtract(Elemenix type) {
        return true;
    }

    @Override
    public boolean canReceive(Elemenix type) {
        return true;
    }

    @Override
    public boolean hasRoom(Elemenix type) {
        // Room only means below Long.MAX_VALUE; how much of an amount actually fits is left to
        // addSaturated in receive.
        return storage.getLong(type.getIndex()) < Long.MAX_VALUE;
    }

    @Override
    public void extract(Elemenix type, long amount) {
        storage.subtractFloored(type.getIndex(), amount);
        setChanged();
    }

    @Override
    public long receive(Elemenix type, long amount) {
        // The amount addSaturated reports as accepted is returned, so the sender can keep whatever
        // was not taken.
        long accepted = storage.addSaturated(type.getIndex(), amount);
        setChanged();
        return accepted;
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        long[] stored = tag.getLongArray(TAG_STORAGE);
        // Copies at most six entries; a missing tag gives an empty array and leaves storage as it
        // was, and a short array fills only its first slots.
        for (int i = 0; i < Math.min(stored.length, 6); i++) storage.setLong(i, stored[i]);
        // Without a saved filter, the current value stays, which is FILTER_ALL on a new entity.
        if (tag.contains(TAG_FILTER)) filterIndex = tag.getInt(TAG_FILTER);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        tag.putLongArray(TAG_STORAGE, storage.getData());
        tag.putInt(TAG_FILTER, filterIndex);
    }

    @Override
    public @NotNull CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        // Writes storage and filter into the update tag, so the client copy matches the saved
        // state.
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void setChanged() {
        super.setChanged();
        // Every mutation in this class ends here, so each transfer and each filter change reaches
        // clients.
        BlockEntitySync.syncToClient(this);
    }
}
