/*
 * Keeps six long amounts, one per element index, in a LongContainerData that also serves as the
 * menu data. Extraction is always allowed, while receiving is refused whenever the block gets
 * redstone power. Both paths go through addElemenix and deductElemenix, which clamp amounts to
 * 0..Long.MAX_VALUE and call setChanged, which also pushes the update tag to clients. The skipDrop
 * flag is only stored here, for other code to set and read.
 */
package net.fentetia.elemenix.common.content.blockentity;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.system.menu.LongContainerData;
import net.fentetia.elemenix.common.system.misc.BlockEntitySync;
import net.fentetia.elemenix.common.system.transfer.ElemenixHolder;
import net.fentetia.elemenix.core.Elemenix;
import net.fentetia.elemenix.register.content.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

@ParametersAreNonnullByDefault
public class TankBlockEntity extends BlockEntity implements ElemenixHolder {

    //----- Data -----//

    private final LongContainerData storage = new LongContainerData(6);
    private static final String TAG_STORAGE = "ElemenixStorage";

    //----- Init -----//

    public TankBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.TANK.get(), pos, blockState);
    }

    //----- Elemenix Transferable -----//

    @Override
    public long getStored(Elemenix elemenix) {
        return storage.getLong(elemenix.getIndex());
    }

    @Override public boolean canExtract(Elemenix elemenix) { return true; }
    /**
     * With no level there is no redstone to check, so receiving is allowed.
     */
    @Override public boolean canReceive(Elemenix elemenix)  {
        return level == null || !level.hasNeighborSignal(worldPosition);
    }

    @Override
    public boolean hasRoom(Elemenix elemenix) {
        return storage.getLong(elemenix.getIndex()) < Long.MAX_VALUE;
    }

    @Override
    public void extract(Elemenix elemenix, long amount) {
        deductElemenix(elemenix, amount);
    }

    @Override
    public long receive(Elemenix elemenix, long amount) {
        // Checked again here, so a caller that skips canReceive still can't insert while the block
        // is powered.
        if (level != null && level.hasNeighborSignal(worldPosition)) return 0;
        return addElemenix(elemenix, amount);
    }

    //----- Logic -----//

    public LongContainerData getDataAccess() { return storage; }

    public long[] getStoredAmounts() {
        return storage.getData();
    }

    public boolean isEmpty() {
        for (long value : storage.getData()) {
            if (value != 0) return false;
        }
        return true;
    }

    private boolean skipDrop = false;

    public void setSkipDrop(boolean skip) {
        this.skipDrop = skip;
    }

    public boolean shouldSkipDrop() {
        return this.skipDrop;
    }

    /**
     * Indices outside 0..5 are ignored and return 0. Accepted amounts are capped at the room left,
     * for example Long.MAX_VALUE minus 3 stored and 10 offered accepts 3.
     */
    public long addElemenix(Elemenix elemenix, long amount) {
        if (amount <= 0) return 0;
        int index = elemenix.getIndex();
        if (index < 0 || index >= 6) return 0;
        long current = storage.getLong(index);
        long accepted = Math.min(amount, Long.MAX_VALUE - current);
        if (accepted <= 0) return 0;
        storage.setLong(index, current + accepted);
        setChanged();
        return accepted;
    }

    public void deductElemenix(Elemenix elemenix, long amount) {
        if (amount <= 0) return;
        int index = elemenix.getIndex();
        if (index < 0 || index >= 6) return;
        long current = storage.getLong(index);
        // Floored at zero, so over-deducting empties the slot, for example 4 stored minus 10
        // leaves 0.
        storage.setLong(index, Math.max(current - amount, 0));
        setChanged();
    }

    //----- Serialization -----//

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);

        // Only a long array is read, so an int array under this key is ignored. A shorter array
        // leaves the remaining slots unchanged.
        if (tag.contains(TAG_STORAGE, Tag.TAG_LONG_ARRAY)) {
            long[] stored = tag.getLongArray(TAG_STORAGE);
            for (int i = 0; i < Math.min(stored.length, 6); i++) {
                storage.setLong(i, stored[i]);
            }
        }
    }

    @Override
    @NotNull
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        // The client receives the same amounts that are saved to NBT.
        tag.putLongArray(TAG_STORAGE, storage.getData());
        return tag;
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void setChanged() {
        super.setChanged();
        BlockEntitySync.syncToClient(this);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        tag.putLongArray(TAG_STORAGE, storage.getData());
    }
}
