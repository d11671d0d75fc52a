/*
 * Handles right-click for a single-stacking instrument, and only on the server. A sneaking player
 * first tries to put it into the curio slot named "analysis_terminal". If
 * ModUtils.tryEquipToCurios returns false, the terminal menu opens instead. The client side
 * decides nothing.
 */
package net.fentetia.elemenix.common.content.item;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.system.menu.AnalysisTerminalMenu;
import net.fentetia.elemenix.common.util.ModUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * The analysis terminal: the analyzer's larger sibling, using the memorizers that the carried analyzer
 * and memorizer box hold (AnalysisTerminalMenu).
 * Use opens it; sneak-use puts it into its curio slot.
 */
@ParametersAreNonnullByDefault
public class AnalysisTerminalItem extends Item implements ICurioItem {
    public AnalysisTerminalItem(Properties properties) {
        // stacksTo(1) is applied on top of the properties the caller passes, so registration
        // cannot make the terminal stack.
        super(properties.stacksTo(1));
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand usedHand) {
        ItemStack stack = player.getItemInHand(usedHand);
        // The client only acknowledges the use; equipping and opening the menu are done on the
        // server.
        if (level.isClientSide()) return InteractionResultHolder.success(stack);
        // A sneak-use whose equip returns false does not stop here; it falls through and opens the
        // menu.
        if (player.isShiftKeyDown() && ModUtils.tryEquipToCurios(player, stack, "analysis_terminal")) {
            return InteractionResultHolder.success(stack);
        }
        // The menu gets only the container id and the opener's inventory; the lambda's player and
        // the used stack are not passed on.
        player.openMenu(new SimpleMenuProvider((containerId, inventory, menuPlayer) -> new AnalysisTerminalMenu(containerId, inventory),
                Component.translatable("item.elemenix.analysis_terminal")));
        return InteractionResultHolder.success(stack);
    }
}
