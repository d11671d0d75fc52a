/*
 * Fills a client-side list from the replicator menu the local player has open: each memory key
 * becomes one display stack built by that menu. The list is rebuilt only when
 * updateSourceUnchanged reports a change. With no replicator menu open, isMenuWrong returns true,
 * and the tip text asks for a master item while the master slot is empty.
 */
package net.fentetia.elemenix.client.screen.widget;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.system.menu.ReplicatorMenu;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
@ParametersAreNonnullByDefault
public class ReplicatorMemoryListWidget extends MemoryListWidget {
    /**
     * Kept in the same order as displayStacks, so index i of both refers to one entry; the next
     * refresh compares against it to decide whether to reset the page.
     */
    private final List<String> keys = new ArrayList<>();

    public ReplicatorMemoryListWidget(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    @Override
    protected boolean isMenuWrong() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return true;
        return !(mc.player.containerMenu instanceof ReplicatorMenu);
    }

    @Override
    protected String getTipText() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null && mc.player.containerMenu instanceof ReplicatorMenu menu) {
            if (menu.getMasterStack().isEmpty()) {
                return Component.translatable("gui.elemenix.replicator.place_master").getString();
            }
        }
        return Component.translatable("gui.elemenix.no_resolved_items").getString();
    }

    @Override
    protected void updateItemList() {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null) return;

        if (!(player.containerMenu instanceof ReplicatorMenu menu)) {
            return;
        }

        List<String> memoryKeys = menu.getMemoryKeys();
        // A null key list is swapped for NO_UPDATE_SOURCE so the change check still gets a
        // non-null source; the loop below then adds nothing and the list ends up empty.
        List<String> updateSource = memoryKeys == null ? NO_UPDATE_SOURCE : memoryKeys;
        if (updateSourceUnchanged(updateSource)) return;

        List<String> newKeys = new ArrayList<>();
        List<ItemStack> newStacks = new ArrayList<>();

        if (memoryKeys != null) {
            for (String key : memoryKeys) {
                newKeys.add(key);
                newStacks.add(menu.createEntryStack(key));
            }
        }

        // The page resets only when the keys or their order differ, so a rebuild with the same
        // keys keeps the current page.
        boolean changed = !newKeys.equals(this.keys);
        if (changed) {
            currentPage = 0;
        }

        // itemIds and potionIds are cleared but not refilled; entries here are described only by
        // keys and displayStacks.
        this.keys.clear();
        this.itemIds.clear();
        this.potionIds.clear();
        this.displayStacks.clear();
        this.keys.addAll(newKeys);
        this.displayStacks.addAll(newStacks);
        if (onPageChange != null) {
            onPageChange.run();
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Always reports the click as unhandled, so entries cannot be selected.
        return false;
    }
}
