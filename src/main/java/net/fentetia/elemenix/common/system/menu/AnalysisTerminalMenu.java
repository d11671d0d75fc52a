package net.fentetia.elemenix.common.system.menu;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.content.blockentity.MemoryRegistrarBlockEntity;
import net.fentetia.elemenix.common.content.item.MemorizerBoxItem;
import net.fentetia.elemenix.common.util.ModUtils;
import net.fentetia.elemenix.register.content.ModItems;
import net.fentetia.elemenix.register.system.ModMenus;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

/**
 * The analysis terminal's menu: the analyzer's, holding no memorizer of its own. The one in use is
 * one of those that the analyzer and the memorizer box in the player's curio slots hold (the
 * analyzer's, then the box's); with neither, the terminal still takes apart, and makes its own
 * built-in memories. Also flags, and taking apart the carried stack directly.
 */
@ParametersAreNonnullByDefault
public class AnalysisTerminalMenu extends AnalyzerMenu {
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
        super(ModMenus.ANALYSIS_TERMINAL_MENU.get(), containerId, inventory, ModItems.ANALYSIS_TERMINAL.get(), "analysis_terminal", 0);
        this.addDataSlots(settings);
    }

    @Override
    public List<ResourceLocation> getBuiltInMemories() {
        return MemoryRegistrarBlockEntity.getBuiltInMemories(new ItemStack(ModItems.ANALYSIS_TERMINAL.get()));
    }

    /** A carried memorizer: the instrument holding it, its slot there, and a copy of it. */
    private record Carried(ItemStack holder, int slot, ItemStack memorizer) {}

    /** The memorizers of the analyzer, then of the memorizer box, in the curio slots (as the instrument picker finds those). */
    private List<Carried> carriedMemorizers() {
        List<Carried> found = new ArrayList<>();
        for (ItemStack holder : List.of(ModUtils.findItemInCuriosSlot(player, "analyzer", ModItems.ELEMENIC_ANALYZER.get()),
                ModUtils.findItemInCuriosSlot(player, "memorizer_box", ModItems.MEMORIZER_BOX.get()))) {
            List<ItemStack> held = holder.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY).stream().toList();
            for (int i = 0; i < held.size(); i++) if (MemorizerBoxItem.isMemorizer(held.get(i))) found.add(new Carried(holder, i, held.get(i)));
        }
        return found;
    }

    public int getMemorizerCount() {
        return carriedMemorizers().size();
    }

    public int getSelected() {
        return selected;
    }

    /** Indices outside the carried memorizers are ignored. */
    public void selectMemorizer(int index) {
        if (index >= 0 && index < getMemorizerCount()) selected = index;
    }

    @Override
    public ItemStack getActiveMemorizer() {
        List<Carried> carried = carriedMemorizers();
        return selected < carried.size() ? carried.get(selected).memorizer() : ItemStack.EMPTY;
    }

    /** The memorizer goes back into the analyzer or box that holds it. */
    @Override
    protected void memorizerChanged(ItemStack memorizer) {
        Carried active = carriedMemorizers().get(selected);
        List<ItemStack> items = new ArrayList<>(active.holder().get(DataComponents.CONTAINER).stream().toList());
        items.set(active.slot(), memorizer);
        active.holder().set(DataComponents.CONTAINER, ItemContainerContents.fromItems(items));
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
            if (deconstruct(carried.copyWithCount(1))) carried.shrink(1);
        } else if (deconstruct(carried)) {
            setCarried(ItemStack.EMPTY);
        }
    }
}
