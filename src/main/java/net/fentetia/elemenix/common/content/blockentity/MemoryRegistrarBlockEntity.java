/*
 * A block entity that holds one memorizer stack and, over server ticks, adds each of its entries
 * that the owner's collection lacks to that player's registrar collection attachment. The
 * memorizer can be a plain memorizer of item ids, a potion memorizer, a box of stored memorizers,
 * or an analyzer or terminal item with a fixed built-in list. `tick` runs only on the server once
 * `Elemenics.started` is set and checks that the owner is online. It then uses `cursor` and
 * `registerTimer` to register one entry per configured interval. `memorizerIndex` steps through a
 * box's stored stacks. When work ends, or the owner is missing or offline, the memorizer is popped
 * into the world and all progress fields are reset. The static `checkPlacement` methods predict
 * the outcome for a stack before it is inserted.
 */
package net.fentetia.elemenix.common.content.blockentity;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.Elemenics;
import net.fentetia.elemenix.common.content.block.MemoryRegistrarBlock;
import net.fentetia.elemenix.common.content.item.MemorizerBoxItem;
import net.fentetia.elemenix.common.content.item.MemorizerItem;
import net.fentetia.elemenix.common.content.item.WitchcraftMemorizerItem;
import net.fentetia.elemenix.common.system.advancement.MemoriesRegisteredTrigger;
import net.fentetia.elemenix.common.system.attachment.RegistrarCollection;
import net.fentetia.elemenix.common.system.datacomponent.PotionMemories;
import net.fentetia.elemenix.common.system.misc.BlockEntitySync;
import net.fentetia.elemenix.common.system.misc.RegistrationStageNotifier;
import net.fentetia.elemenix.config.CommonConfig;
import net.fentetia.elemenix.register.content.ModBlockEntities;
import net.fentetia.elemenix.register.content.ModItems;
import net.fentetia.elemenix.register.system.ModAttachments;
import net.fentetia.elemenix.register.system.ModSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

@ParametersAreNonnullByDefault
public class MemoryRegistrarBlockEntity extends BlockEntity {
    /**
     * NBT keys shared by `saveAdditional` and `loadAdditional`; `getUpdateTag` reuses only the
     * Memorizer, Current, CurrentMemorizer and Owner keys for client sync.
     */
    private static final String TAG_MEMORIZER = "Memorizer";
    private static final String TAG_OWNER = "Owner";
    private static final String TAG_REGISTER_TIMER = "RegisterTimer";
    private static final String TAG_CURSOR = "Cursor";
    private static final String TAG_CURRENT = "Current";
    private static final String TAG_CURRENT_MEMORIZER = "CurrentMemorizer";
    private static final String TAG_MEMORIZER_INDEX = "MemorizerIndex";
    private static final String TAG_REGISTERED_COUNT = "RegisteredCount";

    /**
     * Outcome of the placement checks. EMPTY_OR_INVALID means no entry resolves to a registered
     * item or potion, ALL_REGISTERED means every valid entry is already collected, and OK means at
     * least one valid entry is still missing.
     */
    public enum PlacementResult {
        EMPTY_OR_INVALID,
        ALL_REGISTERED,
        OK;
    }

    /**
     * Ids registered when the elemenic analyzer stack itself is the memorizer, all in the elemenix
     * namespace via `id`; `isBuiltInMemoryItem` also matches against this list.
     */
    private static final List<ResourceLocation> ANALYZER_BUILT_IN_MEMORIES = List.of(
            id("elemenic_analyzer"),
            id("organix_essence"),
            id("terrix_essence"),
            id("flumix_essence"),
            id("metallix_essence"),
            id("energix_essence"),
            id("arcanix_essence"),
            id("organix_essenplex"),
            id("terrix_essenplex"),
            id("flumix_essenplex"),
            id("metallix_essenplex"),
            id("energix_essenplex"),
            id("arcanix_essenplex")
    );
    /**
     * Ids registered when the analysis terminal stack is the memorizer, looked up the same way as
     * the analyzer list.
     */
    private static final List<ResourceLocation> TERMINAL_BUILT_IN_MEMORIES = List.of(
            id("analysis_terminal"),
            id("elemenic_equilibrium"),
            id("elemenic_equiliplex"),
            id("elemenic_chaos")
    );

    /**
     * The inserted stack; EMPTY means the registrar is idle, and `hasMemorizer` tests exactly
     * this.
     */
    private ItemStack memorizer = ItemStack.EMPTY;
    /**
     * Immutable snapshot of a box's stored stacks, rebuilt only by `setMemorizer` and
     * `loadAdditional`; box processing indexes this list, never the live box contents.
     */
    private List<ItemStack> boxStacks = List.of();
    /**
     * Player whose collection receives the entries; `tick` drops the memorizer when this is null.
     */
    @Nullable
    private UUID owner = null;
    /**
     * Ticks spent on the current entry, compared against the configured interval and set back to 0
     * after each registration.
     */
    private int registerTimer = 0;
    /**
     * Index into the current source's entry list, shared by the item and potion paths; it is set
     * back to 0 whenever a box moves on to its next stored stack.
     */
    private int cursor = 0;
    /**
     * Display stack for the entry being registered, EMPTY between entries, so the next entry's
     * stack is built lazily.
     */
    private ItemStack currentRegisteringStack = ItemStack.EMPTY;
    /**
     * The stack whose entries are being worked on: the memorizer itself, or the current stored
     * stack of a box.
     */
    private ItemStack currentMemorizer = ItemStack.EMPTY;
    /**
     * Position in `boxStacks`; once it reaches the list size, the next tick finishes the box.
     */
    private int memorizerIndex = 0;
    /**
     * Total entries registered for the whole memorizer, summed across all stored stacks of a box,
     * and reported by `finishRegistration`.
     */
    private int registeredCount = 0;

    public MemoryRegistrarBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MEMORY_REGISTRAR.get(), pos, state);
    }

    public boolean hasMemorizer() {
        return !this.memorizer.isEmpty();
    }

    /**
     * Returns a copy, so callers cannot change the held stack through it, unlike
     * `getCurrentMemorizer`, which returns the field itself.
     */
    public ItemStack getMemorizer() {
        return this.memorizer.copy();
    }

    public ItemStack getCurrentMemorizer() {
        return this.currentMemorizer;
    }

    /**
     * Every call resets all progress but leaves `owner` as it is, and it does not call
     * `setChanged`; `dropMemorizer` calls this with EMPTY and then marks the change. For a box,
     * `currentMemorizer` starts at the first stored stack without skipping. A first stack whose
     * entries are all collected is passed over on the first tick, because the cursor scan finds
     * nothing to do.
     */
    public void setMemorizer(ItemStack memorizer) {
        this.memorizer = memorizer;
        this.refreshBoxStacks();
        this.currentMemorizer = memorizer.getItem() instanceof MemorizerBoxItem
                ? this.boxStacks.isEmpty() ? ItemStack.EMPTY : this.boxStacks.getFirst()
                : memorizer;
        this.memorizerIndex = 0;
        this.registeredCount = 0;
        this.registerTimer = 0;
        this.cursor = 0;
        this.currentRegisteringStack = ItemStack.EMPTY;
    }

    /**
     * A non-box memorizer gets an empty list, so `boxStacks` is only non-empty while a box is
     * held.
     */
    private void refreshBoxStacks() {
        if (this.memorizer.getItem() instanceof MemorizerBoxItem) {
            this.boxStacks = List.copyOf(MemorizerBoxItem.getStoredStacks(this.memorizer));
        } else {
            this.boxStacks = List.of();
        }
    }

    @Nullable
    public UUID getOwner() {
        return this.owner;
    }

    public void setOwner(@Nullable UUID owner) {
        this.owner = owner;
    }

    public ItemStack getCurrentRegisteringStack() {
        return this.currentRegisteringStack;
    }

    public int getRegisteredCount() {
        return this.registeredCount;
    }

    /**
     * Static precheck against the player's current collection. Each entry counts as valid if it
     * resolves and as registerable if it is also absent. Example: three potion entries, one
     * unresolvable and two already collected, give valid 2 and registerable 0, so the result is
     * ALL_REGISTERED. A stack that matches none of the three branches gives EMPTY_OR_INVALID.
     */
    public static PlacementResult checkPlacement(ItemStack memorizer, ServerPlayer player) {
        RegistrarCollection collection = player.getData(ModAttachments.REGISTRAR_COLLECTION);
        if (memorizer.getItem() instanceof WitchcraftMemorizerItem) {
            var entries = WitchcraftMemorizerItem.getOrCreateMemories(memorizer).entries();
            int valid = 0;
            int registerable = 0;
            for (PotionMemories.Entry entry : entries) {
                if (isInvalidPotion(entry)) {
                    continue;
                }
                valid++;
                if (!collection.containsPotion(entry)) {
                    registerable++;
                }
            }
            if (valid == 0) return PlacementResult.EMPTY_OR_INVALID;
            return registerable == 0 ? PlacementResult.ALL_REGISTERED : PlacementResult.OK;
        }
        if (memorizer.getItem() instanceof MemorizerItem) {
            return checkItemPlacement(collection, MemorizerItem.getOrCreateMemories(memorizer).memories());
        }
        if (isBuiltInMemorySource(memorizer)) {
            return checkItemPlacement(collection, getBuiltInMemories(memorizer));
        }
        return PlacementResult.EMPTY_OR_INVALID;
    }

    /**
     * Same counting as the potion branch, applied to item ids; an empty id list gives valid 0 and
     * so EMPTY_OR_INVALID.
     */
    private static PlacementResult checkItemPlacement(RegistrarCollection collection, List<ResourceLocation> ids) {
        int valid = 0;
        int registerable = 0;
        for (ResourceLocation id : ids) {
            if (isInvalidItem(id)) {
                continue;
            }
            valid++;
            if (!collection.containsItem(id)) {
                registerable++;
            }
        }
        if (valid == 0) return PlacementResult.EMPTY_OR_INVALID;
        return registerable == 0 ? PlacementResult.ALL_REGISTERED : PlacementResult.OK;
    }

    /**
     * Combines the per-stack results. The box is OK if any stored stack is OK, ALL_REGISTERED if
     * at least one stored stack is not EMPTY_OR_INVALID but none is OK, and EMPTY_OR_INVALID for
     * an empty box or when every stack is invalid.
     */
    public static PlacementResult checkBoxPlacement(ItemStack box, ServerPlayer player) {
        List<ItemStack> stacks = MemorizerBoxItem.getStoredStacks(box);
        if (stacks.isEmpty()) return PlacementResult.EMPTY_OR_INVALID;
        boolean anyValid = false;
        boolean anyRegisterable = false;
        for (ItemStack stack : stacks) {
            PlacementResult result = checkPlacement(stack, player);
            if (result == PlacementResult.OK) anyRegisterable = true;
            if (result != PlacementResult.EMPTY_OR_INVALID) anyValid = true;
        }
        if (anyRegisterable) return PlacementResult.OK;
        return anyValid ? PlacementResult.ALL_REGISTERED : PlacementResult.EMPTY_OR_INVALID;
    }

    /**
     * `working` stays false unless a registration step reports remaining work; it drives the
     * WORKING block state property.
     */
    public void tick(Level level, BlockPos pos, BlockState state) {
        if (level.isClientSide()) {
            return;
        }

        if (!Elemenics.started) {
            return;
        }

        boolean working = false;
        if (this.hasMemorizer() && level instanceof ServerLevel serverLevel) {
            // A memorizer with no owner cannot be credited to anyone, so it is dropped right away.
            if (this.owner == null) {
                this.dropMemorizer(serverLevel);
            } else if (serverLevel.getServer().getPlayerList().getPlayer(this.owner) instanceof ServerPlayer ownerPlayer) {
                working = this.processRegistration(ownerPlayer, serverLevel);
            } else {
                this.dropMemorizerDueToOffline(serverLevel);
            }
        }

        boolean stateWorking = state.getValue(MemoryRegistrarBlock.WORKING);
        // Writing the block state only when the value changes avoids a block update on every tick.
        if (stateWorking != working) {
            level.setBlock(pos, state.setValue(MemoryRegistrarBlock.WORKING, working), Block.UPDATE_ALL);
        }
    }

    /**
     * Returns true while entries remain. When a non-box memorizer finishes, it is dropped and
     * false is returned, so the block stops showing as working on that same tick. An unrecognised
     * memorizer is dropped immediately.
     */
    private boolean processRegistration(ServerPlayer ownerPlayer, ServerLevel serverLevel) {
        if (this.memorizer.getItem() instanceof MemorizerBoxItem) {
            return this.processBoxRegistration(ownerPlayer, serverLevel);
        }
        boolean done;
        if (this.memorizer.getItem() instanceof WitchcraftMemorizerItem) {
            done = this.processPotionRegistration(this.memorizer, ownerPlayer, serverLevel);
        } else if (this.memorizer.getItem() instanceof MemorizerItem || isBuiltInMemorySource(this.memorizer)) {
            done = this.processItemRegistration(this.memorizer, ownerPlayer, serverLevel);
        } else {
            this.dropMemorizer(serverLevel);
            return false;
        }
        if (done) {
            this.finishRegistration(ownerPlayer, serverLevel);
            return false;
        }
        return true;
    }

    /**
     * Returns true even on the tick a stored stack completes; the finish message and drop happen
     * on a later tick, once `memorizerIndex` is past the end. Stored stacks that are not potion
     * memorizers all take the item path.
     */
    private boolean processBoxRegistration(ServerPlayer ownerPlayer, ServerLevel serverLevel) {
        var stacks = this.boxStacks;
        if (this.memorizerIndex >= stacks.size()) {
            this.finishRegistration(ownerPlayer, serverLevel);
            return false;
        }

        ItemStack source = stacks.get(this.memorizerIndex);

        // `currentMemorizer` can be empty here, for example when a box was set with no stored
        // stacks or loaded without the tag, so it is filled in from the source being processed.
        if (this.currentMemorizer.isEmpty()) {
            this.currentMemorizer = source;
            this.setChanged();
        }

        boolean done;
        if (source.getItem() instanceof WitchcraftMemorizerItem) {
            done = this.processPotionRegistration(source, ownerPlayer, serverLevel);
        } else {
            done = this.processItemRegistration(source, ownerPlayer, serverLevel);
        }

        if (done) {
            this.memorizerIndex++;
            this.cursor = 0;
            this.currentRegisteringStack = ItemStack.EMPTY;

            // Skip stored memorizers that have nothing left to register
            while (this.memorizerIndex < stacks.size() && checkPlacement(stacks.get(this.memorizerIndex), ownerPlayer) != PlacementResult.OK) {
                this.memorizerIndex++;
            }
            // EMPTY here means the index ran past the end; the next tick's bounds check then calls
            // `finishRegistration`.
            this.currentMemorizer = this.memorizerIndex < stacks.size() ? stacks.get(this.memorizerIndex) : ItemStack.EMPTY;
            this.setChanged();
        }

        return true;
    }

    /**
     * The id list is re-read every tick, and `cursor` assumes it keeps the same order. The scan
     * first moves past ids that are already collected or do not resolve; true means nothing is
     * left. Otherwise `registerTimer` counts up. With an interval of 20, the 20th tick on an entry
     * adds it, and an interval of 0 or 1 adds one entry per tick.
     */
    private boolean processItemRegistration(ItemStack source, ServerPlayer ownerPlayer, ServerLevel serverLevel) {
        List<ResourceLocation> itemIds = source.getItem() instanceof MemorizerItem
                ? MemorizerItem.getOrCreateMemories(source).memories()
                : getBuiltInMemories(source);
        var collection = ownerPlayer.getData(ModAttachments.REGISTRAR_COLLECTION);

        while (this.cursor < itemIds.size()) {
            ResourceLocation id = itemIds.get(this.cursor);
            if (!collection.containsItem(id) && !isInvalidItem(id)) {
                break;
            }
            this.cursor++;
        }

        if (this.cursor >= itemIds.size()) {
            return true;
        }

        ResourceLocation id = itemIds.get(this.cursor);
        if (this.currentRegisteringStack.isEmpty()) {
            this.currentRegisteringStack = new ItemStack(BuiltInRegistries.ITEM.get(id));
            this.setChanged();
        }
        this.registerTimer++;

        if (this.registerTimer >= this.getRegisterInterval()) {
            this.registerTimer = 0;
            // The attachment is replaced with the value returned by `withItem`. The local
            // `collection` still holds the earlier value, and the scan guaranteed that `id` was
            // missing from it, so its items plus potions plus 1 is the new total passed to the
            // trigger.
            ownerPlayer.setData(ModAttachments.REGISTRAR_COLLECTION, collection.withItem(id));
            this.registeredCount++;
            this.cursor++;
            this.currentRegisteringStack = ItemStack.EMPTY;
            this.setChanged();
            this.playRegistrarSound(serverLevel, ModSounds.REGISTRAR.get());
            RegistrationStageNotifier.check(ownerPlayer);
            MemoriesRegisteredTrigger.TRIGGER.get().trigger(
                    ownerPlayer,
                    collection.items().size() + collection.potions().size() + 1
            );
        }

        return false;
    }

    /**
     * Mirrors the item path, but keyed by potion entries: an entry is skipped if it is collected
     * or unresolvable, and is added through `withPotion` after the same interval.
     */
    private boolean processPotionRegistration(ItemStack source, ServerPlayer ownerPlayer, ServerLevel serverLevel) {
        var entries = WitchcraftMemorizerItem.getOrCreateMemories(source).entries();
        var collection = ownerPlayer.getData(ModAttachments.REGISTRAR_COLLECTION);

        while (this.cursor < entries.size()) {
            PotionMemories.Entry entry = entries.get(this.cursor);
            if (!collection.containsPotion(entry) && !isInvalidPotion(entry)) {
                break;
            }
            this.cursor++;
        }

        if (this.cursor >= entries.size()) {
            return true;
        }

        PotionMemories.Entry entry = entries.get(this.cursor);
        if (this.currentRegisteringStack.isEmpty()) {
            this.currentRegisteringStack = createPotionStack(entry);
            this.setChanged();
        }
        this.registerTimer++;

        if (this.registerTimer >= this.getRegisterInterval()) {
            this.registerTimer = 0;
            ownerPlayer.setData(ModAttachments.REGISTRAR_COLLECTION, collection.withPotion(entry));
            this.registeredCount++;
            this.cursor++;
            this.currentRegisteringStack = ItemStack.EMPTY;
            this.setChanged();
            this.playRegistrarSound(serverLevel, ModSounds.REGISTRAR.get());
            RegistrationStageNotifier.check(ownerPlayer);
            MemoriesRegisteredTrigger.TRIGGER.get().trigger(
                    ownerPlayer,
                    collection.items().size() + collection.potions().size() + 1
            );
        }

        return false;
    }

    private void finishRegistration(ServerPlayer ownerPlayer, ServerLevel serverLevel) {
        // A count of zero means nothing new was added, for example when every entry was already
        // collected, so the invalid message is shown instead of the count.
        if (this.registeredCount > 0) {
            ownerPlayer.displayClientMessage(Component.translatable("message.elemenix.registrar.success", this.registeredCount), true);
        } else {
            ownerPlayer.displayClientMessage(Component.translatable("message.elemenix.registrar.invalid"), true);
        }

        serverLevel.sendParticles(
                ParticleTypes.HAPPY_VILLAGER,
                this.worldPosition.getX() + 0.5,
                this.worldPosition.getY() + 0.5,
                this.worldPosition.getZ() + 0.5,
                12,
                0.3,
                0.3,
                0.3,
                0.05
        );
        this.playRegistrarSound(serverLevel, ModSounds.REGISTRAR_FINISH.get());
        // Dropping also clears `owner`, so the next tick stays idle until a new memorizer and
        // owner are set.
        this.dropMemorizer(serverLevel);
    }

    /**
     * Progress fields are lost when the memorizer is dropped, but entries already added stay in
     * the collection. Reinserting the memorizer therefore skips them through the cursor scan.
     */
    private void dropMemorizerDueToOffline(ServerLevel serverLevel) {
        serverLevel.sendParticles(
                ParticleTypes.SMOKE,
                this.worldPosition.getX() + 0.5,
                this.worldPosition.getY() + 0.5,
                this.worldPosition.getZ() + 0.5,
                8,
                0.2,
                0.2,
                0.2,
                0.02
        );
        this.playRegistrarSound(serverLevel, ModSounds.MEMORIZER_REMOVE.get());
        this.dropMemorizer(serverLevel);
    }

    private void playRegistrarSound(ServerLevel serverLevel, SoundEvent sound) {
        // A null player means the sound is not excluded for anyone nearby, the owner included.
        serverLevel.playSound(
                null,
                this.worldPosition.getX() + 0.5,
                this.worldPosition.getY() + 0.5,
                this.worldPosition.getZ() + 0.5,
                sound,
                SoundSource.BLOCKS,
                0.9F,
                1.0F
        );
    }

    private void dropMemorizer(ServerLevel serverLevel) {
        if (this.hasMemorizer()) {
            // A copy is popped because `setMemorizer` replaces the field straight afterwards.
            Block.popResource(serverLevel, this.worldPosition, this.memorizer.copy());
        }
        this.setMemorizer(ItemStack.EMPTY);
        this.owner = null;
        this.setChanged();
    }

    /**
     * Read on every call, so a config change takes effect for the entry currently being timed.
     */
    private int getRegisterInterval() {
        return CommonConfig.REGISTRAR_REGISTER_INTERVAL.get();
    }

    public static boolean isBuiltInMemorySource(ItemStack stack) {
        return stack.getItem() == ModItems.ELEMENIC_ANALYZER.get()
                || stack.getItem() == ModItems.ANALYSIS_TERMINAL.get();
    }

    /**
     * True for any item whose registry key is in either built-in list, meaning the items the
     * analyzer or terminal would register.
     */
    public static boolean isBuiltInMemoryItem(Item item) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        return ANALYZER_BUILT_IN_MEMORIES.contains(id) || TERMINAL_BUILT_IN_MEMORIES.contains(id);
    }

    /**
     * An empty list for other stacks makes the placement check return EMPTY_OR_INVALID.
     */
    public static List<ResourceLocation> getBuiltInMemories(ItemStack stack) {
        if (stack.getItem() == ModItems.ELEMENIC_ANALYZER.get()) {
            return ANALYZER_BUILT_IN_MEMORIES;
        }
        if (stack.getItem() == ModItems.ANALYSIS_TERMINAL.get()) {
            return TERMINAL_BUILT_IN_MEMORIES;
        }
        return List.of();
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("elemenix", path);
    }

    /**
     * The item registry returns its default, air, for an id it does not know, so an unknown id and
     * a lookup that throws are both treated as invalid.
     */
    private static boolean isInvalidItem(ResourceLocation id) {
        try {
            Item item = BuiltInRegistries.ITEM.get(id);
            return item == Items.AIR;
        } catch (Exception ignored) {
            return true;
        }
    }

    /**
     * An entry is valid only if both its item id and its potion id resolve.
     */
    private static boolean isInvalidPotion(PotionMemories.Entry entry) {
        try {
            Item item = BuiltInRegistries.ITEM.get(entry.itemId());
            if (item == Items.AIR) {
                return true;
            }
            return BuiltInRegistries.POTION
                    .getHolder(ResourceKey.create(Registries.POTION, entry.potionId()))
                    .isEmpty();
        } catch (Exception ignored) {
            return true;
        }
    }

    /**
     * Returns EMPTY when the potion cannot be found or the lookup throws. `isInvalidPotion` has
     * already excluded such entries before this is reached.
     */
    private static ItemStack createPotionStack(PotionMemories.Entry entry) {
        try {
            Item item = BuiltInRegistries.ITEM.get(entry.itemId());
            var potion = BuiltInRegistries.POTION
                    .getHolder(ResourceKey.create(Registries.POTION, entry.potionId()));
            if (potion.isPresent()) {
                return PotionContents.createItemStack(item, potion.get());
            }
        } catch (Exception ignored) {
            return ItemStack.EMPTY;
        }
        return ItemStack.EMPTY;
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        if (tag.contains(TAG_MEMORIZER)) {
            this.memorizer = ItemStack.parseOptional(provider, tag.getCompound(TAG_MEMORIZER));
        }
        this.refreshBoxStacks();
        if (tag.contains(TAG_OWNER)) {
            try {
                this.owner = UUID.fromString(tag.getString(TAG_OWNER));
            } catch (IllegalArgumentException ignored) {
                this.owner = null;
            }
        }
        this.registerTimer = tag.getInt(TAG_REGISTER_TIMER);
        this.cursor = tag.getInt(TAG_CURSOR);
        this.registeredCount = tag.getInt(TAG_REGISTERED_COUNT);
        if (tag.contains(TAG_CURRENT)) {
            this.currentRegisteringStack = ItemStack.parseOptional(provider, tag.getCompound(TAG_CURRENT));
        }
        if (tag.contains(TAG_CURRENT_MEMORIZER)) {
            this.currentMemorizer = ItemStack.parseOptional(provider, tag.getCompound(TAG_CURRENT_MEMORIZER));
        }
        this.memorizerIndex = tag.getInt(TAG_MEMORIZER_INDEX);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        if (!this.memorizer.isEmpty()) {
            tag.put(TAG_MEMORIZER, this.memorizer.saveOptional(provider));
        }
        if (this.owner != null) {
            tag.putString(TAG_OWNER, this.owner.toString());
        }
        tag.putInt(TAG_REGISTER_TIMER, this.registerTimer);
        tag.putInt(TAG_CURSOR, this.cursor);
        tag.putInt(TAG_REGISTERED_COUNT, this.registeredCount);
        if (!this.currentRegisteringStack.isEmpty()) {
            tag.put(TAG_CURRENT, this.currentRegisteringStack.saveOptional(provider));
        }
        if (!this.currentMemorizer.isEmpty()) {
            tag.put(TAG_CURRENT_MEMORIZER, this.currentMemorizer.saveOptional(provider));
        }
        tag.putInt(TAG_MEMORIZER_INDEX, this.memorizerIndex);
    }

    @Override
    @NotNull
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        tag.put(TAG_MEMORIZER, this.memorizer.saveOptional(registries));
        tag.put(TAG_CURRENT, this.currentRegisteringStack.saveOptional(registries));
        tag.put(TAG_CURRENT_MEMORIZER, this.currentMemorizer.saveOptional(registries));
        if (this.owner != null) {
            tag.putString(TAG_OWNER, this.owner.toString());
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
