// Stand-in for Minecraft's ResultSlot: a crafting menu's result. Taking it uses up one item of each
// filled grid slot and, as NeoForge does, posts PlayerEvent.ItemCraftedEvent with the crafted stack.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ResultSlot extends Slot {
    private final CraftingContainer craftSlots;
    private final Player player;
    private int removeCount;

    public ResultSlot(Player player, CraftingContainer craftSlots, Container container, int slot, int xPosition, int yPosition) {
        super(container, slot, xPosition, yPosition);
        this.player = player;
        this.craftSlots = craftSlots;
    }

    @Override public boolean mayPlace(ItemStack stack) { return false; }

    @Override public ItemStack remove(int amount) {
        if (hasItem()) removeCount += Math.min(amount, getItem().getCount());
        return super.remove(amount);
    }

    @Override protected void onQuickCraft(ItemStack stack, int amount) {
        removeCount += amount;
        checkTakeAchievements(stack);
    }

    protected void checkTakeAchievements(ItemStack stack) {
        if (removeCount > 0) NeoForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, stack, craftSlots));
        removeCount = 0;
    }

    @Override public void onTake(Player player, ItemStack stack) {
        checkTakeAchievements(stack);
        // Minecraft puts each ingredient's remaining item, such as the empty bucket of a milk
        // bucket, back in the grid; this stub only takes one from each filled slot.
        for (int i = 0; i < craftSlots.getContainerSize(); i++) {
            if (!craftSlots.getItem(i).isEmpty()) craftSlots.removeItem(i, 1);
        }
    }
}
