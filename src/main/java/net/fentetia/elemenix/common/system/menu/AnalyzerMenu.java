package net.fentetia.elemenix.common.system.menu;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.content.blockentity.InfuserBlockEntity;
import net.fentetia.elemenix.common.content.blockentity.MemoryRegistrarBlockEntity;
import net.fentetia.elemenix.common.content.item.MemorizerBoxItem;
import net.fentetia.elemenix.common.content.item.MemorizerItem;
import net.fentetia.elemenix.common.content.item.RemoteStorageItem;
import net.fentetia.elemenix.common.content.item.StorageItem;
import net.fentetia.elemenix.common.content.item.WitchcraftMemorizerItem;
import net.fentetia.elemenix.common.system.datacomponent.ItemMemories;
import net.fentetia.elemenix.common.system.datacomponent.PotionMemories;
import net.fentetia.elemenix.common.system.datacomponent.RemoteStorageBinding;
import net.fentetia.elemenix.common.system.misc.ReconstructionHelper;
import net.fentetia.elemenix.common.system.transfer.ReceptacleHelper;
import net.fentetia.elemenix.common.util.ModUtils;
import net.fentetia.elemenix.core.Constituents;
import net.fentetia.elemenix.core.Elemenix;
import net.fentetia.elemenix.core.resolver.BaseResolver;
import net.fentetia.elemenix.register.content.ModItems;
import net.fentetia.elemenix.register.system.ModDataComponents;
import net.fentetia.elemenix.register.system.ModMenus;
import net.fentetia.elemenix.register.system.ModTags;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.ItemContainerContents;

import org.jetbrains.annotations.NotNull;

/**
 * The analyzer's menu. Menu slot 0 takes the item to take apart, then come the memorizers the
 * instrument holds (kept in its CONTAINER component), then the player's inventory. The elements go
 * into and come out of the storages the player carries, in inventory order: tank items, storage
 * items, and remote storages bound to an infuser with a target; their totals are the menu data. A
 * remembered item, or one of the instrument's built-in memories, is made again at its premium cost
 * onto the carried stack.
 */
@ParametersAreNonnullByDefault
public class AnalyzerMenu extends AbstractContainerMenu {
    public static final int INPUT_SLOT = 0;
    public static final int FIRST_MEMORIZER_SLOT = 1;

    protected final Player player;
    private final ItemStack instrument;
    private final SimpleContainer input = new SimpleContainer(1);
    protected final SimpleContainer memorizers;
    private final LongContainerData storage = new LongContainerData(6);
    /** The memorizer in use, by its index among the memorizer slots. */
    protected int selected = 0;

    public AnalyzerMenu(int containerId, Inventory inventory) {
        this(ModMenus.ANALYZER_MENU.get(), containerId, inventory, ModItems.ELEMENIC_ANALYZER.get(), "analyzer", 1);
    }

    protected AnalyzerMenu(MenuType<?> type, int containerId, Inventory inventory, Item instrumentItem, String curioSlot, int memorizerSlots) {
        super(type, containerId);
        this.player = inventory.player;
        this.instrument = findInstrument(player, instrumentItem, curioSlot);
        this.memorizers = new SimpleContainer(memorizerSlots);
        List<ItemStack> held = instrument.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY).stream().toList();
        for (int i = 0; i < Math.min(held.size(), memorizerSlots); i++) memorizers.getItems().set(i, held.get(i));
        this.memorizers.addListener(container -> instrument.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(memorizers.getItems())));

        this.addSlot(new Slot(input, 0, 8, 20));
        for (int i = 0; i < memorizerSlots; i++) {
            this.addSlot(new Slot(memorizers, i, 44 + i * 18, 20) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    return MemorizerBoxItem.isMemorizer(stack);
                }
            });
        }
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 9; j++) {
                this.addSlot(new Slot(inventory, j + i * 9 + 9, 8 + j * 18, 84 + i * 18));
            }
        }
        for (int i = 0; i < 9; i++) {
            this.addSlot(new Slot(inventory, i, 8 + i * 18, 142));
        }
        this.addDataSlots(storage);
    }

    /** The instrument in a hand, else in its curio slot; EMPTY if the player has none. */
    private static ItemStack findInstrument(Player player, Item item, String curioSlot) {
        if (player.getMainHandItem().is(item)) return player.getMainHandItem();
        if (player.getOffhandItem().is(item)) return player.getOffhandItem();
        return ModUtils.findItemInCuriosSlot(player, curioSlot, item);
    }

    public LongContainerData getData() {
        return storage;
    }

    /** The memorizer in use, or EMPTY. */
    public ItemStack getActiveMemorizer() {
        return memorizers.getItem(selected);
    }

    /** The ids of the items this instrument always knows. */
    public List<ResourceLocation> getBuiltInMemories() {
        return MemoryRegistrarBlockEntity.getBuiltInMemories(new ItemStack(ModItems.ELEMENIC_ANALYZER.get()));
    }

    /** The items that can be made: the built-in memories, then those the active memorizer remembers. */
    public List<ResourceLocation> getItemMemories() {
        List<ResourceLocation> memories = new ArrayList<>(getBuiltInMemories());
        MemorizerItem.getOrCreateMemories(getActiveMemorizer()).memories().stream().filter(id -> !memories.contains(id)).forEach(memories::add);
        return memories;
    }

    /** The potions the active memorizer remembers. */
    public List<PotionMemories.Entry> getPotionMemories() {
        return WitchcraftMemorizerItem.getOrCreateMemories(getActiveMemorizer()).entries();
    }

    // ---- The player's storages ----

    private record Receptacle(Supplier<long[]> stored, Consumer<long[]> store) {}

    private List<Receptacle> receptacles() {
        List<Receptacle> found = new ArrayList<>();
        Inventory inventory = player.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (stack.getItem() instanceof RemoteStorageItem) {
                InfuserBlockEntity infuser = boundInfuser(stack);
                if (infuser != null && !infuser.getInfusionTarget().isEmpty()) {
                    found.add(new Receptacle(infuser::getStoredAmounts, values -> {
                        ReceptacleHelper.setStored(infuser.getInfusionTarget(), values);
                        infuser.setChanged();
                    }));
                }
            } else if (ReceptacleHelper.isTank(stack) || stack.getItem() instanceof StorageItem) {
                found.add(new Receptacle(() -> ReceptacleHelper.getStored(stack), values -> ReceptacleHelper.setStored(stack, values)));
            }
        }
        return found;
    }

    @Nullable
    private InfuserBlockEntity boundInfuser(ItemStack remote) {
        GlobalPos pos = remote.getOrDefault(ModDataComponents.REMOTE_STORAGE_BINDING, RemoteStorageBinding.UNBOUND).boundPos().orElse(null);
        if (pos == null || !pos.dimension().equals(player.level().dimension())) return null;
        return player.level().getBlockEntity(pos.pos()) instanceof InfuserBlockEntity infuser ? infuser : null;
    }

    /** Puts the amounts into the storages in order, as far as they have room; what fits nowhere is lost. */
    private void addElements(long[] amounts) {
        for (Receptacle receptacle : receptacles()) {
            long[] values = receptacle.stored().get();
            for (int i = 0; i < 6; i++) {
                long accepted = Math.min(amounts[i], Long.MAX_VALUE - values[i]);
                values[i] += accepted;
                amounts[i] -= accepted;
            }
            receptacle.store().accept(values);
        }
    }

    private void takeElements(long[] amounts) {
        for (Receptacle receptacle : receptacles()) {
            long[] values = receptacle.stored().get();
            for (int i = 0; i < 6; i++) {
                long taken = Math.min(amounts[i], values[i]);
                values[i] -= taken;
                amounts[i] -= taken;
            }
            receptacle.store().accept(values);
        }
    }

    /** The menu data becomes the storages' totals. */
    private void refreshStorage() {
        long[] totals = new long[6];
        for (Receptacle receptacle : receptacles()) {
            long[] values = receptacle.stored().get();
            for (int i = 0; i < 6; i++) totals[i] = values[i] > Long.MAX_VALUE - totals[i] ? Long.MAX_VALUE : totals[i] + values[i];
        }
        for (int i = 0; i < 6; i++) storage.setLong(i, totals[i]);
    }

    @Override
    public void broadcastChanges() {
        if (player instanceof ServerPlayer) refreshStorage();
        super.broadcastChanges();
    }

    // ---- Deconstruction ----

    /** Whether the stack can be taken apart here: it is not ANALYZER_UNRECORDABLE, and the mod knows its elements. */
    public static boolean canDeconstruct(ItemStack stack) {
        return !stack.isEmpty() && !stack.is(ModTags.ANALYZER_UNRECORDABLE) && !BaseResolver.isUndeconstructable(stack)
                && !BaseResolver.getDiscountAppliedConstituents(stack).isUnanalysable();
    }

    /** Takes the input slot's stack apart. */
    public void deconstruct() {
        if (deconstruct(input.getItem(0))) input.setItem(0, ItemStack.EMPTY);
    }

    /**
     * Takes the whole stack apart into the player's storages and remembers it on the active
     * memorizer; false, with nothing done, if it cannot be or the player carries no storage.
     */
    protected boolean deconstruct(ItemStack stack) {
        if (!canDeconstruct(stack) || receptacles().isEmpty()) return false;
        Constituents constituents = BaseResolver.getDiscountAppliedConstituents(stack).copy().multiply(stack.getCount());
        long[] amounts = new long[6];
        for (Elemenix type : Elemenix.values()) amounts[type.getIndex()] = Math.max(0, constituents.get(type));
        addElements(amounts);
        remember(stack);
        stack.setCount(0);
        refreshStorage();
        return true;
    }

    /** An elemenic memorizer learns the item, a witchcraft memorizer a potion-like item's potion. */
    protected void remember(ItemStack stack) {
        ItemStack memorizer = getActiveMemorizer();
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (memorizer.getItem() instanceof MemorizerItem && !MemorizerItem.isReadonly(memorizer)) {
            ItemMemories memories = MemorizerItem.getOrCreateMemories(memorizer);
            if (memories.memories().contains(id) || memories.isFull()) return;
            List<ResourceLocation> updated = new ArrayList<>(memories.memories());
            updated.add(id);
            memorizer.set(ModDataComponents.ITEM_MEMORIES, memories.withMemories(updated));
        } else if (memorizer.getItem() instanceof WitchcraftMemorizerItem && !WitchcraftMemorizerItem.isReadonly(memorizer) && stack.is(ModTags.POTIONLIKE)) {
            PotionContents contents = stack.get(DataComponents.POTION_CONTENTS);
            if (contents == null || contents.potion().isEmpty()) return;
            PotionMemories memories = WitchcraftMemorizerItem.getOrCreateMemories(memorizer);
            PotionMemories.Entry entry = new PotionMemories.Entry(id, contents.potion().get().unwrapKey().orElseThrow().location());
            if (memories.entries().contains(entry) || memories.isFull()) return;
            List<PotionMemories.Entry> updated = new ArrayList<>(memories.entries());
            updated.add(entry);
            memorizer.set(ModDataComponents.POTION_MEMORIES, memories.withEntries(updated));
        } else {
            return;
        }
        memorizerChanged(memorizer);
    }

    /** The instrument keeps the memorizer in use, which has just learned. */
    protected void memorizerChanged(ItemStack memorizer) {
        memorizers.setChanged();
    }

    // ---- Reconstruction ----

    /** Makes the remembered or built-in item: one, or with shift as many as the storages pay for and the carried stack takes. */
    public void reconstruct(ResourceLocation itemId, boolean shift) {
        if (!getItemMemories().contains(itemId) || !BuiltInRegistries.ITEM.containsKey(itemId)) return;
        craft(new ItemStack(BuiltInRegistries.ITEM.get(itemId)), shift);
    }

    /** Makes the remembered potion-like item with its potion, as reconstruct does. */
    public void reconstructPotion(ResourceLocation itemId, ResourceLocation potionId, boolean shift) {
        if (!getPotionMemories().contains(new PotionMemories.Entry(itemId, potionId)) || !BuiltInRegistries.ITEM.containsKey(itemId)) return;
        var potion = BuiltInRegistries.POTION.getHolder(ResourceKey.create(Registries.POTION, potionId));
        if (potion.isEmpty()) return;
        craft(PotionContents.createItemStack(BuiltInRegistries.ITEM.get(itemId), potion.get()), shift);
    }

    private void craft(ItemStack result, boolean shift) {
        if (BaseResolver.isUnreconstructable(result) || ReconstructionHelper.isRepellent(getCarried(), result)) return;
        Constituents cost = BaseResolver.getPremiumAppliedConstituents(result);
        refreshStorage();
        int amount = ReconstructionHelper.maxCraftable(cost, storage, shift ? result.getMaxStackSize() : 1);
        amount = ReconstructionHelper.clampToCarriedRoom(getCarried(), result.getMaxStackSize(), amount);
        if (amount <= 0) return;
        long[] before = storage.getData();
        ReconstructionHelper.consume(cost, storage, amount);
        long[] after = storage.getData();
        for (int i = 0; i < 6; i++) before[i] -= after[i];
        takeElements(before);
        if (getCarried().isEmpty()) setCarried(result.copyWithCount(amount));
        else getCarried().grow(amount);
    }

    // ---- Menu ----

    /** Player items go to the memorizer slots if they are memorizers, else to the input; the menu's slots go back to the player. */
    @Override
    public @NotNull ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack slotStack = slot.getItem();
        ItemStack result = slotStack.copy();
        int menuSlots = FIRST_MEMORIZER_SLOT + memorizers.getContainerSize();
        boolean moved = index < menuSlots
                ? this.moveItemStackTo(slotStack, menuSlots, this.slots.size(), true)
                : this.moveItemStackTo(slotStack, FIRST_MEMORIZER_SLOT, menuSlots, false) || this.moveItemStackTo(slotStack, INPUT_SLOT, FIRST_MEMORIZER_SLOT, false);
        if (!moved) return ItemStack.EMPTY;
        if (slotStack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        return result;
    }

    @Override
    public boolean stillValid(Player player) {
        return !instrument.isEmpty();
    }

    /** What is left in the input goes back to the player. */
    @Override
    public void removed(Player player) {
        super.removed(player);
        if (!input.getItem(0).isEmpty()) player.getInventory().placeItemBackInInventory(input.removeItemNoUpdate(0));
    }
}
