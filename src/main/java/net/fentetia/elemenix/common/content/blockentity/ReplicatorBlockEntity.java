package net.fentetia.elemenix.common.content.blockentity;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.Elemenics;
import net.fentetia.elemenix.common.content.block.ReplicatorBlock;
import net.fentetia.elemenix.common.content.block.ThreeStateDeviceBlock;
import net.fentetia.elemenix.common.content.item.MemorizerItem;
import net.fentetia.elemenix.common.content.item.WitchcraftMemorizerItem;
import net.fentetia.elemenix.common.system.datacomponent.ItemMemories;
import net.fentetia.elemenix.common.system.datacomponent.PotionMemories;
import net.fentetia.elemenix.common.system.datacomponent.Style;
import net.fentetia.elemenix.common.system.menu.LongContainerData;
import net.fentetia.elemenix.common.system.menu.ReplicatorMenu;
import net.fentetia.elemenix.common.system.misc.BlockEntitySync;
import net.fentetia.elemenix.common.system.transfer.ElemenixHolder;
import net.fentetia.elemenix.common.system.transfer.SidedInvHandler;
import net.fentetia.elemenix.config.CommonConfig;
import net.fentetia.elemenix.core.Elemenix;
import net.fentetia.elemenix.register.content.ModBlockEntities;
import net.fentetia.elemenix.register.content.ModItems;
import net.fentetia.elemenix.register.system.ModDataComponents;
import net.fentetia.elemenix.register.system.ModTags;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.NotNull;

/**
 * The block entity for the Memorizer Replicator.
 * <p>
 * Slot layout (10 total):
 * <ul>
 *   <li>Slot 0: Master slot - the source Memorizer (Elemenic or Witchcraft) whose memories will be replicated</li>
 *   <li>Slot 1: Style slot - optionally holds a style material. If present, one is consumed per
 *       replica and the replica gets the corresponding style.</li>
 *   <li>Slots 2&ndash;5: Input slots &ndash; empty Memorizers of the same type as the master</li>
 *   <li>Slots 6&ndash;9: Output slots &ndash; produced replicas</li>
 * </ul>
 * <p>
 * The replication timer increments each tick while replication is possible. When the timer reaches
 * {@link CommonConfig#REPLICATOR_REPLICATION_INTERVAL} ticks, one replica is produced, costing
 * {@link CommonConfig#REPLICATOR_REPLICATION_ENERGIX_COST} Energix per memory on the master.
 * <p>
 * Implements both {@link WorldlyContainer} for item hopper access and {@link ElemenixHolder}
 * for Energix input. The master slot is not exposed to hoppers, and
 * Energix can only be received via {@link #receive}.
 *
 * @see MemorizerItem
 * @see PotionMemories
 * @see CommonConfig#REPLICATOR_REPLICATION_ENERGIX_COST
 * @see CommonConfig#REPLICATOR_FORBID_READONLY_REPLICATION
 * @see CommonConfig#REPLICATOR_REPLICATION_INTERVAL
 */
@ParametersAreNonnullByDefault
public class ReplicatorBlockEntity extends BaseContainerBlockEntity implements WorldlyContainer, ElemenixHolder {

    public static final int MASTER_SLOT = 0;
    public static final int STYLE_SLOT = 1;
    public static final int INPUT_SLOT_FIRST = 2;
    public static final int INPUT_SLOT_COUNT = 4;
    public static final int OUTPUT_SLOT_FIRST = 6;
    public static final int OUTPUT_SLOT_COUNT = 4;
    /**
     * Must equal 2 + INPUT_SLOT_COUNT + OUTPUT_SLOT_COUNT, because slots are indexed directly by
     * these constants.
     */
    public static final int SLOT_COUNT = 10;

    private static final String TAG_STORAGE = "EnergixStorage";
    private static final String TAG_REPLICATE_TIMER = "ReplicateTimer";
    private static final String TAG_REPLICATING = "Replicating";

    private static final long MAX_ENERGIX = Integer.MAX_VALUE;

    /**
     * Slot 0 (master) is left out. This list must be kept in step with the slot constants if the
     * layout changes.
     */
    private static final int[] HOPPER_SLOTS = { 1, 2, 3, 4, 5, 6, 7, 8, 9 };

    private NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
    private final LongContainerData storage = new LongContainerData(6);
    private int replicateTimer = 0;

    /** Cached ItemStack preview showing what the next replica will look like. */
    private ItemStack replicatingStack = ItemStack.EMPTY;

    @Nullable
    private Object keySource = null;
    @Nullable
    private List<String> keyCache = null;
    @Nullable
    private Object countSource = null;
    private int countCache = 0;

    public ReplicatorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MEMORIZER_REPLICATOR.get(), pos, state);
    }

    @Override
    @NotNull
    protected Component getDefaultName() {
        return Component.translatable("container.elemenix.memorizer_replicator");
    }

    @Override
    @NotNull
    protected NonNullList<ItemStack> getItems() {
        return this.items;
    }

    @Override
    protected void setItems(@NotNull NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    @NotNull
    protected AbstractContainerMenu createMenu(int containerId, @NotNull Inventory playerInventory) {
        return new ReplicatorMenu(containerId, playerInventory, this);
    }

    @Override
    public int getContainerSize() {
        return SLOT_COUNT;
    }

    public LongContainerData getDataAccess() {
        return this.storage;
    }

    public ItemStack getMasterStack() {
        return this.getItem(MASTER_SLOT);
    }

    @Nullable
    public List<String> getMemoryKeys() {
        ItemStack master = this.getItem(MASTER_SLOT);
        Object stored = master.is(ModItems.ELEMENIC_MEMORIZER)
                ? master.get(ModDataComponents.ITEM_MEMORIES)
                : master.is(ModItems.WITCHCRAFT_MEMORIZER)
                        ? master.get(ModDataComponents.POTION_MEMORIES)
                        : null;
        // Returns null, and drops the cache, when the master is not a memorizer or carries no
        // memory component.
        if (stored == null) {
            keySource = null;
            keyCache = null;
            return null;
        }
        if (stored != keySource || keyCache == null) {
            keySource = stored;
            // Cache validity is judged by reference identity with the stored component object, so
            // any different instance on the master rebuilds the keys. List.copyOf keeps callers
            // from editing the shared cached list.
            keyCache = List.copyOf(buildMemoryKeys(stored));
        }
        return keyCache;
    }

    private static List<String> buildMemoryKeys(Object source) {
        List<String> keys = new ArrayList<>();
        if (source instanceof ItemMemories items) {
            for (var id : items.memories()) keys.add(id.toString());
        } else if (source instanceof PotionMemories potions) {
            // Potion entries use the key form "itemId|potionId". createEntryStack splits on the
            // first '|' to rebuild the stack.
            for (var e : potions.entries()) keys.add(e.itemId() + "|" + e.potionId());
        }
        return keys;
    }

    public ItemStack createEntryStack(String key) {
        int sep = key.indexOf('|');
        // Both sides of the '|' must be non-empty. A key with '|' at either end falls through and
        // is parsed as a plain item id.
        if (sep > 0 && sep < key.length() - 1) {
            ResourceLocation itemId = ResourceLocation.tryParse(key.substring(0, sep));
            ResourceLocation potionId = ResourceLocation.tryParse(key.substring(sep + 1));
            if (itemId == null || potionId == null) return ItemStack.EMPTY;
            Item item = BuiltInRegistries.ITEM.get(itemId);
            Optional<Holder.Reference<Potion>> potionHolder =
                    BuiltInRegistries.POTION.getHolder(ResourceKey.create(Registries.POTION, potionId));
            // An unknown potion id yields EMPTY instead of an unpotioned item.
            return potionHolder.map(h -> PotionContents.createItemStack(item, h)).orElse(ItemStack.EMPTY);
        }
        ResourceLocation id = ResourceLocation.tryParse(key);
        if (id == null) return ItemStack.EMPTY;
        return new ItemStack(BuiltInRegistries.ITEM.get(id));
    }

    // ==========================================
    //               Slot Helpers
    // ==========================================

    private boolean isInputSlot(int slot) {
        return slot >= INPUT_SLOT_FIRST && slot < INPUT_SLOT_FIRST + INPUT_SLOT_COUNT;
    }

    /**
     * @return the ItemStack preview showing what the next replica will look like, or EMPTY
     */
    public ItemStack getReplicatingItemStack() {
        return this.replicatingStack;
    }

    private int getReplicationInterval() {
        return CommonConfig.REPLICATOR_REPLICATION_INTERVAL.get();
    }

    // ==========================================
    //         Replication Logic
    // ==========================================

    private int getMemoryCount(ItemStack master) {
        boolean isElemenic = master.is(ModItems.ELEMENIC_MEMORIZER);
        boolean isWitchcraft = master.is(ModItems.WITCHCRAFT_MEMORIZER);
        if (!isElemenic && !isWitchcraft) return 0;

        Object stored = isElemenic
                ? master.get(ModDataComponents.ITEM_MEMORIES)
                : master.get(ModDataComponents.POTION_MEMORIES);
        if (stored == null) return 0;

        // This count cache is separate from the key cache and keyed the same way, by component
        // identity. When the master has no component, 0 is returned before the cache is touched.
        // The cast is sound because a non-Elemenic master here is always Witchcraft, so the value
        // came from POTION_MEMORIES.
        if (stored != countSource) {
            countSource = stored;
            countCache = stored instanceof ItemMemories itemMemories
                    ? itemMemories.memories().size()
                    : ((PotionMemories) stored).entries().size();
        }
        return countCache;
    }

    /**
     * @return the number of memories on the master memorizer, or 0
     */
    public int getMasterMemoryCount() {
        return getMemoryCount(getItem(MASTER_SLOT));
    }

    /**
     * Checks if replication can proceed. Strict order:
     * <ol>
     *   <li>Master must be a Memorizer (Elemenic or Witchcraft) with memories</li>
     *   <li>Readonly check (if enabled in config and master is readonly)</li>
     *   <li>At least one empty Memorizer of the master's type in the input slots</li>
     *   <li>At least one empty output slot</li>
     *   <li>Sufficient Energix (N energix per memory, N = config value)</li>
     * </ol>
     */
    private boolean canReplicate() {
        ItemStack master = this.getItem(MASTER_SLOT);
        if (master.isEmpty()) return false;

        boolean isElemenic = master.is(ModItems.ELEMENIC_MEMORIZER);
        boolean isWitchcraft = master.is(ModItems.WITCHCRAFT_MEMORIZER);
        if (!isElemenic && !isWitchcraft) return false;

        int count = getMemoryCount(master);
        if (count <= 0) return false;

        // Readonly check
        if (CommonConfig.REPLICATOR_FORBID_READONLY_REPLICATION.get()) {
            boolean readonly = isElemenic
                    ? MemorizerItem.isReadonly(master)
                    : WitchcraftMemorizerItem.isReadonly(master);
            if (readonly) return false;
        }

        // Find an empty memorizer of the matching type in the input slots
        if (findEmptyInputMemorizer() < 0) return false;

        // Find empty output slot
        if (findEmptyOutputSlot() < 0) return false;

        // Energix check: N energix per memory
        long needed = (long) count * CommonConfig.REPLICATOR_REPLICATION_ENERGIX_COST.get();
        return this.storage.getLong(Elemenix.ENERGIX.getIndex()) >= needed;
    }

    /**
     * Returns the first input slot holding a memorizer of the master's type with no memories, or
     * -1. Memorizers that already hold memories are skipped and never consumed.
     */
    private int findEmptyInputMemorizer() {
        ItemStack master = this.getItem(MASTER_SLOT);
        for (int i = INPUT_SLOT_FIRST; i < INPUT_SLOT_FIRST + INPUT_SLOT_COUNT; i++) {
            ItemStack stack = this.getItem(i);
            if (stack.isEmpty()) continue;

            if (master.is(ModItems.ELEMENIC_MEMORIZER)) {
                if (stack.is(ModItems.ELEMENIC_MEMORIZER)
                        && MemorizerItem.getOrCreateMemories(stack).isEmpty()) return i;
            } else if (master.is(ModItems.WITCHCRAFT_MEMORIZER)) {
                if (stack.is(ModItems.WITCHCRAFT_MEMORIZER)
                        && WitchcraftMemorizerItem.getOrCreateMemories(stack).isEmpty()) return i;
            }
        }
        return -1;
    }

    private int findEmptyOutputSlot() {
        for (int i = OUTPUT_SLOT_FIRST; i < OUTPUT_SLOT_FIRST + OUTPUT_SLOT_COUNT; i++) {
            if (this.getItem(i).isEmpty()) return i;
        }
        return -1;
    }

    /**
     * Creates a preview ItemStack showing what the next replica will look like,
     * styled according to the current style slot (if any).
     */
    private ItemStack createReplicaPreview() {
        ItemStack master = this.getItem(MASTER_SLOT);
        ItemStack preview;
        if (master.is(ModItems.ELEMENIC_MEMORIZER)) {
            preview = new ItemStack(ModItems.ELEMENIC_MEMORIZER.get());
        } else {
            preview = new ItemStack(ModItems.WITCHCRAFT_MEMORIZER.get());
        }
        applyStyle(preview);
        return preview;
    }

    /**
     * Applies the style from the style slot to the given ItemStack, if the style slot
     * contains a material with a known style.
     */
    private void applyStyle(ItemStack result) {
        ItemStack styleSlot = this.getItem(STYLE_SLOT);
        // With an empty style slot, or a material with no style index, the stack is left unstyled.
        if (styleSlot.isEmpty()) return;

        Integer styleIndex = MemorizerItem.getStyleIndexFor(styleSlot.getItem());
        if (styleIndex != null) {
            result.set(ModDataComponents.STYLE, new Style(styleIndex));
        }
    }

    /**
     * Builds the replica ItemStack from the master slot's current memories.
     * For Elemenic Memorizer: copies all item memories from the master.
     * For Witchcraft Memorizer: copies all entries from the master.
     */
    private ItemStack createReplica() {
        ItemStack master = this.getItem(MASTER_SLOT);
        if (master.is(ModItems.ELEMENIC_MEMORIZER)) {
            ItemStack result = new ItemStack(ModItems.ELEMENIC_MEMORIZER.get());
            ItemMemories memories = MemorizerItem.getOrCreateMemories(master);
            // The master's memory list is copied onto a fresh memorizer, and the master itself is
            // left unchanged.
            result.set(ModDataComponents.ITEM_MEMORIES, memories.withMemories(memories.memories()));
            applyStyle(result);
            return result;
        } else {
            ItemStack result = new ItemStack(ModItems.WITCHCRAFT_MEMORIZER.get());
            PotionMemories memories = WitchcraftMemorizerItem.getOrCreateMemories(master);
            result.set(ModDataComponents.POTION_MEMORIES, memories.withEntries(memories.entries()));
            applyStyle(result);
            return result;
        }
    }

    /**
     * Processes one tick of replication. Only called when the block has no neighbor signal.
     * Increments the replication timer each tick and produces a replica when the timer
     * reaches the interval.
     *
     * @return true if the replicator was active this tick
     */
    private boolean processReplication() {
        // Any tick where replication is impossible throws away the progress so far. The timer
        // restarts from 0, and a new preview is made on the next active tick.
        if (!canReplicate()) {
            resetReplication();
            return false;
        }

        // Lazily initialize the replica preview if not already set
        if (this.replicatingStack.isEmpty()) {
            this.replicatingStack = createReplicaPreview();
            this.setChanged();
        }

        // With an interval of 20, a replica is produced on the 20th consecutive active tick. An
        // interval of 1 or less produces one every active tick.
        this.replicateTimer++;

        // Replication finishes when timer reaches interval
        if (this.replicateTimer >= getReplicationInterval()) {
            produceReplica();
            this.replicateTimer = 0;
            this.replicatingStack = ItemStack.EMPTY;
            this.setChanged();
        }

        return true;
    }

    /**
     * Produces exactly one replica: places it in an output slot, removes one empty Memorizer
     * from an input slot, consumes N Energix per memory on the master, and consumes one
     * style material from the style slot if present.
     * Called when the replication timer reaches the interval.
     */
    private void produceReplica() {
        // Slots are searched again rather than passed in from canReplicate. A missing slot aborts
        // without spending Energix or resetting anything beyond what the caller does.
        int inputSlot = findEmptyInputMemorizer();
        int outputSlot = findEmptyOutputSlot();
        if (inputSlot < 0 || outputSlot < 0) return;

        ItemStack master = this.getItem(MASTER_SLOT);
        // The replica must be built before the style slot shrinks, because applyStyle reads that
        // slot. With a single style item left, shrinking first would empty the slot and the
        // replica would come out unstyled.
        ItemStack replica = createReplica();

        // Remove empty input
        this.getItem(inputSlot).shrink(1);

        // Consume N Energix per memory
        int count = getMemoryCount(master);
        // No balance check happens here because processReplication ran canReplicate earlier in the
        // same tick. That call confirmed at least this much Energix was stored, so the subtraction
        // cannot go below zero.
        long energixCost = (long) count * CommonConfig.REPLICATOR_REPLICATION_ENERGIX_COST.get();
        this.storage.setLong(Elemenix.ENERGIX.getIndex(),
                this.storage.getLong(Elemenix.ENERGIX.getIndex()) - energixCost);

        // Consume one style material if present
        ItemStack styleSlot = this.getItem(STYLE_SLOT);
        if (!styleSlot.isEmpty()) {
            styleSlot.shrink(1);
        }

        // Place replica in output slot
        this.setItem(outputSlot, replica);
        this.setChanged();
    }

    /**
     * Resets the replication timer and clears the replicating stack.
     */
    private void resetReplication() {
        // setChanged also pushes a sync to the client, so this guard avoids sending a packet on
        // every idle tick.
        if (this.replicateTimer != 0 || !this.replicatingStack.isEmpty()) {
            this.replicateTimer = 0;
            this.replicatingStack = ItemStack.EMPTY;
            this.setChanged();
        }
    }

    private boolean isOutputSlot(int slot) {
        return slot >= OUTPUT_SLOT_FIRST && slot < OUTPUT_SLOT_FIRST + OUTPUT_SLOT_COUNT;
    }

    /**
     * Checks if the given stack can be placed in an input slot,
     * requiring it to match the master slot's Memorizer type.
     */
    private boolean isInputStackAllowed(ItemStack stack) {
        ItemStack master = this.getItem(MASTER_SLOT);
        if (master.is(ModItems.ELEMENIC_MEMORIZER)) {
            return stack.is(ModItems.ELEMENIC_MEMORIZER);
        }
        if (master.is(ModItems.WITCHCRAFT_MEMORIZER)) {
            return stack.is(ModItems.WITCHCRAFT_MEMORIZER);
        }
        return false;
    }

    // ==========================================
    //             Slot Safety
    // ==========================================

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        if (slot == MASTER_SLOT) {
            return stack.is(ModItems.ELEMENIC_MEMORIZER) || stack.is(ModItems.WITCHCRAFT_MEMORIZER);
        }
        if (slot == STYLE_SLOT) {
            return stack.is(ModTags.MEMORIZER_STYLE_MATERIALS);
        }
        if (isInputSlot(slot)) {
            // Inputs accept only memorizers of the master's type, so with no master every input
            // slot refuses items.
            return isInputStackAllowed(stack);
        }
        // Output slots accept nothing, so replicas can only be taken out.
        return false; // Output slots are player/pipe extract-only
    }

    @Override
    public boolean canTakeItem(Container target, int slot, ItemStack stack) {
        // Only output slots can be taken, whatever the target container.
        return isOutputSlot(slot);
    }

    @Override
    public int @NotNull [] getSlotsForFace(Direction side) {
        // All slots except the master slot are accessible by hopper
        return HOPPER_SLOTS;
    }

    @Override
    public boolean canPlaceItemThroughFace(int index, ItemStack itemStack, @Nullable Direction direction) {
        // Same rules as canPlaceItem
        return this.canPlaceItem(index, itemStack);
    }

    @Override
    public boolean canTakeItemThroughFace(int index, ItemStack stack, Direction direction) {
        // Only output slots can be extracted by pipes
        return isOutputSlot(index);
    }

    public IItemHandler getItemHandler(@Nullable Direction side) {
        // A new wrapper is created on each call.
        return new SidedInvHandler(this, side);
    }

    // ==========================================
    //          ElemenixHolder Implementation
    // ==========================================

    @Override
    public long getStored(Elemenix type) {
        return this.storage.getLong(type.getIndex());
    }

    @Override
    public boolean canExtract(Elemenix type) {
        return false; // Energix is consumed internally, not extractable
    }

    @Override
    public boolean canReceive(Elemenix type) {
        return type == Elemenix.ENERGIX;
    }

    @Override
    public boolean hasRoom(Elemenix type) {
        // True only for ENERGIX and only while strictly below the cap.
        return type == Elemenix.ENERGIX
                && this.storage.getLong(Elemenix.ENERGIX.getIndex()) < MAX_ENERGIX;
    }

    @Override
    public void extract(Elemenix type, long amount) {
        // Energix is consumed by the replication logic, not by external extraction
    }

    @Override
    public long receive(Elemenix type, long amount) {
        // Other types and non-positive amounts are refused with 0.
        if (type != Elemenix.ENERGIX || amount <= 0) return 0;

        int energixIndex = Elemenix.ENERGIX.getIndex();
        long current = this.storage.getLong(energixIndex);
        // The stored amount is clamped so it never passes MAX_ENERGIX. For example, with
        // 2,147,483,600 stored and 100 offered, only 47 is accepted. The return value is the
        // amount actually taken; a full store returns 0.
        long accepted = Math.min(amount, MAX_ENERGIX - current);
        if (accepted <= 0) return 0;

        this.storage.setLong(energixIndex, current + accepted);
        this.setChanged();
        return accepted;
    }

    // ==========================================
    //              Ticking
    // ==========================================

    public void tick(Level level, BlockPos pos, BlockState state) {
        // Replication and block-state changes run only on the server.
        if (level.isClientSide) return;
        if (!Elemenics.started) return;

        ItemStack masterStack = this.getItem(MASTER_SLOT);
        boolean hasMemorizer = masterStack.is(ModItems.ELEMENIC_MEMORIZER)
                || masterStack.is(ModItems.WITCHCRAFT_MEMORIZER);
        // True only for a Witchcraft master. hasMemorizer covers both memorizer types.
        boolean isWitchcraft = masterStack.is(ModItems.WITCHCRAFT_MEMORIZER);

        // Read disabled state from neighbor signal
        boolean disabled = level.hasNeighborSignal(pos);

        // Only process replication when not disabled
        boolean replicated = !disabled && processReplication();

        // Update block state
        if (state.getValue(ReplicatorBlock.HAS_MEMORIZER) != hasMemorizer
                || state.getValue(ReplicatorBlock.WITCHCRAFT) != isWitchcraft
                || state.getValue(ReplicatorBlock.DISABLED) != disabled
                || state.getValue(ReplicatorBlock.WORKING) != replicated) {
            level.setBlock(pos,
                    ThreeStateDeviceBlock.setDeviceState(state, replicated, disabled)
                            .setValue(ReplicatorBlock.HAS_MEMORIZER, hasMemorizer)
                            .setValue(ReplicatorBlock.WITCHCRAFT, isWitchcraft),
                    Block.UPDATE_ALL);
        }
    }

    // ==========================================
    //         Save / Load / Sync
    // ==========================================

    @Override
    protected void loadAdditional(@NotNull CompoundTag tag, HolderLookup.@NotNull Provider provider) {
        super.loadAdditional(tag, provider);
        ContainerHelper.loadAllItems(tag, this.items, provider);

        // Only the ENERGIX entry of storage is persisted. If the key is absent the stored value is
        // left as it was, and a missing timer reads as 0.
        if (tag.contains(TAG_STORAGE, Tag.TAG_LONG)) {
            this.storage.setLong(Elemenix.ENERGIX.getIndex(), tag.getLong(TAG_STORAGE));
        }
        this.replicateTimer = tag.getInt(TAG_REPLICATE_TIMER);

        // The preview is written only by getUpdateTag, never by saveAdditional. After a load from
        // disk it is therefore EMPTY until the next active tick recreates it.
        if (tag.contains(TAG_REPLICATING)) {
            this.replicatingStack = ItemStack.parseOptional(provider, tag.getCompound(TAG_REPLICATING));
        } else {
            this.replicatingStack = ItemStack.EMPTY;
        }
    }

    @Override
    protected void saveAdditional(@NotNull CompoundTag tag, HolderLookup.@NotNull Provider provider) {
        super.saveAdditional(tag, provider);
        ContainerHelper.saveAllItems(tag, this.items, provider);

        tag.putLong(TAG_STORAGE, this.storage.getLong(Elemenix.ENERGIX.getIndex()));
        tag.putInt(TAG_REPLICATE_TIMER, this.replicateTimer);
    }

    @Override
    @NotNull
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Carries Energix, timer and preview to the client, whose load reads the same keys.
        CompoundTag tag = super.getUpdateTag(registries);
        tag.putLong(TAG_STORAGE, this.storage.getLong(Elemenix.ENERGIX.getIndex()));
        tag.putInt(TAG_REPLICATE_TIMER, this.replicateTimer);

        if (!this.replicatingStack.isEmpty()) {
            tag.put(TAG_REPLICATING, this.replicatingStack.saveOptional(registries));
        }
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
