/*
 * Implements the witchcraft memorizer, a single-stack item that carries potion memories, a waxed
 * state and a style index as data components, each given a default at construction. Static helpers
 * read these components with fallbacks for missing data and for stacks of other items, and answer
 * whether a stack is read-only, changeable or not full. Main-hand use on the server applies the
 * off-hand item: a style item changes the style, an axe unwaxes a waxed memorizer and honeycomb
 * waxes an unwaxed one. The tooltip shows the read-only owner, the style and the memory count,
 * each according to client config.
 */
package net.fentetia.elemenix.common.content.item;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.system.advancement.WaxOffTrigger;
import net.fentetia.elemenix.common.system.advancement.WaxOnTrigger;
import net.fentetia.elemenix.common.system.datacomponent.PotionMemories;
import net.fentetia.elemenix.common.system.datacomponent.Style;
import net.fentetia.elemenix.common.system.datacomponent.Waxed;
import net.fentetia.elemenix.common.util.ModUtils;
import net.fentetia.elemenix.config.ClientConfig;
import net.fentetia.elemenix.register.content.ModItems;
import net.fentetia.elemenix.register.system.ModDataComponents;
import net.fentetia.elemenix.register.system.ModStats;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

@ParametersAreNonnullByDefault
public class WitchcraftMemorizerItem extends Item {
	/**
	 * The default components make a new stack start empty, unwaxed and with style 0.
	 */
	public WitchcraftMemorizerItem(Properties properties) {
		super(properties
				.stacksTo(1)
				.component(ModDataComponents.POTION_MEMORIES, new PotionMemories(new ArrayList<>()))
				.component(ModDataComponents.WAXED, Waxed.unwaxed())
				.component(ModDataComponents.STYLE, new Style(0))
		);
	}

	/**
	 * Returns a fresh empty list for other items or for a missing component; that fresh object is
	 * not stored on the stack.
	 */
	public static PotionMemories getOrCreateMemories(ItemStack stack) {
		if (!(stack.getItem() instanceof WitchcraftMemorizerItem)) {
			return new PotionMemories(new ArrayList<>());
		}
		PotionMemories data = stack.get(ModDataComponents.POTION_MEMORIES);
		if (data == null) {
			data = new PotionMemories(new ArrayList<>());
		}

		return data;
	}

	/**
	 * Stacks of other items count as read-only, and a missing waxed component counts as unwaxed.
	 */
	public static boolean isReadonly(ItemStack stack) {
		if (!(stack.getItem() instanceof WitchcraftMemorizerItem)) return true;
		Waxed waxedData = stack.get(ModDataComponents.WAXED);
		if (waxedData == null) waxedData = Waxed.unwaxed();
		return waxedData.waxed();
	}

	/**
	 * Checks the registered item itself rather than the class, then requires the stack to be
	 * unwaxed.
	 */
	public static boolean isChangeable(ItemStack stack) {
		return stack.is(ModItems.WITCHCRAFT_MEMORIZER) && !isReadonly(stack);
	}

	/**
	 * True for any other item, so only a memorizer whose memories are full fails this check.
	 */
	public static boolean isNotFull(ItemStack stack) {
		return !stack.is(ModItems.WITCHCRAFT_MEMORIZER) || !getOrCreateMemories(stack).isFull();
	}

	@Override
	public @NotNull InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand usedHand) {
		ItemStack memorizerStack = player.getItemInHand(usedHand);

		// Only main-hand use acts; the off hand supplies the tool or the style item.
		if (usedHand != InteractionHand.MAIN_HAND) return super.use(level, player, usedHand);

		if (level instanceof ServerLevel serverLevel) {
			ItemStack offHandItem = player.getOffhandItem();

			// With nothing in the off hand, the use passes instead of succeeding.
			if (offHandItem.isEmpty()) return InteractionResultHolder.pass(memorizerStack);

			// Style
			if (MemorizerItem.getStyleIndexFor(offHandItem.getItem()) != null) {
				// Style items take priority, so the wax state is not touched when the off-hand
				// item has a style index.
				MemorizerItem.changeStyle(serverLevel, player, memorizerStack, offHandItem);
				return InteractionResultHolder.success(memorizerStack);
			}

			// Waxed memorizers can only be unwaxed and unwaxed ones can only be waxed. Either
			// helper returns without change when the off-hand item is not its tool, and success is
			// still returned.
			if (isReadonly(memorizerStack)) {
				waxOff(serverLevel, player, memorizerStack, offHandItem);
			} else {
				waxOn(serverLevel, player, memorizerStack, offHandItem);
			}

			return InteractionResultHolder.success(memorizerStack);
		} else {
			// The client changes nothing and just reports success.
			return InteractionResultHolder.success(memorizerStack);
		}
	}

	static void waxOn(ServerLevel serverLevel, Player player, ItemStack memorizerStack, ItemStack offHandItem) {
		if (!offHandItem.is(Items.HONEYCOMB)) return;

		// Honeycomb is consumed except in creative mode.
		if (!player.isCreative()) {
			offHandItem.shrink(1);
		}
		// Stores a waxed state built from this player, which waxOff later checks with isOwnedBy.
		memorizerStack.set(ModDataComponents.WAXED, Waxed.waxedBy(player));

		ModUtils.spawnParticles(
				serverLevel,
				ParticleTypes.WAX_ON,
				player.getX(),
				player.getY() + 1.2,
				player.getZ(),
				0.4,
				0.3,
				0.4,
				8,
				0.01
		);
		serverLevel.playSound(
				null,
				player.getX(),
				player.getY(),
				player.getZ(),
				SoundEvents.HONEYCOMB_WAX_ON,
				SoundSource.PLAYERS
		);
		player.awardStat(ModStats.MEMORIZERS_WAXED_ON.get());
		// The advancement trigger needs a ServerPlayer, so other player types only get the stat.
		if (player instanceof ServerPlayer serverPlayer) {
			WaxOnTrigger.TRIGGER.get().trigger(serverPlayer);
		}

	}

	static void waxOff(ServerLevel serverLevel, Player player, ItemStack memorizerStack, ItemStack offHandItem) {
		// Any item in the axes tag works as the tool.
		if (!offHandItem.is(ItemTags.AXES)) return;

		Waxed waxedData = memorizerStack.get(ModDataComponents.WAXED);
		if (waxedData == null) waxedData = Waxed.unwaxed();

		// When isOwnedBy is false, nothing changes and a message explains why. It gives the
		// owner's name, else the owner's UUID, else "?", or a permanent-wax notice when there is
		// no owner.
		if (!waxedData.isOwnedBy(player)) {
			if (waxedData.hasOwner()) {
				// A final copy is needed because waxedData is reassigned above, and the lambda may
				// only capture effectively final variables.
				Waxed finalWaxedData = waxedData;
				player.displayClientMessage(
						Component.translatable(
								"message.elemenix.memorizer.wax_off_owner_only",
								waxedData.ownerName().orElseGet(() -> finalWaxedData.ownerUuid().map(UUID::toString).orElse("?"))
						),
						true
				);
			} else {
				player.displayClientMessage(
						Component.translatable("message.elemenix.memorizer.wax_off_permanent"),
						true
				);
			}
			return;
		}

		// The axe in the off hand loses one point of durability per unwaxing.
		offHandItem.hurtAndBreak(1, player, EquipmentSlot.OFFHAND);
		memorizerStack.set(ModDataComponents.WAXED, Waxed.unwaxed());

		ModUtils.spawnParticles(
				serverLevel,
				ParticleTypes.WAX_OFF,
				player.getX(),
				player.getY() + 1,
				player.getZ(),
				0.4,
				0.3,
				0.4,
				8,
				0.01
		);
		serverLevel.playSound(
				null,
				player.getX(),
				player.getY(),
				player.getZ(),
				SoundEvents.AXE_WAX_OFF,
				SoundSource.PLAYERS
		);
		player.awardStat(ModStats.MEMORIZERS_WAXED_OFF.get());
		if (player instanceof ServerPlayer serverPlayer) {
			WaxOffTrigger.TRIGGER.get().trigger(serverPlayer);
		}
	}

	@Override
	public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> components, TooltipFlag tooltipFlag) {
		if (isReadonly(stack) && ClientConfig.SHOW_READONLY_TOOLTIPS.get()) {
			components.add(getReadonlyTooltip(stack).withColor(0xffffaa00));
		}

		Style style = MemorizerItem.getOrCreateStyle(stack);
		// Style 0 is the default and gets no tooltip line.
		if (style.style() != 0 && ClientConfig.SHOW_STYLE_TOOLTIPS.get()) {
			String styleInfo = String.format(
					Component.translatable("tooltip.elemenix.style").getString(),
					Component.translatable(style.getStyleKey()).getString()
			);
			components.add(Component.literal(styleInfo).withColor(0xff555555));
		}

		if (ClientConfig.SHOW_MEMORY_TOOLTIPS.get()) {
			PotionMemories memoryData = getOrCreateMemories(stack);
			// An empty memorizer shows no count; a full one shows it in red instead of grey.
			if (!memoryData.isEmpty()) {
				String memories = String.format(
						Component.translatable("tooltip.elemenix.memories").getString(),
						memoryData.entries().size()
				);
				components.add(Component.literal(memories).withColor(memoryData.isFull() ? 0xffff3333 : 0xffa6a6a6));
			}
		}
		super.appendHoverText(stack, context, components, tooltipFlag);
	}

	/**
	 * Prefers the stored owner name, then the owner UUID as text, then a permanent notice. It does
	 * not check the waxed flag itself, so the tooltip only calls it after isReadonly.
	 */
	static MutableComponent getReadonlyTooltip(ItemStack stack) {
		Waxed waxedData = stack.get(ModDataComponents.WAXED);
		if (waxedData != null && waxedData.ownerName().isPresent()) {
			return Component.translatable("tooltip.elemenix.readonly.owner", waxedData.ownerName().get());
		}
		if (waxedData != null && waxedData.ownerUuid().isPresent()) {
			return Component.translatable("tooltip.elemenix.readonly.owner", waxedData.ownerUuid().get().toString());
		}
		return Component.translatable("tooltip.elemenix.readonly.permanent");
	}
}
