/*
 * Holds six stored Elemenix amounts, a memorizer slot and eight output slots, and on each server
 * tick counts toward an interval at which it prints one copy of a chosen memorized entry into an
 * output slot, paying its cost from storage. Subclasses supply the memory source, turn it into
 * string keys and build the stack for each key. The key list is cached while the source object
 * stays the same, and per-key entries (stack and cost) are cached until the resolver generation
 * changes. The mode picks the next key, and disabled keys are skipped. Every setChanged call marks
 * the reconstructability result stale and syncs to clients.
 */
package net.fentetia.elemenix.common.content.blockentity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.Elemenics;
import net.fentetia.elemenix.common.content.block.AbstractPrinterBlock;
import net.fentetia.elemenix.common.content.block.ThreeStateDeviceBlock;
import net.fentetia.elemenix.common.system.menu.LongContainerData;
import net.fentetia.elemenix.common.system.menu.PrinterMenu;
import net.fentetia.elemenix.common.system.misc.BlockEntitySync;
import net.fentetia.elemenix.common.system.misc.ReconstructionHelper;
import net.fentetia.elemenix.common.system.transfer.ElemenixHolder;
import net.fentetia.elemenix.common.system.transfer.SidedInvHandler;
import net.fentetia.elemenix.core.Constituents;
import net.fentetia.elemenix.core.Elemenix;
import net.fentetia.elemenix.core.resolver.BaseResolver;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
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
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.NotNull;

/**
 * Slots 0–7 are output-only and slot 8 holds the memorizer. Automation may insert only the
 * memorizer item into slot 8 and extract only from output slots, on every face.
 */
@ParametersAreNonnullByDefault
public abstract class AbstractPrinterBlockEntity extends BaseContainerBlockEntity implements WorldlyContainer, ElemenixHolder {
    public static final int OUTPUT_SLOT_FIRST = 0;
    public static final int OUTPUT_SLOT_COUNT = 8;
    /**
     * MEMORIZER_SLOT follows the eight output slots, so SLOT_COUNT is one more than
     * OUTPUT_SLOT_COUNT, and ALL_SLOTS must list 0 through 8 to match.
     */
    public static final int MEMORIZER_SLOT = 8;
    public static final int SLOT_COUNT = 9;

    /**
     * Mode values are normalized with floorMod by MODE_COUNT, so -1 becomes 2 (random) and 3
     * becomes 0 (first).
     */
    public static final int MODE_FIRST = 0;
    public static final int MODE_SEQUENTIAL = 1;
    public static final int MODE_RANDOM = 2;
    public static final int MODE_COUNT = 3;

    private static final String TAG_STORAGE = "ElemenixStorage";
    private static final String TAG_MODE = "Mode";
    private static final String TAG_RECONSTRUCT_TIMER = "ReconstructTimer";
    private static final String TAG_CURSOR = "ReconstructCursor";
    private static final String TAG_PRINTING = "Printing";
    private static final String TAG_DISABLED = "Disabled";
    /**
     * These bounds apply both when toggling and when loading: a key over 256 characters, or a new
     * key once 1024 are held, is ignored.
     */
    private static final int MAX_DISABLED_KEYS = 1024;
    private static final int MAX_DISABLED_KEY_LENGTH = 256;
    private static final int[] ALL_SLOTS = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8};

    /**
     * Cached result for one key: the stack to print, whether it can never be printed, and the
     * per-item cost after the loss multiplier.
     */
    private record PrinterEntry(ItemStack stack, boolean unreconstructable, Constituents required) {}

    private NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
    /**
     * Six long counters, one per Elemenix index 0–5, also exposed to the menu through
     * getDataAccess.
     */
    private final LongContainerData storage = new LongContainerData(6);
    private int mode = MODE_FIRST;
    private int reconstructTimer = 0;
    /**
     * Index where sequential mode starts its next search. It is reset when the mode changes.
     */
    private int reconstructCursor = 0;
    /**
     * Ticks left during which the block still shows as working after work stops.
     */
    private int workGrace = 0;
    @Nullable
    private String printingKey = null;

    private final Set<String> disabledKeys = new HashSet<>();
    private final Map<String, PrinterEntry> entryCache = new HashMap<>();
    /**
     * Source object last seen by getMemoryKeys, compared by identity, so a different object
     * rebuilds the key list even if it holds equal data.
     */
    @Nullable
    private Object keySource = null;
    @Nullable
    private List<String> keyCache = null;
    /**
     * Starts at MIN_VALUE so the first entry lookup clears the cache and adopts the current
     * generation.
     */
    private long entryGeneration = Long.MIN_VALUE;
    private boolean canReconstructAnyValue = false;
    /**
     * The canReconstructAny result is reused until setChanged marks it dirty or the resolver
     * generation changes. It starts dirty so the first tick computes it.
     */
    private boolean canReconstructAnyDirty = true;
    private long canReconstructAnyGeneration = Long.MIN_VALUE;

    protected AbstractPrinterBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public abstract Item getMemorizerItem();
    protected abstract double getLossMultiplier();
    protected abstract int getReconstructionInterval();
    /**
     * Returns an immutable snapshot of the keys and drops the entry cache whenever the source
     * vanishes or changes, since cached entries belong to the old list. Null means there is no
     * source; an empty list means a source with no keys.
     */
    @Nullable
    public final List<String> getMemoryKeys() {
        Object source = getMemorySource();
        if (source == null) {
            this.keySource = null;
            this.keyCache = null;
            this.entryCache.clear();
            return null;
        }
        if (source != this.keySource || this.keyCache == null) {
            this.keySource = source;
            this.keyCache = List.copyOf(buildMemoryKeys(source));
            this.entryCache.clear();
        }
        return this.keyCache;
    }

    @Nullable
    protected abstract Object getMemorySource();
    /**
     * Called only with a non-null source from getMemoryKeys. The result is copied with
     * List.copyOf, which rejects null elements.
     */
    protected abstract List<String> buildMemoryKeys(Object source);
    /**
     * An empty stack marks the key as unprintable in buildEntry.
     */
    public abstract ItemStack createEntryStack(String key);
    @NotNull
    protected NonNullList<ItemStack> getItems() { return this.items; }
    protected void setItems(@NotNull NonNullList<ItemStack> items) { this.items = items; }
    @NotNull
    protected AbstractContainerMenu createMenu(int containerId, @NotNull Inventory playerInventory) { return new PrinterMenu(containerId, playerInventory, this); }

    @Override
    public int getContainerSize() { return SLOT_COUNT; }

    @Override
    public void setItem(int slot, @NotNull ItemStack stack) {
        // Putting a non-matching stack into the memorizer slot resets the disabled keys, because
        // they refer to the old memory. Setting an identical stack keeps them.
        if (slot == MEMORIZER_SLOT) {
            boolean changed = !ItemStack.matches(getItem(slot), stack);
            super.setItem(slot, stack);
            if (changed) clearDisabledKeys();
            return;
        }
        super.setItem(slot, stack);
    }

    @Override
    @NotNull
    public ItemStack removeItem(int slot, int amount) {
        // Checked before removal, since afterwards the slot may already be empty. Only an actual
        // removal from a filled memorizer slot clears the disabled keys.
        boolean hadItem = slot == MEMORIZER_SLOT && !getItem(slot).isEmpty();
        ItemStack result = super.removeItem(slot, amount);
        if (hadItem && result.getCount() > 0) clearDisabledKeys();
        return result;
    }

    @Override
    @NotNull
    public ItemStack removeItemNoUpdate(int slot) {
        boolean hadItem = slot == MEMORIZER_SLOT && !getItem(slot).isEmpty();
        ItemStack result = super.removeItemNoUpdate(slot);
        if (hadItem && result.getCount() > 0) clearDisabledKeys();
        return result;
    }

    public LongContainerData getDataAccess() { return this.storage; }
    public int getMode() { return this.mode; }
    public void setMode(int mode) {
        // Changing mode drops the pending key and the sequential cursor, so the next tick chooses
        // again under the new rule.
        this.mode = Math.floorMod(mode, MODE_COUNT);
        this.printingKey = null;
        this.reconstructCursor = 0;
        setChanged();
    }

    public ItemStack getPrintingItemStack() {
        if (this.printingKey == null) return ItemStack.EMPTY;
        return this.createEntryStack(this.printingKey);
    }

    /**
     * Resolves translated text at call time. Out-of-range values are normalized first, so 4 names
     * sequential.
     */
    public static String getModeName(int mode) {
        int normalized = Math.floorMod(mode, MODE_COUNT);
        String key = switch (normalized) {
            case MODE_SEQUENTIAL -> "mode.elemenix.printer.sequential";
            case MODE_RANDOM -> "mode.elemenix.printer.random";
            default -> "mode.elemenix.printer.first";
        };
        return Component.translatable(key).getString();
    }

    public boolean isDisabled(String key) { return this.disabledKeys.contains(key); }

    public void toggleDisabled(String key) {
        // Only keys currently in memory can be toggled. Re-enabling is always allowed, but a new
        // disable is refused once 1024 keys are disabled.
        if (key.isEmpty() || key.length() > MAX_DISABLED_KEY_LENGTH) return;
        List<String> memoryKeys = getMemoryKeys();
        if (memoryKeys == null || !memoryKeys.contains(key)) return;
        if (this.disabledKeys.remove(key)) {
            setChanged();
            return;
        }
        if (this.disabledKeys.size() >= MAX_DISABLED_KEYS) return;
        this.disabledKeys.add(key);
        // A disabled pending key is dropped, so the next tick picks another one.
        if (key.equals(this.printingKey)) this.printingKey = null;
        setChanged();
    }

    /**
     * Calls setChanged only when something was actually removed, so no sync is sent for a no-op.
     */
    private void clearDisabledKeys() {
        if (this.disabledKeys.isEmpty()) return;
        this.disabledKeys.clear();
        setChanged();
    }

    public long addElemenix(Elemenix elemenix, long amount) {
        // Accepts at most the room left below Long.MAX_VALUE and returns the amount taken. For
        // example, with current at MAX minus 5 and amount 10, it accepts 5. Indexes outside 0–5
        // and non-positive amounts take nothing.
        if (amount <= 0) return 0;
        int index = elemenix.getIndex();
        if (index < 0 || index >= 6) return 0;
        long current = this.storage.getLong(index);
        long accepted = Math.min(amount, Long.MAX_VALUE - current);
        if (accepted <= 0) return 0;
        this.storage.setLong(index, current + accepted);
        setChanged();
        return accepted;
    }

    public void tick(Level level, BlockPos pos, BlockState state) {
        // Runs only on the server, and only once Elemenics.started is set.
        if (level.isClientSide) return;
        if (!Elemenics.started) return;

        boolean hasMemorizer = this.getItem(MEMORIZER_SLOT).is(getMemorizerItem());
        List<String> memoryKeys = getMemoryKeys();
        boolean memorizerNonEmpty = memoryKeys != null && !memoryKeys.isEmpty();
        // Any redstone signal from a neighbour pauses the printer.
        boolean disabled = level.hasNeighborSignal(pos);
        // The cached check means a full key scan happens only after a change or a resolver
        // generation change.
        boolean canWork = hasMemorizer && !disabled && canReconstructAnyCached();
        boolean working = canWork;

        if (canWork) {
            // With an interval of 20, the 20th consecutive working tick prints and resets the
            // timer. On the ticks in between, a missing pending key is chosen early so clients can
            // show it.
            this.reconstructTimer++;
            if (this.reconstructTimer >= getReconstructionInterval()) {
                this.reconstructTimer = 0;
                this.reconstructCurrentAndPrepareNext();
            } else if (this.printingKey == null) {
                this.updatePrintingKey();
            }
        } else {
            // Stopping resets the timer, so a resumed printer waits a full interval before
            // printing.
            this.reconstructTimer = 0;
            if (this.printingKey != null) {
                this.printingKey = null;
                setChanged();
            }
        }

        // 有记忆器且记忆非空时，停止工作后仍保持 20 tick 的工作显示宽限期
        if (working) {
            this.workGrace = 20;
        } else if (this.workGrace > 0) {
            if (hasMemorizer && memorizerNonEmpty) {
                this.workGrace--;
                // The forced working flag only affects the block state below; nothing is printed
                // during the grace period.
                working = true;
            } else {
                this.workGrace = 0;
            }
        }

        boolean stateHasMemorizer = state.getValue(AbstractPrinterBlock.HAS_MEMORIZER);
        boolean stateDisabled = state.getValue(AbstractPrinterBlock.DISABLED);
        boolean stateWorking = state.getValue(AbstractPrinterBlock.WORKING);
        // The block state is written only when one of the three properties differs, which avoids a
        // block update on every tick.
        if (stateHasMemorizer != hasMemorizer || stateDisabled != disabled || stateWorking != working) {
            level.setBlock(
                pos,
                ThreeStateDeviceBlock.setDeviceState(state, working, disabled)
                    .setValue(AbstractPrinterBlock.HAS_MEMORIZER, hasMemorizer),
                Block.UPDATE_ALL
            );
        }
    }

    private boolean canReconstructAnyCached() {
        long generation = BaseResolver.getGeneration();
        if (this.canReconstructAnyDirty || this.canReconstructAnyGeneration != generation) {
            this.canReconstructAnyDirty = false;
            this.canReconstructAnyGeneration = generation;
            this.canReconstructAnyValue = canReconstructAny();
        }
        return this.canReconstructAnyValue;
    }

    /**
     * Stops at the first key that is enabled, affordable and has room in an output slot.
     */
    private boolean canReconstructAny() {
        List<String> memoryKeys = getMemoryKeys();
        if (memoryKeys == null || memoryKeys.isEmpty()) return false;
        for (String key : memoryKeys) {
            if (isReconstructable(key)) return true;
        }
        return false;
    }

    private void reconstructCurrentAndPrepareNext() {
        // Prints the key chosen earlier, then picks the next one. When no key was chosen yet, this
        // firing only picks.
        if (this.printingKey != null) this.reconstruct(this.printingKey);
        this.updatePrintingKey();
    }

    /**
     * Calls setChanged after every choice, even an unchanged one. That also marks the
     * reconstructability result stale and syncs the pending key to clients.
     */
    private void updatePrintingKey() {
        List<String> memoryKeys = getMemoryKeys();
        if (memoryKeys == null || memoryKeys.isEmpty()) {
            this.printingKey = null;
            return;
        }
        int index = findTargetIndex(memoryKeys);
        this.printingKey = index >= 0 ? memoryKeys.get(index) : null;
        setChanged();
    }

    private int findTargetIndex(List<String> memoryKeys) {
        int size = memoryKeys.size();
        switch (this.mode) {
            case MODE_SEQUENTIAL -> {
                // The search wraps from the cursor and leaves the cursor just past the hit. With 4
                // keys, cursor 3 and only key 0 printable, it returns 0 and sets the cursor to 1.
                // floorMod keeps a loaded or stale cursor in range when the list shrinks.
                int start = Math.floorMod(this.reconstructCursor, size);
                for (int i = 0; i < size; i++) {
                    int idx = (start + i) % size;
                    if (isReconstructable(memoryKeys.get(idx))) {
                        this.reconstructCursor = (idx + 1) % size;
                        return idx;
                    }
                }
                return -1;
            }
            case MODE_RANDOM -> {
                List<Integer> candidates = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    if (isReconstructable(memoryKeys.get(i))) candidates.add(i);
                }
                if (candidates.isEmpty()) return -1;
                // Without a level there is no random source, so the first candidate is used.
                if (this.level == null) return candidates.getFirst();
                return candidates.get(this.level.random.nextInt(candidates.size()));
            }
            // First mode always returns the lowest-index printable key.
            default -> {
                for (int i = 0; i < size; i++) {
                    if (isReconstructable(memoryKeys.get(i))) return i;
                }
                return -1;
            }
        }
    }

    private Constituents getPrinterRequired(ItemStack stack) {
        // Multiplies the cost returned by the resolver by the subclass loss multiplier, changing
        // that object itself. Unanalysable costs are returned unscaled, and a multiplier of
        // exactly 1.0 skips the call.
        Constituents required = BaseResolver.getPremiumAppliedConstituents(stack);
        if (required.isUnanalysable()) return required;
        double loss = getLossMultiplier();
        if (loss != 1.0D) required.multiply(loss);
        return required;
    }

    private PrinterEntry entryFor(String key) {
        long generation = BaseResolver.getGeneration();
        // A generation change discards every cached entry, so stacks and costs are rebuilt from
        // the resolver's current answers.
        if (generation != this.entryGeneration) {
            this.entryGeneration = generation;
            this.entryCache.clear();
        }
        PrinterEntry entry = this.entryCache.get(key);
        if (entry != null) return entry;
        // While the resolver is not ready, entries are built on each call and never cached, so
        // nothing built before readiness is kept.
        if (!BaseResolver.isReady()) return buildEntry(key);
        entry = buildEntry(key);
        this.entryCache.put(key, entry);
        return entry;
    }

    private PrinterEntry buildEntry(String key) {
        ItemStack stack = createEntryStack(key);
        // An empty stack and a resolver-rejected stack both give an entry flagged
        // unreconstructable, which isReconstructable and reconstruct reject before reading its
        // cost.
        if (stack.isEmpty()) return new PrinterEntry(ItemStack.EMPTY, true, new Constituents(true));
        if (BaseResolver.isUnreconstructable(stack)) return new PrinterEntry(stack, true, new Constituents(true));
        return new PrinterEntry(stack, false, getPrinterRequired(stack));
    }

    /**
     * Checks in order: not disabled, a real stack, an analysable cost, enough storage, and a free
     * output slot.
     */
    private boolean isReconstructable(String key) {
        if (this.disabledKeys.contains(key)) return false;
        PrinterEntry entry = this.entryFor(key);
        if (entry.stack().isEmpty() || entry.unreconstructable()) return false;
        Constituents required = entry.required();
        if (required.isUnanalysable()) return false;
        if (ReconstructionHelper.isUnaffordable(required, this.storage)) return false;
        return findOutputSlot(entry.stack()) >= 0;
    }

    /**
     * Prefers topping up a matching stack below its max size before using the first empty slot.
     * With slot 2 empty and slot 5 holding 10 of the same item, it returns 5. It returns -1 when
     * all eight slots are full or hold other items.
     */
    private int findOutputSlot(ItemStack resultStack) {
        for (int i = 0; i < OUTPUT_SLOT_COUNT; i++) {
            ItemStack slotStack = this.items.get(i);
            if (!slotStack.isEmpty()
                && ItemStack.isSameItemSameComponents(slotStack, resultStack)
                && slotStack.getCount() < slotStack.getMaxStackSize()) {
                return i;
            }
        }
        for (int i = 0; i < OUTPUT_SLOT_COUNT; i++) {
            if (this.items.get(i).isEmpty()) return i;
        }
        return -1;
    }

    private void reconstruct(String key) {
        PrinterEntry entry = this.entryFor(key);
        // Repeats the entry, cost, storage and slot checks, because storage or slots may have
        // changed since the key was chosen. Any failure skips this print without notice.
        if (entry.stack().isEmpty() || entry.unreconstructable()) return;
        Constituents required = entry.required();
        if (required.isUnanalysable()) return;
        if (ReconstructionHelper.isUnaffordable(required, this.storage)) return;
        ItemStack resultStack = entry.stack();
        int slot = findOutputSlot(resultStack);
        if (slot < 0) return;

        // Cost for one copy is paid before placing. copyWithCount leaves the cached entry stack
        // unchanged, so later prints reuse it.
        ReconstructionHelper.consume(required, this.storage, 1);
        ItemStack slotStack = this.items.get(slot);
        if (slotStack.isEmpty()) {
            this.items.set(slot, resultStack.copyWithCount(1));
        } else {
            slotStack.grow(1);
        }
        setChanged();
    }

    @Override
    public long getStored(Elemenix type) { return this.storage.getLong(type.getIndex()); }

    /**
     * Elemenix only flows in: extraction is refused and extract does nothing, while receive goes
     * through addElemenix.
     */
    @Override
    public boolean canExtract(Elemenix type) { return false; }

    @Override
    public boolean canReceive(Elemenix type) { return true; }

    /**
     * Room remains until the counter reaches Long.MAX_VALUE, the same cap that addElemenix
     * applies.
     */
    @Override
    public boolean hasRoom(Elemenix type) { return this.storage.getLong(type.getIndex()) < Long.MAX_VALUE; }

    @Override
    public void extract(Elemenix type, long amount) {}

    @Override
    public long receive(Elemenix type, long amount) { return this.addElemenix(type, amount); }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) { return slot == MEMORIZER_SLOT && stack.is(getMemorizerItem()); }

    @Override
    public boolean canTakeItem(Container target, int slot, ItemStack stack) {
        return slot >= OUTPUT_SLOT_FIRST && slot < OUTPUT_SLOT_FIRST + OUTPUT_SLOT_COUNT;
    }

    @Override
    public int @NotNull [] getSlotsForFace(Direction side) { return ALL_SLOTS; }

    @Override
    public boolean canPlaceItemThroughFace(int index, ItemStack stack, @Nullable Direction direction) {
        return index == MEMORIZER_SLOT && stack.is(getMemorizerItem());
    }

    @Override
    public boolean canTakeItemThroughFace(int index, ItemStack stack, Direction direction) {
        return index >= OUTPUT_SLOT_FIRST && index < OUTPUT_SLOT_FIRST + OUTPUT_SLOT_COUNT;
    }

    /**
     * A new handler is created on every call.
     */
    public IItemHandler getItemHandler(@Nullable Direction side) { return new SidedInvHandler(this, side); }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        ContainerHelper.loadAllItems(tag, this.items, provider);
        if (tag.contains(TAG_STORAGE, Tag.TAG_LONG_ARRAY)) {
            long[] stored = tag.getLongArray(TAG_STORAGE);
            for (int i = 0; i < Math.min(stored.length, 6); i++) {
                this.storage.setLong(i, stored[i]);
            }
        }
        this.mode = Math.floorMod(tag.getInt(TAG_MODE), MODE_COUNT);
        this.reconstructTimer = tag.getInt(TAG_RECONSTRUCT_TIMER);
        this.reconstructCursor = tag.getInt(TAG_CURSOR);
        // An absent printing tag clears the pending key, matching both writers, which omit it when
        // null.
        this.printingKey = tag.contains(TAG_PRINTING) ? tag.getString(TAG_PRINTING) : null;
        this.disabledKeys.clear();
        if (tag.contains(TAG_DISABLED, Tag.TAG_LIST)) {
            ListTag list = tag.getList(TAG_DISABLED, Tag.TAG_STRING);
            for (int i = 0; i < list.size() && this.disabledKeys.size() < MAX_DISABLED_KEYS; i++) {
                String key = list.getString(i);
                if (!key.isEmpty() && key.length() <= MAX_DISABLED_KEY_LENGTH) this.disabledKeys.add(key);
            }
        }
    }

    @Override
    @NotNull
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Adds storage, mode, the pending key and disabled keys for clients. The timer and cursor
        // are left out.
        CompoundTag tag = super.getUpdateTag(registries);
        tag.putLongArray(TAG_STORAGE, this.storage.getData());
        tag.putInt(TAG_MODE, this.mode);
        if (this.printingKey != null) tag.putString(TAG_PRINTING, this.printingKey);
        if (!this.disabledKeys.isEmpty()) {
            ListTag list = new ListTag();
            for (String key : this.disabledKeys) list.add(StringTag.valueOf(key));
            tag.put(TAG_DISABLED, list);
        }
        return tag;
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() { return ClientboundBlockEntityDataPacket.create(this); }

    @Override
    public void setChanged() {
        super.setChanged();
        this.canReconstructAnyDirty = true;
        BlockEntitySync.syncToClient(this);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        ContainerHelper.saveAllItems(tag, this.items, provider);
        tag.putLongArray(TAG_STORAGE, this.storage.getData());
        tag.putInt(TAG_MODE, this.mode);
        tag.putInt(TAG_RECONSTRUCT_TIMER, this.reconstructTimer);
        tag.putInt(TAG_CURSOR, this.reconstructCursor);
        if (this.printingKey != null) tag.putString(TAG_PRINTING, this.printingKey);
        if (!this.disabledKeys.isEmpty()) {
            ListTag list = new ListTag();
            for (String key : this.disabledKeys) list.add(StringTag.valueOf(key));
            tag.put(TAG_DISABLED, list);
        }
    }
}
