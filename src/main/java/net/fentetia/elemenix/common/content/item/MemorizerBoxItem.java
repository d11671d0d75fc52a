/*
 * A single-stacking box item keeps eighteen memorizer slots in the stack's CONTAINER data
 * component. Use follows the same server path as the other carried instruments: sneaking tries the
 * "memorizer_box" curio slot, and otherwise the box menu opens. collectMemorizers rebuilds the
 * full slot list from that component and fills empty slots from the player's inventory as the
 * MemorizerSlotLock component allows. It then writes the list back, so the box contents change
 * only by replacing the component.
 */
package net.fentetia.elemenix.common.content.item;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.system.datacomponent.MemorizerSlotLock;
import net.fentetia.elemenix.common.system.menu.MemorizerBoxMenu;
import net.fentetia.elemenix.common.util.ModUtils;
import net.fentetia.elemenix.register.system.ModDataComponents;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * A box that holds memorizers in its CONTAINER component; its contents count toward its value.
 * Use opens it; sneak-use puts it into its curio slot.
 */
@ParametersAreNonnullByDefault
public class MemorizerBoxItem extends Item implements ICurioItem {
    /**
     * Number of box slots; collectMemorizers pads or cuts the stored contents to this many.
     */
    public static final int SIZE = 18;

    public MemorizerBoxItem(Properties properties) {
        // Every new box already carries an empty container component.
        super(properties
                .stacksTo(1)
                .component(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of())));
    }

    /**
     * Only the two memorizer item classes pass; any other item, including an empty stack, does
     * not.
     */
    public static boolean isMemorizer(ItemStack stack) {
        return stack.getItem() instanceof MemorizerItem || stack.getItem() instanceof WitchcraftMemorizerItem;
    }

    /** The memorizers in the box, in slot order. */
    public static List<ItemStack> getStoredStacks(ItemStack box) {
        // nonEmptyStream drops empty slots, so list indexes are not slot numbers. A box with
        // memorizers in slots 0 and 5 gives a list of size 2.
        return box.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY).nonEmptyStream().toList();
    }

    /**
     * Moves the memorizers in the player's inventory into the box's free slots (those a style lock
     * allows).
     */
    public static void collectMemorizers(ServerPlayer player, ItemStack box) {
        // Working copy of exactly SIZE slots. Stored entries beyond SIZE are dropped, and missing
        // ones stay empty.
        NonNullList<ItemStack> slots = NonNullList.withSize(SIZE, ItemStack.EMPTY);
        List<ItemStack> stored = box.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY).stream().toList();
        for (int i = 0; i < Math.min(stored.size(), SIZE); i++) slots.set(i, stored.get(i));
        // With no lock component every slot is free (style -1 below).
        MemorizerSlotLock lock = box.get(ModDataComponents.MEMORIZER_SLOT_LOCK.get());
        Inventory inventory = player.getInventory();
        // Inventory slots are walked in index order, so earlier memorizers take the lower box
        // slots.
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (!isMemorizer(stack)) continue;
            for (int slot = 0; slot < SIZE; slot++) {
                // styleOf also returns -1 past the end of a short lock list, leaving those slots
                // free.
                int style = lock == null ? -1 : lock.styleOf(slot);
                // Each memorizer takes the first empty slot that is free or locked to its style.
                // With slot 0 locked to style 3 and slot 1 free, a style 0 memorizer lands in slot
                // 1. If no slot fits, it stays in the inventory.
                if (slots.get(slot).isEmpty() && (style < 0 || MemorizerItem.getOrCreateStyle(stack).style() == style)) {
                    // removeItemNoUpdate empties the inventory slot and returns the whole stack it
                    // held.
                    slots.set(slot, inventory.removeItemNoUpdate(i));
                    break;
                }
            }
        }
        // Writes every slot back as a new component value; the stack is changed only here.
        box.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(new ArrayList<>(slots)));
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand usedHand) {
        ItemStack stack = player.getItemInHand(usedHand);
        // The client only reports success.
        if (level.isClientSide()) return InteractionResultHolder.success(stack);
        // A false return from the equip falls through to the menu.
        if (player.isShiftKeyDown() && ModUtils.tryEquipToCurios(player, stack, "memorizer_box")) {
            return InteractionResultHolder.success(stack);
        }
        // The menu is given only the container id and inventory, not the used box stack.
        player.openMenu(new SimpleMenuProvider((containerId, inventory, menuPlayer) -> new MemorizerBoxMenu(containerId, inventory),
                Component.translatable("item.elemenix.memorizer_box")));
        return InteractionResultHolder.success(stack);
    }
}
