package net.fentetia.elemenix.common.system.menu;

import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.content.blockentity.MemoryRegistrarBlockEntity;
import net.fentetia.elemenix.register.content.ModItems;
import net.fentetia.elemenix.register.system.ModMenus;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;

/**
 * The analysis terminal's menu: the analyzer's, with four memorizers of which one is in use, the
 * terminal's own built-in memories, flags, and taking apart the carried stack directly.
 */
@ParametersAreNonnullByDefault
public class AnalysisTerminalMenu extends AnalyzerMenu {
    public static final int MEMORIZER_SLOTS = 4;
    /** Flag: what is taken apart is not remembered. */
    public static final int FLAG_NO_RECORD = 1;
    /** Flag: taking apart the carried stack takes one item, not the whole stack. */
    public static final int FLAG_SINGLE = 2;

    private int flags = 0;

    /** Menu data: the memorizer in use, then the flags. */
    private final ContainerData settings = new ContainerData() {
        @Override
        public int get(int index) {
            return index == 0 ? selected : flags;
        }

        @Override
        public void set(int index, int value) {
            if (index == 0) selectMemorizer(value);
            else setFlags(value);
        }

        @Override
        public int getCount() {
            return 2;
        }
    };

    public AnalysisTerminalMenu(int containerId, Inventory inventory) {
        super(ModMenus.ANALYSIS_TERMINAL_MENU.get(), containerId, inventory, ModItems.ANALYSIS_TERMINAL.get(), "analysis_terminal", MEMORIZER_SLOTS);
        this.addDataSlots(settings);
    }

    @Override
    public List<ResourceLocation> getBuiltInMemories() {
        return MemoryRegistrarBlockEntity.getBuiltInMemories(new ItemStack(ModItems.ANALYSIS_TERMINAL.get()));
    }

    public int getSelected() {
        return selected;
    }

    /** Indices outside the memorizer slots are ignored. */
    public void selectMemorizer(int index) {
        if (index >= 0 && index < MEMORIZER_SLOTS) selected = index;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags & (FLAG_NO_RECORD | FLAG_SINGLE);
    }

    @Override
    protected void remember(ItemStack stack) {
        if ((flags & FLAG_NO_RECORD) == 0) super.remember(stack);
    }

    /** Takes the carried stack apart (one item of it with FLAG_SINGLE). */
    public void deconstructCarried() {
        ItemStack carried = getCarried();
        if ((flags & FLAG_SINGLE) != 0 && carried.getCount() > 1) {
            ItemStack one = carried.copyWithCount(1);
            if (deconstruct(one)) carried.shrink(1);
        } else if (deconstruct(carried)) {
            setCarried(ItemStack.EMPTY);
        }
    }
}
