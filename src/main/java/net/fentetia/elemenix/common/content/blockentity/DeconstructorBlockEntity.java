/*
 * Turns the items placed in three input slots into six long counters of elemenix, one item per
 * slot per cycle, and exposes those counters for extraction only. On the server, tick advances a
 * timer while the block has no redstone signal and at least one slot holds a deconstructable
 * stack. When the timer reaches the block's interval, each deconstructable slot loses one item and
 * its discounted constituents are added to storage. The block's WORKING and DISABLED state
 * properties mirror this, with a short grace period. Per-slot deconstructability is cached against
 * the resolver's generation.
 */
package net.fentetia.elemenix.common.content.blockentity;

import java.util.Arrays;
import java.util.stream.IntStream;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.Elemenics;
import net.fentetia.elemenix.common.content.block.DeconstructorBlock;
import net.fentetia.elemenix.common.content.block.ThreeStateDeviceBlock;
import net.fentetia.elemenix.common.system.menu.DeconstructorMenu;
import net.fentetia.elemenix.common.system.menu.LongContainerData;
import net.fentetia.elemenix.common.system.misc.BlockEntitySync;
import net.fentetia.elemenix.common.system.transfer.ElemenixHolder;
import net.fentetia.elemenix.common.system.transfer.SidedInvHandler;
import net.fentetia.elemenix.core.Constituents;
import net.fentetia.elemenix.core.Elemenix;
import net.fentetia.elemenix.core.resolver.BaseResolver;
import net.fentetia.elemenix.register.content.ModBlockEntities;
import net.fentetia.elemenix.register.system.ModTags;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.Container;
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ParametersAreNonnullByDefault
public class DeconstructorBlockEntity extends BaseContainerBlockEntity
        implements WorldlyContainer, ElemenixHolder {

    /**
     * All slots are input slots, so INPUT_SLOTS spans INPUT_SLOT_FIRST up to INPUT_SLOT_FIRST +
     * SLOT_COUNT, that is {0, 1, 2}.
     */
    public static final int INPUT_SLOT_FIRST = 0;

    public static final int SLOT_COUNT = 3;

    private static final String TAG_STORAGE = "ElemenixStorage";
    private static final String TAG_DC_TIMER = "DeconstructionTimer";

    /**
     * setItems replaces this list wholesale; loadAllItems writes into whichever list is current.
     */
    private NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);

    /**
     * Six counters, one per elemenix index 0 to 5; addElemenix and deductElemenix ignore indices
     * outside that range, and the menu reads the same object through getDataAccess.
     */
    private final LongContainerData storage = new LongContainerData(6);

    /**
     * Saved with the block, so a reload resumes partial progress; reset to 0 on every tick where
     * work is not possible.
     */
    private int deconstructionTimer = 0;

    /**
     * Ticks left during which the block still reports WORKING after real work stops, so the state
     * does not flicker between cycles.
     */
    private int workGrace = 0;

    /**
     * Per-slot cache of item, component patch and result; entries count only while cacheGeneration
     * equals the resolver's current generation, and a null item entry is always a miss.
     */
    private final Item[] cachedItems = new Item[SLOT_COUNT];
    private final DataComponentPatch[] cachedPatches = new DataComponentPatch[SLOT_COUNT];
    private final boolean[] cachedDeconstructable = new boolean[SLOT_COUNT];
    private long cacheGeneration = Long.MIN_VALUE;

    public DeconstructorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.DECONSTRUCTOR.get(), pos, state);
    }

    @Override
    protected @NotNull Component getDefaultName() {
        return Component.translatable("container.elemenix.elemenic_deconstructor");
    }

    @Override
    protected @NotNull NonNullList<ItemStack> getItems() {
        return this.items;
    }

    @Override
    protected void setItems(@NotNull NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    protected @NotNull AbstractContainerMenu createMenu(int containerId, @NotNull Inventory playerInventory) {
        return new DeconstructorMenu(containerId, playerInventory, this);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        ContainerHelper.loadAllItems(tag, this.items, provider);
        // Only the first six values are copied, so a shorter array leaves the remaining counters
        // unchanged and a missing tag leaves all of them unchanged; a missing timer reads as 0.
        if (tag.contains(TAG_STORAGE, Tag.TAG_LONG_ARRAY)) {
            long[] stored = tag.getLongArray(TAG_STORAGE);
            for (int i = 0; i < Math.min(stored.length, 6); i++)
                this.storage.setLong(i, stored[i]);
        }
        this.deconstructionTimer = tag.getInt(TAG_DC_TIMER);
    }

    @Override
    public @NotNull CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The client update carries the storage counters so client-side readers of the counters
        // see current values.
        CompoundTag tag = super.getUpdateTag(registries);
        tag.putLongArray(TAG_STORAGE, this.storage.getData());
        return tag;
    }

    @Override
    public @Nullable ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void setChanged() {
        // Every change also requests a client sync, so each deconstruction and each add or deduct
        // is pushed out.
        super.setChanged();
        BlockEntitySync.syncToClient(this);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        ContainerHelper.saveAllItems(tag, this.items, provider);
        tag.putLongArray(TAG_STORAGE, this.storage.getData());
        tag.putInt(TAG_DC_TIMER, this.deconstructionTimer);
    }

    @Override
    public int getContainerSize() {
        return SLOT_COUNT;
    }

    /**
     * Runs on the server only, and only once Elemenics.started is set.
     */
    public void tick(Level level, BlockPos pos, BlockState state) {
        if (level.isClientSide)
            return;
        if (!Elemenics.started)
            return;

        boolean wasWorking = state.getValue(DeconstructorBlock.WORKING);
        boolean wasDisabled = state.getValue(DeconstructorBlock.DISABLED);

        boolean redstone = level.hasNeighborSignal(pos);
        boolean hasItem = this.hasAnyItem();
        boolean canWork = !redstone && this.hasDeconstructable();
        boolean isWorking = false;
        // Disabled means either a redstone signal, or items are present but none of them can be
        // deconstructed.
        boolean isDisabled = redstone || (hasItem && !this.hasDeconstructable());

        if (canWork) {
            this.deconstructionTimer++;
            // Example: with an interval of 40, the timer counts 1 to 40, resets to 0 and runs
            // deconstructAll, so each deconstructable slot loses one item every 40 ticks.
            if (this.deconstructionTimer >= this.getDeconstructorBlock().getDcInterval()) {
                this.deconstructionTimer = 0;
                this.deconstructAll();
            }
            isWorking = true;
        }
        else
            this.deconstructionTimer = 0;

        // While working, the grace period is refreshed to 20; after work stops it counts down, and
        // the block keeps reporting WORKING for 20 more ticks.
        if (isWorking)
            this.workGrace = 20;
        else if (this.workGrace > 0) {
            this.workGrace--;
            isWorking = true;
        }

        // The block is rewritten only when a property actually changes, avoiding a block update on
        // every tick.
        if (wasWorking != isWorking || wasDisabled != isDisabled)
            level.setBlock(pos, ThreeStateDeviceBlock.setDeviceState(state, isWorking, isDisabled), Block.UPDATE_ALL);
    }

    private boolean hasAnyItem() {
        for (int i = 0; i < SLOT_COUNT; i++)
            if (!this.getItem(i).isEmpty())
                return true;
        return false;
    }

    private boolean hasDeconstructable() {
        for (int i = 0; i < SLOT_COUNT; i++)
            if (this.isDeconstructable(i))
                return true;
        return false;
    }

    /**
     * Checks whether the stack in a slot is deconstructable. Before the resolver is ready, the
     * result is computed each time and never cached, so early answers are not kept. Afterwards, a
     * new generation nulls every cached item, forcing a recompute. A hit needs the same Item
     * instance and an equal component patch.
     */
    private boolean isDeconstructable(int slot) {
        ItemStack stack = this.getItem(slot);
        if (stack.isEmpty())
            return false;
        if (!BaseResolver.isReady())
            return !BaseResolver.isUndeconstructable(stack)
                    && !BaseResolver.getDiscountAppliedConstituents(stack).isUnanalysable();
        long generation = BaseResolver.getGeneration();
        if (generation != this.cacheGeneration) {
            this.cacheGeneration = generation;
            Arrays.fill(this.cachedItems, null);
        }
        DataComponentPatch patch = stack.getComponentsPatch();
        if (this.cachedItems[slot] == stack.getItem()
                && this.cachedPatches[slot] != null && this.cachedPatches[slot].equals(patch))
            return this.cachedDeconstructable[slot];
        boolean deconstructable = !BaseResolver.isUndeconstructable(stack)
                && !BaseResolver.getDiscountAppliedConstituents(stack).isUnanalysable();
        this.cachedItems[slot] = stack.getItem();
        this.cachedPatches[slot] = patch;
        this.cachedDeconstructable[slot] = deconstructable;
        return deconstructable;
    }

    /**
     * Slots are handled independently: one ineligible slot does not stop the others.
     */
    private void deconstructAll() {
        for (int slot = 0; slot < SLOT_COUNT; slot++) {
            if (this.isDeconstructable(slot))
                this.deconstructItem(slot);
        }
    }

    /**
     * Only positive constituent amounts are added; the stack then shrinks by one whether or not
     * anything was added.
     */
    private void deconstructItem(int slot) {
        ItemStack stack = this.getItem(slot);
        Constituents constituents = BaseResolver.getDiscountAppliedConstituents(stack);
        for (Elemenix elemenix : Elemenix.values()) {
            long value = constituents.get(elemenix);
            if (value > 0)
                this.addElemenix(elemenix, value);
        }
        stack.shrink(1);
        this.setChanged();
    }

    public DeconstructorBlock getDeconstructorBlock() {
        return (this.getBlockState().getBlock() instanceof DeconstructorBlock b) ? b : null;
    }

    public LongContainerData getDataAccess() {
        return this.storage;
    }

    /**
     * Saturates at Long.MAX_VALUE: with current = MAX - 5 and amount 10, accepted is 5. A full
     * counter gives accepted 0 and returns without marking the block changed.
     */
    public void addElemenix(Elemenix elemenix, long amount) {
        if (amount <= 0)
            return;
        int index = elemenix.getIndex();
        if (index < 0 || index >= 6)
            return;
        long current = this.storage.getLong(index);
        long accepted = Math.min(amount, Long.MAX_VALUE - current);
        if (accepted <= 0)
            return;
        this.storage.setLong(index, current + accepted);
        this.setChanged();
    }

    /**
     * Clamps at zero: current 3 minus amount 10 stores 0.
     */
    public void deductElemenix(Elemenix elemenix, long amount) {
        if (amount <= 0)
            return;
        int index = elemenix.getIndex();
        if (index < 0 || index >= 6)
            return;
        long current = this.storage.getLong(index);
        this.storage.setLong(index, Math.max(current - amount, 0L));
        this.setChanged();
    }

    @Override
    public long getStored(Elemenix type) {
        return this.storage.getLong(type.getIndex());
    }

    /**
     * As a holder it only gives out: extraction is allowed, receive is refused and reports 0
     * accepted.
     */
    @Override
    public boolean canExtract(Elemenix type) {
        return true;
    }

    @Override
    public boolean canReceive(Elemenix type) {
        return false;
    }

    @Override
    public void extract(Elemenix type, long amount) {
        this.deductElemenix(type, amount);
    }

    @Override
    public long receive(Elemenix type, long amount) {
        return 0;
    }

    /**
     * Rejects stacks the resolver marks undeconstructable and stacks in the ignore tag. An
     * unanalysable stack can still be placed; it then counts as present but not deconstructable,
     * which sets DISABLED in tick.
     */
    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        if (slot < 0 || slot >= SLOT_COUNT)
            return false;
        return !BaseResolver.isUndeconstructable(stack)
                && !stack.is(ModTags.IGNORED_BY_DECONSTRUCTOR_INPUT);
    }

    /**
     * Items can never be taken back out of the slots by a container or by automation.
     */
    @Override
    public boolean canTakeItem(Container target, int slot, ItemStack stack) {
        return false;
    }

    private static final int[] NO_SLOTS = new int[0];

    private static final int[] INPUT_SLOTS =
            IntStream.range(INPUT_SLOT_FIRST, INPUT_SLOT_FIRST + SLOT_COUNT).toArray();

    @Override
    public int @NotNull [] getSlotsForFace(Direction side) {
        // The bottom face exposes no slots, so nothing enters from below.
        if (side == Direction.DOWN)
            return NO_SLOTS;
        return INPUT_SLOTS;
    }

    @Override
    public boolean canPlaceItemThroughFace(int index, ItemStack stack, @Nullable Direction direction) {
        // A null direction is refused along with the bottom face.
        if (direction == null || direction == Direction.DOWN)
            return false;
        return index >= INPUT_SLOT_FIRST
                && index < INPUT_SLOT_FIRST + SLOT_COUNT
                && this.canPlaceItem(index, stack);
    }

    @Override
    public boolean canTakeItemThroughFace(int index, ItemStack stack, Direction direction) {
        return false;
    }

    /**
     * A new wrapper is built on each call.
     */
    public IItemHandler getItemHandler(@Nullable Direction side) {
        return new SidedInvHandler(this, side);
    }
}
