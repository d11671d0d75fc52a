/*
 * Exposes the element storage of the single item in its slot as if it were the block's own. Each
 * transfer reads the item's six amounts through ReceptacleHelper, changes the array and writes the
 * whole array back onto the stack in the slot, so the block entity buffers nothing itself. An
 * empty slot reads as all zeros. Intake needs an item and no redstone signal, while extraction
 * needs only an item. The slot holds one item, and hoppers can insert tanks or storage items and
 * can remove the target from any face.
 */
package net.fentetia.elemenix.common.content.blockentity;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.content.item.StorageItem;
import net.fentetia.elemenix.common.system.misc.BlockEntitySync;
import net.fentetia.elemenix.common.system.transfer.ElemenixHolder;
import net.fentetia.elemenix.common.system.transfer.ReceptacleHelper;
import net.fentetia.elemenix.common.system.transfer.SidedInvHandler;
import net.fentetia.elemenix.core.Elemenix;
import net.fentetia.elemenix.register.content.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The infuser's one slot holds its infusion target, a tank item or a storage item. As a holder it is
 * that target: what is sent in goes into the target's stored elements (ReceptacleHelper), and
 * outlets can draw them out again. A redstone signal stops the intake.
 */
@ParametersAreNonnullByDefault
public class InfuserBlockEntity extends BaseContainerBlockEntity implements WorldlyContainer, ElemenixHolder {
    public static final int TARGET_SLOT = 0;
    /**
     * The same one-slot array serves every face.
     */
    private static final int[] SLOTS = {TARGET_SLOT};

    private NonNullList<ItemStack> items = NonNullList.withSize(1, ItemStack.EMPTY);

    public InfuserBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.INFUSER.get(), pos, state);
    }

    public ItemStack getInfusionTarget() {
        return items.get(TARGET_SLOT);
    }

    /** The target's six stored amounts; zeros without a target. */
    public long[] getStoredAmounts() {
        // An empty slot reads as six zeros, so getStored works with or without a target.
        return getInfusionTarget().isEmpty() ? new long[6] : ReceptacleHelper.getStored(getInfusionTarget());
    }

    // ---- Holder: the target's storage ----

    @Override
    public long getStored(Elemenix type) {
        // Reads the target's whole array just to return one value.
        return getStoredAmounts()[type.getIndex()];
    }

    @Override
    public boolean canExtract(Elemenix type) {
        // Extraction ignores redstone; only intake is stopped by the signal.
        return !getInfusionTarget().isEmpty();
    }

    @Override
    public boolean canReceive(Elemenix type) {
        return !getInfusionTarget().isEmpty() && (level == null || !level.hasNeighborSignal(worldPosition));
    }

    @Override
    public boolean hasRoom(Elemenix type) {
        // An empty slot reads 0, so hasRoom is true even though receive will refuse for lack of a
        // target.
        return getStored(type) < Long.MAX_VALUE;
    }

    @Override
    public void extract(Elemenix type, long amount) {
        // Zero or negative amounts and an empty slot return before anything is written.
        if (amount <= 0 || !canExtract(type)) return;
        long[] stored = getStoredAmounts();
        // Floored at zero: 100 stored minus 150 leaves 0.
        stored[type.getIndex()] = Math.max(stored[type.getIndex()] - amount, 0);
        // The changed array is written back onto the stack in the slot, so the item carries the
        // change when it is taken out.
        ReceptacleHelper.setStored(getInfusionTarget(), stored);
        setChanged();
    }

    @Override
    public long receive(Elemenix type, long amount) {
        if (amount <= 0 || !canReceive(type)) return 0;
        long[] stored = getStoredAmounts();
        // Capped so the stored total cannot pass Long.MAX_VALUE: with Long.MAX_VALUE - 10 stored,
        // an offer of 50 accepts 10.
        long accepted = Math.min(amount, Long.MAX_VALUE - stored[type.getIndex()]);
        stored[type.getIndex()] += accepted;
        ReceptacleHelper.setStored(getInfusionTarget(), stored);
        setChanged();
        return accepted;
    }

    // ---- Container: the target slot, for hoppers ----

    @Override
    protected @NotNull Component getDefaultName() {
        return Component.translatable("container.elemenix.elemenic_infuser");
    }

    @Override
    protected @NotNull NonNullList<ItemStack> getItems() {
        return items;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        this.items = items;
    }

    /** The infuser has no menu; the target goes in and out by hand (InfuserBlock) or by hoppers. */
    @Override
    protected @Nullable AbstractContainerMenu createMenu(int containerId, Inventory inventory) {
        return null;
    }

    @Override
    public int getContainerSize() {
        return 1;
    }

    @Override
    public int getMaxStackSize() {
        // Limits the slot to one item at a time.
        return 1;
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // ReceptacleHelper decides whether the item counts as a tank; storage items are recognised
        // by their item class.
        return ReceptacleHelper.isTank(stack) || stack.getItem() instanceof StorageItem;
    }

    @Override
    public int @NotNull [] getSlotsForFace(Direction side) {
        return SLOTS;
    }

    @Override
    public boolean canPlaceItemThroughFace(int index, ItemStack stack, @Nullable Direction direction) {
        return canPlaceItem(index, stack);
    }

    @Override
    public boolean canTakeItemThroughFace(int index, ItemStack stack, Direction direction) {
        // Any face may remove the target, whatever amounts it holds.
        return true;
    }

    public IItemHandler getItemHandler(@Nullable Direction side) {
        return new SidedInvHandler(this, side);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        // Reset first, so a tag without the item leaves the slot empty.
        items = NonNullList.withSize(1, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(tag, items, provider);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        ContainerHelper.saveAllItems(tag, items, provider);
    }

    /** Clients see the target, for the wrench's label. */
    @Override
    public @NotNull CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        // Puts the slot's item into the update tag.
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
        // Each transfer into or out of the target reaches clients.
        BlockEntitySync.syncToClient(this);
    }
}
