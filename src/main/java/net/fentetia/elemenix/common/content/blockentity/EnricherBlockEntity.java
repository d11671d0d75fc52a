/*
 * Buffers incoming elements and, when there is no redstone signal and at least one essence's worth
 * of some element is stored, turns them into essence items on a fixed interval. The server tick
 * counts the work timer up, calls enrichAll every WORK_INTERVAL ticks and mirrors the working and
 * disabled flags into the block state. enrichAll fills twelve slots that accept no items from
 * outside. Elements enter only through receive, which the same redstone signal blocks. productOf
 * and insertOutput are static, so the transformer reuses them for its own products.
 */
package net.fentetia.elemenix.common.content.blockentity;

import java.util.stream.IntStream;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.Elemenics;
import net.fentetia.elemenix.common.content.block.ThreeStateDeviceBlock;
import net.fentetia.elemenix.common.system.menu.LongContainerData;
import net.fentetia.elemenix.common.system.misc.BlockEntitySync;
import net.fentetia.elemenix.common.system.transfer.ElemenixHolder;
import net.fentetia.elemenix.common.system.transfer.SidedInvHandler;
import net.fentetia.elemenix.core.Elemenix;
import net.fentetia.elemenix.register.content.ModBlockEntities;
import net.fentetia.elemenix.register.content.ModItems;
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
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.registries.DeferredItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every interval, each element stored turns into an essenplex (ESSENPLEX_VALUE) if there is enough
 * for one, else into an essence (ESSENCE_VALUE). Slot i takes the essences of element i, slot 6 + i
 * its essenplexes; hoppers take them from any side. A redstone signal stops it and its intake.
 */
@ParametersAreNonnullByDefault
public class EnricherBlockEntity extends BaseContainerBlockEntity implements WorldlyContainer, ElemenixHolder {
    /**
     * Units of one element per essence; an essenplex is nine essences, 4374 units.
     */
    public static final long ESSENCE_VALUE = 486;
    public static final long ESSENPLEX_VALUE = ESSENCE_VALUE * 9;
    public static final int SLOT_COUNT = 12;
    private static final int WORK_INTERVAL = 20;
    /**
     * Every slot from 0 to 11, exposed on all faces.
     */
    private static final int[] ALL_SLOTS = IntStream.range(0, SLOT_COUNT).toArray();
    private static final String TAG_STORAGE = "ElemenixStorage";

    private NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
    private final LongContainerData storage = new LongContainerData(6);
    /**
     * Consecutive working ticks since the last round; it returns to 0 whenever nothing can be
     * made.
     */
    private int workTimer = 0;

    public EnricherBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ENRICHER.get(), pos, state);
    }

    /** The essence (or essenplex) of an element. */
    public static ItemStack productOf(Elemenix type, boolean plex) {
        // The switch expression must cover every Elemenix constant, so a new element needs a new
        // case here.
        DeferredItem<Item> product = switch (type) {
            case ORGANIX -> plex ? ModItems.ORGANIX_ESSENPLEX : ModItems.ORGANIX_ESSENCE;
            case TERRIX -> plex ? ModItems.TERRIX_ESSENPLEX : ModItems.TERRIX_ESSENCE;
            case FLUMIX -> plex ? ModItems.FLUMIX_ESSENPLEX : ModItems.FLUMIX_ESSENCE;
            case METALLIX -> plex ? ModItems.METALLIX_ESSENPLEX : ModItems.METALLIX_ESSENCE;
            case ENERGIX -> plex ? ModItems.ENERGIX_ESSENPLEX : ModItems.ENERGIX_ESSENCE;
            case ARCANIX -> plex ? ModItems.ARCANIX_ESSENPLEX : ModItems.ARCANIX_ESSENCE;
        };
        // Each call builds a fresh stack of one, so callers can keep or change it freely.
        return new ItemStack(product.get());
    }

    /**
     * Puts the stack into the first of the slots from..to (exclusive) that holds the same or
     * nothing and has room for all of it; false if none does.
     */
    public static boolean insertOutput(NonNullList<ItemStack> items, int from, int to, ItemStack stack) {
        // Slots are tried in order and an empty slot wins as soon as it is reached, even if a
        // later slot holds a matching stack.
        for (int slot = from; slot < to; slot++) {
            ItemStack present = items.get(slot);
            if (present.isEmpty()) {
                // The stack is copied, so the caller's own stack is never stored in the list.
                items.set(slot, stack.copy());
                return true;
            }
            // Only a stack that fits whole is merged: 60 in a 64 stack plus 5 would make 65, so
            // this slot is skipped rather than split.
            if (ItemStack.isSameItemSameComponents(present, stack) && present.getCount() + stack.getCount() <= present.getMaxStackSize()) {
                present.grow(stack.getCount());
                return true;
            }
        }
        return false;
    }

    public void tick(Level level, BlockPos pos, BlockState state) {
        // Conversion runs only on the server, and only once the mod's started flag is set.
        if (level.isClientSide || !Elemenics.started) return;
        boolean disabled = level.hasNeighborSignal(pos);
        boolean working = false;
        if (!disabled) {
            for (Elemenix type : Elemenix.values()) {
                // Working only needs 486 units of some element; a full output slot still counts as
                // working, and that round then produces nothing for it.
                working |= storage.getLong(type.getIndex()) >= ESSENCE_VALUE;
            }
        }
        // Any pause, from redstone or from too little stored, restarts the count, so a round needs
        // 20 working ticks in a row.
        workTimer = working ? workTimer + 1 : 0;
        if (workTimer >= WORK_INTERVAL) {
            workTimer = 0;
            enrichAll();
        }
        // The block state is rewritten only when a flag differs, so the block is not updated on
        // every tick.
        if (state.getValue(ThreeStateDeviceBlock.WORKING) != working || state.getValue(ThreeStateDeviceBlock.DISABLED) != disabled) {
            level.setBlock(pos, ThreeStateDeviceBlock.setDeviceState(state, working, disabled), Block.UPDATE_ALL);
        }
    }

    /** One product per element, if its slot has room. */
    private void enrichAll() {
        for (Elemenix type : Elemenix.values()) {
            int index = type.getIndex();
            // Example: 5000 units make an essenplex in slot 6 + index and leave 626; the next
            // round makes an essence from that, leaving 140, which waits for more.
            boolean plex = storage.getLong(index) >= ESSENPLEX_VALUE;
            if (storage.getLong(index) < ESSENCE_VALUE) continue;
            int slot = plex ? 6 + index : index;
            // Storage is charged only when the product fits its one slot, so a full slot leaves
            // the element stored.
            if (insertOutput(items, slot, slot + 1, productOf(type, plex))) {
                storage.subtractFloored(index, plex ? ESSENPLEX_VALUE : ESSENCE_VALUE);
            }
        }
        // Runs after every round, whether it produced anything or not, so each round saves and
        // syncs.
        setChanged();
    }

    public LongContainerData getDataAccess() {
        return storage;
    }

    // ---- Holder: takes every element in, gives none out ----

    @Override
    public long getStored(Elemenix type) {
        return storage.getLong(type.getIndex());
    }

    @Override
    public boolean canExtract(Elemenix type) {
        // Nothing can be drawn out, and extract below is empty to match.
        return false;
    }

    @Override
    public boolean canReceive(Elemenix type) {
        // With no level yet, intake counts as allowed.
        return level == null || !level.hasNeighborSignal(worldPosition);
    }

    @Override
    public boolean hasRoom(Elemenix type) {
        return storage.getLong(type.getIndex()) < Long.MAX_VALUE;
    }

    @Override
    public void extract(Elemenix type, long amount) {
    }

    @Override
    public long receive(Elemenix type, long amount) {
        // Refused intake returns 0 without touching storage or syncing.
        if (!canReceive(type)) return 0;
        long accepted = storage.addSaturated(type.getIndex(), amount);
        setChanged();
        return accepted;
    }

    // ---- Container: outputs only ----

    @Override
    protected @NotNull Component getDefaultName() {
        return Component.translatable("container.elemenix.elemenic_enricher");
    }

    @Override
    protected @NotNull NonNullList<ItemStack> getItems() {
        return items;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        this.items = items;
    }

    /** The enricher has no menu; hoppers take its products. */
    @Override
    protected @Nullable AbstractContainerMenu createMenu(int containerId, Inventory inventory) {
        return null;
    }

    @Override
    public int getContainerSize() {
        return SLOT_COUNT;
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // No slot accepts items from outside; only enrichAll fills them.
        return false;
    }

    @Override
    public int @NotNull [] getSlotsForFace(Direction side) {
        return ALL_SLOTS;
    }

    @Override
    public boolean canPlaceItemThroughFace(int index, ItemStack stack, @Nullable Direction direction) {
        return false;
    }

    @Override
    public boolean canTakeItemThroughFace(int index, ItemStack stack, Direction direction) {
        // Any face may take any slot, so a hopper below pulls essences and essenplexes alike.
        return true;
    }

    public IItemHandler getItemHandler(@Nullable Direction side) {
        // A new wrapper is built on each call for the given side.
        return new SidedInvHandler(this, side);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        // The list is rebuilt before loading, so slots absent from the tag end up empty instead of
        // keeping their old stacks.
        items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(tag, items, provider);
        long[] stored = tag.getLongArray(TAG_STORAGE);
        for (int i = 0; i < Math.min(stored.length, 6); i++) storage.setLong(i, stored[i]);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        ContainerHelper.saveAllItems(tag, items, provider);
        tag.putLongArray(TAG_STORAGE, storage.getData());
    }

    @Override
    public @NotNull CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        // Only the storage goes to clients; the item slots are left out of the update tag.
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
}
