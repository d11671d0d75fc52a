/*
 * A comparator block entity's menu that has no item slots. It registers the block entity's
 * ContainerData as data slots and exposes the current criterion. Target and rule are read from the
 * block state, while threshold and unit come from the block entity. update writes all four back
 * through setCriterion.
 */
package net.fentetia.elemenix.common.system.menu;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.content.block.ElemenicComparatorBlock;
import net.fentetia.elemenix.common.content.blockentity.ElemenicComparatorBlockEntity;
import net.fentetia.elemenix.common.util.ModUtils;
import net.fentetia.elemenix.register.system.ModMenus;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

@ParametersAreNonnullByDefault
public class ElemenicComparatorMenu extends AbstractContainerMenu {
    private final ElemenicComparatorBlockEntity blockEntity;
    private final ContainerData data;

    public ElemenicComparatorMenu(int containerId, ElemenicComparatorBlockEntity blockEntity) {
        super(ModMenus.ELEMENIC_COMPARATOR_MENU.get(), containerId);
        this.blockEntity = blockEntity;
        this.data = blockEntity.getDataAccess();
        // Registering the block entity's own ContainerData makes the menu send its changed values
        // to the viewing client.
        this.addDataSlots(this.data);
    }

    /**
     * Read from the block state on each call, so the value reflects changes made after the menu
     * opened.
     */
    public int getTarget() { return this.blockEntity.getBlockState().getValue(ElemenicComparatorBlock.TARGET); }
    public int getRule() { return this.blockEntity.getBlockState().getValue(ElemenicComparatorBlock.RULE); }
    public int getThreshold() { return this.blockEntity.getThreshold(); }
    public int getUnit() { return this.blockEntity.getUnit(); }
    public ContainerData getData() { return this.data; }

    public void update(int target, int rule, int threshold, int unit) {
        this.blockEntity.setCriterion(target, rule, threshold, unit);
    }

    public ElemenicComparatorBlockEntity getBlockEntity() { return this.blockEntity; }

    @Override
    public @NotNull ItemStack quickMoveStack(Player player, int index) {
        // The menu has no slots, so shift-click has nothing to move. Returning EMPTY ends the
        // quick-move loop.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // Once this returns false, the container is closed for that player.
        return ModUtils.isWithinInteractionRange(player, this.blockEntity);
    }
}
