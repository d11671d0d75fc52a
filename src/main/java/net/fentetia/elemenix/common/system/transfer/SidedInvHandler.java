/*
 * Adapts a WorldlyContainer to NeoForge's modifiable item handler and restricts every slot
 * operation to the slots the container exposes on one side. With a null side, all slots are
 * exposed and the plain canPlaceItem/canTakeItem checks are used instead of the face-specific
 * ones. Insert and extract compute counts first and only change the container when simulate is
 * false. getStackInSlot returns copies, so callers cannot modify the container through them.
 */
package net.fentetia.elemenix.common.system.transfer;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

import org.jetbrains.annotations.NotNull;

public class SidedInvHandler implements IItemHandlerModifiable{
    private final WorldlyContainer container;
    @Nullable
    private final Direction side;

    public SidedInvHandler(WorldlyContainer container, @Nullable Direction side){
        this.container = container;this.side = side;
    }

    @Override
    public int getSlots(){return container.getContainerSize();}

    /**
     * Out-of-range slots are never exposed, so every public method that checks this rejects bad
     * indices before touching the container.
     */
    private boolean isExposed(int slot){
        if(slot<0||slot>=getSlots())return false;
        if(side==null)return true;
        // Linear scan of the side's slot array on each call.
        for(int exposed:container.getSlotsForFace(side))if(exposed==slot)return true;
        return false;
    }

    @Override
    public @NotNull ItemStack getStackInSlot(int slot){return isExposed(slot)?container.getItem(slot).copy():ItemStack.EMPTY;}

    @Override
    public void setStackInSlot(int slot, @NotNull ItemStack stack){
        if(!isExposed(slot))return;
        // Marks the container changed, then replaces the slot's stack.
        container.setChanged();
        container.setItem(slot, stack);
    }

    @Override
    public @NotNull ItemStack insertItem(int slot, ItemStack stack, boolean simulate){
        if(stack.isEmpty()||!isExposed(slot))return stack;
        if(side==null?!container.canPlaceItem(slot, stack):!container.canPlaceItemThroughFace(slot, stack, side))return stack;
        ItemStack existing = container.getItem(slot);
        // Room is capped by both the slot limit and the inserted item's own stack size.
        int limit = Math.min(getSlotLimit(slot), stack.getMaxStackSize());
        if(!existing.isEmpty()){
            if(!ItemStack.isSameItemSameComponents(existing, stack))return stack;
            // Only matching item and components can merge: with a limit of 64 and 60 already
            // present, room is 4, so inserting 10 leaves a remainder of 6.
            limit -= existing.getCount();
        }
        if(limit<=0)return stack;
        int toInsert = Math.min(stack.getCount(), limit);
        if(!simulate){
            if(existing.isEmpty()){
                ItemStack copy = stack.copy();
                copy.setCount(toInsert);
                container.setItem(slot, copy);
            }
            else{
                // The existing stack is grown in place, so setChanged is called explicitly because
                // setItem is not.
                existing.grow(toInsert);
                container.setChanged();
            }
        }
        // The caller's stack is never shrunk; a copy carries the leftover count.
        if(toInsert>=stack.getCount())return ItemStack.EMPTY;
        ItemStack remainder = stack.copy();
        remainder.shrink(toInsert);
        return remainder;
    }

    @Override
    public @NotNull ItemStack extractItem(int slot, int amount, boolean simulate){
        if(amount<=0||!isExposed(slot))return ItemStack.EMPTY;
        ItemStack existing = container.getItem(slot);
        if(existing.isEmpty())return ItemStack.EMPTY;
        // The take check is made against the whole slot stack, before the amount is clamped.
        if(side==null?!container.canTakeItem(container, slot, existing):!container.canTakeItemThroughFace(slot, existing, side))return ItemStack.EMPTY;
        int toExtract = Math.min(amount, existing.getCount());
        // A simulated extract returns a copy with the clamped count and leaves the slot untouched.
        if(simulate){
            ItemStack copy = existing.copy();
            copy.setCount(toExtract);
            return copy;
        }
        return container.removeItem(slot, toExtract);
    }

    @Override
    public int getSlotLimit(int slot){
        ItemStack existing = container.getItem(slot);
        // An empty slot uses the container's limit; otherwise the lower of that and the item's own
        // maximum, e.g. 64 and ender pearls at 16 give 16.
        return existing.isEmpty()?container.getMaxStackSize():Math.min(container.getMaxStackSize(), existing.getMaxStackSize());
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack){
        // Applies the same exposure and side-dependent placement rules as insertItem, without
        // checking stack size or merging.
        return !stack.isEmpty()&&isExposed(slot)&&(side==null?container.canPlaceItem(slot, stack):container.canPlaceItemThroughFace(slot, stack, side));
    }
}
