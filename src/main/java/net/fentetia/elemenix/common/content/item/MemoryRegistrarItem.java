/*
 * Defines the block item for the memory registrar, which mostly opens a registrar menu instead of
 * placing its block. A developer-mode flag, stored on the stack as a unit component, adds glint
 * and a tooltip line and stops placement. Opening the menu first sends the player's registrar
 * collection and this stack's flag to the client, then opens the menu.
 */
package net.fentetia.elemenix.common.content.item;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.system.attachment.RegistrarCollection;
import net.fentetia.elemenix.common.system.menu.RegistrarMenu;
import net.fentetia.elemenix.network.registrar.ResponseRegistrarSyncPayload;
import net.fentetia.elemenix.register.system.ModAttachments;
import net.fentetia.elemenix.register.system.ModDataComponents;
import net.fentetia.elemenix.register.system.ModStats;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Unit;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;

@ParametersAreNonnullByDefault
public class MemoryRegistrarItem extends BlockItem {
	public MemoryRegistrarItem(Block block, Properties properties) {
		super(block, properties.stacksTo(1));
	}

	/**
	 * The flag is the presence of the component, not its value.
	 */
	public static boolean isDeveloperMode(ItemStack stack) {
		return stack.has(ModDataComponents.DEVELOPER_MODE.get());
	}

	/**
	 * Removing the component rather than storing false keeps isDeveloperMode a plain presence
	 * check.
	 */
	public static void setDeveloperMode(ItemStack stack, boolean developerMode) {
		if (developerMode) {
			stack.set(ModDataComponents.DEVELOPER_MODE.get(), Unit.INSTANCE);
		} else {
			stack.remove(ModDataComponents.DEVELOPER_MODE.get());
		}
	}

	@Override
	public boolean isFoil(ItemStack stack) {
		return isDeveloperMode(stack) || super.isFoil(stack);
	}

	@Override
	public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> components, TooltipFlag tooltipFlag) {
		if (isDeveloperMode(stack)) {
			components.add(Component.translatable("tooltip.elemenix.developer_mode").withColor(0xff555555));
		}
		super.appendHoverText(stack, context, components, tooltipFlag);
	}

	@Override
	public @NotNull InteractionResultHolder<ItemStack> use(Level level, Player player, @NotNull InteractionHand usedHand) {
		ItemStack stack = player.getItemInHand(usedHand);

		if (level.isClientSide()) return InteractionResultHolder.success(stack);

		if (player instanceof ServerPlayer serverPlayer) {
			openRegistrarGui(serverPlayer, stack);
		}

		return InteractionResultHolder.success(stack);
	}

	@Override
	public @NotNull InteractionResult useOn(UseOnContext context) {
		Player player = context.getPlayer();
		ItemStack stack = context.getItemInHand();

		// A developer-mode registrar opens the menu when used on a block and never places it.
		if (isDeveloperMode(stack)) {
			if (player instanceof ServerPlayer serverPlayer) {
				openRegistrarGui(serverPlayer, stack);
			}
			return InteractionResult.SUCCESS;
		}

		// Only sneaking places the block, through the normal block item placement.
		if (player != null && player.isShiftKeyDown()) {
			InteractionResult result = super.useOn(context);
			// The extra shrink for instabuild players makes a successful placement remove the
			// registrar from their hand as well.
			if (result.consumesAction() && player.getAbilities().instabuild) {
				context.getItemInHand().shrink(1);
			}
			return result;
		}

		if (player instanceof ServerPlayer serverPlayer) {
			openRegistrarGui(serverPlayer, stack);
		}

		// Returning without calling the parent means a plain right-click on a block never places
		// it.
		return InteractionResult.SUCCESS;
	}

	private static void openRegistrarGui(ServerPlayer player, ItemStack stack) {
		player.awardStat(ModStats.MEMORY_REGISTRAR_OPENS.get());

		// The attachment holds the per-player registrar collection; its item and potion lists are
		// copied into new ArrayLists for the payload.
		RegistrarCollection collection = player.getData(ModAttachments.REGISTRAR_COLLECTION);
		// Sends the sync payload before opening the menu, carrying the items, the potions and this
		// stack's developer flag.
		PacketDistributor.sendToPlayer(
				player,
				new ResponseRegistrarSyncPayload(
						new ArrayList<>(collection.items()),
						new ArrayList<>(collection.potions()),
						isDeveloperMode(stack)
				)
		);
		// The menu is built from the window id alone, with no inventory passed.
		player.openMenu(
				new SimpleMenuProvider(
						(windowId, playerInventory, playerEntity) -> new RegistrarMenu(windowId),
						Component.translatable("gui.elemenix.registrar")
				)
		);
	}
}
