/*
 * Turns items and elements into product items for the five transformer blocks; the input and
 * output elements come from the block it sits on. With no redstone signal, the server tick runs
 * one work round every WORK_INTERVAL ticks. A round deconstructs the input item into storage, then
 * transforms, then enriches, then runs the page-1 task. All steps draw on the same six-element
 * storage, and all place their results in the four output slots through insertOutput. The page and
 * the two switches live in fields that the menu reaches through flags, and they are saved and
 * synced together with the storage.
 */
package net.fentetia.elemenix.common.content.blockentity;

import java.util.Optional;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.Elemenics;
import net.fentetia.elemenix.common.content.block.AbstractTransformerBlock;
import net.fentetia.elemenix.common.content.block.GerminalAcceleratorBlock;
import net.fentetia.elemenix.common.content.block.MetallurgicalActivatorBlock;
import net.fentetia.elemenix.common.content.block.ThreeStateDeviceBlock;
import net.fentetia.elemenix.common.system.imitforge.Imitforging;
import net.fentetia.elemenix.common.system.menu.LongContainerData;
import net.fentetia.elemenix.common.system.menu.TransformerMenu;
import net.fentetia.elemenix.common.system.misc.BlockEntitySync;
import net.fentetia.elemenix.common.system.recipe.MineralizingRecipe;
import net.fentetia.elemenix.common.system.transfer.ElemenixHolder;
import net.fentetia.elemenix.common.system.transfer.SidedInvHandler;
import net.fentetia.elemenix.core.Constituents;
import net.fentetia.elemenix.core.Elemenix;
import net.fentetia.elemenix.core.resolver.BaseResolver;
import net.fentetia.elemenix.register.content.ModBlockEntities;
import net.fentetia.elemenix.register.system.ModRecipes;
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
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The block entity of the five transformers. Every interval it deconstructs one item of its input
 * slot into elements; with transform on it turns ESSENCE_VALUE of each input element into an
 * essence of its output element; with enrich on it turns ESSENCE_VALUE of any element into that
 * element's essence. On page 1 it also does its block's own work on the page slots: germinating
 * (germinal accelerator), imitforging (metallurgical activator), or mineralizing (the others).
 * Elements come in only as its two inputs; hoppers put items into the input slots from the sides
 * and top and take results from the bottom.
 */
@ParametersAreNonnullByDefault
public class TransformerBlockEntity extends BaseContainerBlockEntity implements WorldlyContainer, ElemenixHolder {
    public static final int INPUT_SLOT = 0;
    /** Page 1: the item worked on, and the imitforging look. */
    public static final int PAGE_INPUT_SLOT = 1;
    /**
     * Holds the item whose look imitforging copies; this item is not consumed.
     */
    public static final int APPEARANCE_SLOT = 2;
    /**
     * Slots 3 to 6 take results, and SLOT_COUNT is their exclusive end.
     */
    public static final int OUTPUT_SLOT_FIRST = 3;
    public static final int SLOT_COUNT = 7;
    private static final int WORK_INTERVAL = 20;
    /**
     * The sides and the top reach these three slots; the bottom reaches OUTPUT_SLOTS.
     */
    private static final int[] INPUT_SLOTS = {INPUT_SLOT, PAGE_INPUT_SLOT, APPEARANCE_SLOT};
    private static final int[] OUTPUT_SLOTS = {3, 4, 5, 6};
    private static final String TAG_STORAGE = "ElemenixStorage";

    private NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
    private final LongContainerData storage = new LongContainerData(6);
    /**
     * The page: setMode keeps it at 0 or 1, and 1 turns on the block's own work.
     */
    private int mode = 0;
    private boolean enrichEnabled = false;
    private boolean transformEnabled = true;
    /**
     * Counts unpowered ticks toward the next round; it keeps its value while a signal is present.
     */
    private int workTimer = 0;
    /** Whether the last round did anything. */
    private boolean working = false;

    /** Menu data: the page, then the enrich and transform switches as 0 or 1. */
    private final ContainerData flags = new ContainerData() {
        @Override
        public int get(int index) {
            // Any index other than 0 or 1 maps to the transform switch.
            return switch (index) {
                case 0 -> mode;
                case 1 -> enrichEnabled ? 1 : 0;
                default -> transformEnabled ? 1 : 0;
            };
        }

        @Override
        public void set(int index, int value) {
            switch (index) {
                case 0 -> mode = value;
                // Any value other than 0 turns a switch on.
                case 1 -> enrichEnabled = value != 0;
                default -> transformEnabled = value != 0;
            }
        }

        @Override
        public int getCount() {
            return 3;
        }
    };

    public TransformerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.TRANSFORMER.get(), pos, state);
    }

    @Nullable
    public AbstractTransformerBlock getTransformerBlock() {
        // Null when the state's block is not a transformer, which makes work do nothing and
        // canReceive refuse.
        return getBlockState().getBlock() instanceof AbstractTransformerBlock block ? block : null;
    }

    public int getMode() {
        return mode;
    }

    /** Page 0 or 1; any other value turns back to 0. */
    public void setMode(int mode) {
        // Example: 1 stays 1, while 2 or -1 become 0.
        this.mode = mode == 1 ? 1 : 0;
        setChanged();
    }

    public boolean isEnrichEnabled() {
        return enrichEnabled;
    }

    public boolean isTransformEnabled() {
        return transformEnabled;
    }

    public void toggleEnrich() {
        enrichEnabled = !enrichEnabled;
        setChanged();
    }

    public void toggleTransform() {
        transformEnabled = !transformEnabled;
        setChanged();
    }

    public LongContainerData getDataAccess() {
        return storage;
    }

    public ContainerData getFlags() {
        return flags;
    }

    public void tick(Level level, BlockPos pos, BlockState state) {
        // Runs only on the server, and only once the mod's started flag is set.
        if (level.isClientSide || !Elemenics.started) return;
        boolean disabled = level.hasNeighborSignal(pos);
        // A signal shows the block as idle but leaves workTimer where it was, so the count resumes
        // once the signal ends.
        if (disabled) {
            working = false;
        } else if (++workTimer >= WORK_INTERVAL) {
            workTimer = 0;
            // working keeps this round's result until the next round, so the block state holds
            // steady between rounds.
            working = work();
        }
        // The block state is rewritten only when a flag changed.
        if (state.getValue(ThreeStateDeviceBlock.WORKING) != working || state.getValue(ThreeStateDeviceBlock.DISABLED) != disabled) {
            level.setBlock(pos, ThreeStateDeviceBlock.setDeviceState(state, working, disabled), Block.UPDATE_ALL);
        }
    }

    /** One round of every enabled work; true if any of it did something. */
    private boolean work() {
        AbstractTransformerBlock block = getTransformerBlock();
        if (block == null) return false;
        // Deconstruction comes first, so the elements from this round's item already count toward
        // the steps below.
        boolean worked = deconstruct();
        // Transform needs 486 units of each input element and room for the output essence, and
        // only then are both charged. Example: A at 1000 and B at 500 leave A at 514 and B at 14.
        if (transformEnabled && storage.getLong(block.getInputElemenixA().getIndex()) >= EnricherBlockEntity.ESSENCE_VALUE
                && storage.getLong(block.getInputElemenixB().getIndex()) >= EnricherBlockEntity.ESSENCE_VALUE
                && output(EnricherBlockEntity.productOf(block.getOutputElemenix(), false))) {
            storage.subtractFloored(block.getInputElemenixA().getIndex(), EnricherBlockEntity.ESSENCE_VALUE);
            storage.subtractFloored(block.getInputElemenixB().getIndex(), EnricherBlockEntity.ESSENCE_VALUE);
            worked = true;
        }
        // After transform, each element with 486 units can make one essence of itself per round;
        // with A at 514, enrich takes another 486 and leaves 28.
        if (enrichEnabled) {
            for (Elemenix type : Elemenix.values()) {
                if (storage.getLong(type.getIndex()) >= EnricherBlockEntity.ESSENCE_VALUE && output(EnricherBlockEntity.productOf(type, false))) {
                    storage.subtractFloored(type.getIndex(), EnricherBlockEntity.ESSENCE_VALUE);
                    worked = true;
                }
            }
        }
        if (mode == 1) {
            // The metallurgical activator imitforges, the germinal accelerator runs germinating
            // recipes, and every other transformer runs mineralizing recipes.
            worked |= block instanceof MetallurgicalActivatorBlock ? imitforge() : processRecipe(block instanceof GerminalAcceleratorBlock);
        }
        // A round that did nothing skips the save and the sync.
        if (worked) setChanged();
        return worked;
    }

    private boolean deconstruct() {
        ItemStack input = items.get(INPUT_SLOT);
        // An empty or undeconstructable input leaves both storage and the slot unchanged.
        if (input.isEmpty() || BaseResolver.isUndeconstructable(input)) return false;
        Constituents constituents = BaseResolver.getDiscountAppliedConstituents(input);
        // An unanalysable item stays in the slot and is checked again each round.
        if (constituents.isUnanalysable()) return false;
        // Each element's amount is added with addSaturated, and then one item is consumed.
        for (Elemenix type : Elemenix.values()) storage.addSaturated(type.getIndex(), constituents.get(type));
        input.shrink(1);
        return true;
    }

    /** The first germinating or mineralizing recipe for the page input that the storage pays for. */
    private boolean processRecipe(boolean germinating) {
        ItemStack input = items.get(PAGE_INPUT_SLOT);
        if (input.isEmpty() || level == null) return false;
        // Both recipe types are used through MineralizingRecipe, which supplies matches, getCost
        // and getResultItem.
        var recipes = germinating ? level.getRecipeManager().getAllRecipesFor(ModRecipes.GERMINATING.get())
                : level.getRecipeManager().getAllRecipesFor(ModRecipes.MINERALIZING.get());
        Optional<? extends MineralizingRecipe> match = recipes.stream().map(RecipeHolder::value)
                .filter(recipe -> recipe.matches(input) && canPay(recipe.getCost())).findFirst();
        // If no output slot fits the result, nothing is paid and nothing is consumed.
        if (match.isEmpty() || !output(match.get().getResultItem(level.registryAccess()))) return false;
        pay(match.get().getCost());
        input.shrink(1);
        return true;
    }

    /** The page input takes the look of the appearance item (kept), or loses its look if there is none, for Energix. */
    private boolean imitforge() {
        ItemStack target = items.get(PAGE_INPUT_SLOT);
        ItemStack appearance = items.get(APPEARANCE_SLOT);
        // Imitforging.canApply decides whether this target and appearance pair qualifies.
        if (!Imitforging.canApply(target, appearance)) return false;
        int cost = Imitforging.getEnergixCost(target);
        // The price is built from the cost floored at zero, and a negative cost is then rejected
        // on the next line.
        Constituents price = new Constituents(Elemenix.ENERGIX, Math.max(cost, 0));
        // The checks run in the order cost, payment, output; the first one that fails returns with
        // nothing paid or consumed.
        if (cost < 0 || !canPay(price) || !output(Imitforging.forgeResult(target, appearance))) return false;
        pay(price);
        // Only the target is consumed; the appearance item stays in its slot.
        target.shrink(1);
        return true;
    }

    private boolean canPay(Constituents cost) {
        for (Elemenix type : Elemenix.values()) {
            // Every element must cover its share of the cost.
            if (storage.getLong(type.getIndex()) < cost.get(type)) return false;
        }
        return true;
    }

    private void pay(Constituents cost) {
        // Called only after canPay succeeded and the output was placed.
        for (Elemenix type : Elemenix.values()) storage.subtractFloored(type.getIndex(), cost.get(type));
    }

    private boolean output(ItemStack stack) {
        // Results go into slots 3 to 6 through the enricher's helper, so an empty or fitting slot
        // is taken first and a stack is never split.
        return EnricherBlockEntity.insertOutput(items, OUTPUT_SLOT_FIRST, SLOT_COUNT, stack);
    }

    // ---- Holder: takes in its two input elements, gives nothing out ----

    @Override
    public long getStored(Elemenix type) {
        return storage.getLong(type.getIndex());
    }

    @Override
    public boolean canExtract(Elemenix type) {
        return false;
    }

    @Override
    public boolean canReceive(Elemenix type) {
        AbstractTransformerBlock block = getTransformerBlock();
        // Only the block's two input elements may enter, and only with no redstone signal.
        return block != null && (type == block.getInputElemenixA() || type == block.getInputElemenixB())
                && (level == null || !level.hasNeighborSignal(worldPosition));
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
        // Refused intake returns 0 and leaves storage as it was.
        if (!canReceive(type)) return 0;
        long accepted = storage.addSaturated(type.getIndex(), amount);
        setChanged();
        return accepted;
    }

    // ---- Container ----

    @Override
    protected @NotNull Component getDefaultName() {
        // Uses the block's own name, so each of the five transformers shows its own title.
        return getBlockState().getBlock().getName();
    }

    @Override
    protected @NotNull NonNullList<ItemStack> getItems() {
        return items;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    protected @NotNull AbstractContainerMenu createMenu(int containerId, Inventory inventory) {
        return new TransformerMenu(containerId, inventory, this);
    }

    @Override
    public int getContainerSize() {
        return SLOT_COUNT;
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // Slot 0 needs a deconstructable item, slots 1 and 2 take anything, and output slots 3 to
        // 6 take nothing.
        return slot == INPUT_SLOT ? !BaseResolver.isUndeconstructable(stack) : slot < OUTPUT_SLOT_FIRST;
    }

    @Override
    public int @NotNull [] getSlotsForFace(Direction side) {
        return side == Direction.DOWN ? OUTPUT_SLOTS : INPUT_SLOTS;
    }

    @Override
    public boolean canPlaceItemThroughFace(int index, ItemStack stack, @Nullable Direction direction) {
        // Nothing enters from below.
        return direction != Direction.DOWN && canPlaceItem(index, stack);
    }

    @Override
    public boolean canTakeItemThroughFace(int index, ItemStack stack, Direction direction) {
        // Only results may leave through a face, so hoppers cannot pull items out of the input
        // slots.
        return index >= OUTPUT_SLOT_FIRST;
    }

    public IItemHandler getItemHandler(@Nullable Direction side) {
        return new SidedInvHandler(this, side);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        ContainerHelper.loadAllItems(tag, items, provider);
        long[] stored = tag.getLongArray(TAG_STORAGE);
        for (int i = 0; i < Math.min(stored.length, 6); i++) storage.setLong(i, stored[i]);
        // A missing Mode reads as 0, and a missing Enrich reads as false.
        mode = tag.getInt("Mode");
        enrichEnabled = tag.getBoolean("Enrich");
        // Transform defaults to on when the tag lacks it, matching the field's initial value.
        transformEnabled = !tag.contains("Transform") || tag.getBoolean("Transform");
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        ContainerHelper.saveAllItems(tag, items, provider);
        tag.putLongArray(TAG_STORAGE, storage.getData());
        tag.putInt("Mode", mode);
        tag.putBoolean("Enrich", enrichEnabled);
        tag.putBoolean("Transform", transformEnabled);
    }

    /** Clients see the storage, the page and the switches, for the wrench's label. */
    @Override
    public @NotNull CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        // Clients get the storage, the page and the switches, but not the item slots.
        tag.putLongArray(TAG_STORAGE, storage.getData());
        tag.putInt("Mode", mode);
        tag.putBoolean("Enrich", enrichEnabled);
        tag.putBoolean("Transform", transformEnabled);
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
