/*
 * Provides a single-item curio that, when used on the server, either equips itself into the
 * memory_burner curios slot while the player sneaks, or opens the memory burner menu.
 */
package net.fentetia.elemenix.common.content.item;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.system.menu.MemoryBurnerMenu;
import net.fentetia.elemenix.common.util.ModUtils;
import net.fentetia.elemenix.register.system.ModStats;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

import top.theillusivec4.curios.api.type.capability.ICurioItem;

@ParametersAreNonnullByDefault
public class MemoryBurnerItem extends Item implements ICurioItem {
	public MemoryBurnerItem(Properties properties) {
		// Caps the stack size at one, whatever properties are passed in.
		super(properties.stacksTo(1));
	}

	@Override
	public @NotNull InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand usedHand) {
		ItemStack stack = player.getItemInHand(usedHand);

		// The client only reports success; equipping and the menu are handled on the server.
		if (level.isClientSide()) return InteractionResultHolder.success(stack);

		// If the player is sneaking but equipping fails, control falls through and the menu opens
		// instead.
		if (player.isShiftKeyDown() && ModUtils.tryEquipToCurios(player, stack, "memory_burner")) {
			return InteractionResultHolder.success(stack);
		}

		// The open counter is awarded before the ServerPlayer check, so it also counts for players
		// that are not ServerPlayer.
		player.awardStat(ModStats.MEMORY_BURNER_OPENS.get());
		if (player instanceof ServerPlayer serverPlayer) {
			serverPlayer.openMenu(
					new SimpleMenuProvider(
							(windowId, playerInventory, playerEntity) -> new MemoryBurnerMenu(windowId, playerInventory),
							Component.translatable("gui.elemenix.memory_burner")
					)
			);
		}

		return InteractionResultHolder.success(stack);
	}
}
