package net.fentetia.elemenix.common.content.item;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.fentetia.elemenix.common.system.datacomponent.ItemMemories;
import net.fentetia.elemenix.common.system.datacomponent.Style;
import net.fentetia.elemenix.common.system.datacomponent.Waxed;
import net.fentetia.elemenix.config.ClientConfig;
import net.fentetia.elemenix.register.system.ModDataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * The elemenic memorizer: remembers items by id. Its style and wax work as on the witchcraft
 * memorizer, whose wax handling it shares.
 */
public class MemorizerItem extends Item {
    public MemorizerItem(Properties properties) {
        // Every new memorizer starts with empty memories, no wax and style 0, and stacks only to
        // one.
        super(properties
                .stacksTo(1)
                .component(ModDataComponents.ITEM_MEMORIES, new ItemMemories(new ArrayList<>()))
                .component(ModDataComponents.WAXED, Waxed.unwaxed())
                .component(ModDataComponents.STYLE, new Style(0))
        );
    }

    /**
     * Never null: a stack without the component reads as an empty list that is not stored on it.
     */
    public static ItemMemories getOrCreateMemories(ItemStack stack) {
        ItemMemories memories = stack.get(ModDataComponents.ITEM_MEMORIES);
        return memories == null ? new ItemMemories(new ArrayList<>()) : memories;
    }

    /**
     * A waxed memorizer is read-only. Anything that is not an elemenic memorizer counts as
     * read-only too.
     */
    public static boolean isReadonly(ItemStack stack) {
        if (!(stack.getItem() instanceof MemorizerItem)) return true;
        return stack.getOrDefault(ModDataComponents.WAXED, Waxed.unwaxed()).waxed();
    }

    /**
     * Works for both memorizers. A stack without the component has the default style 0.
     */
    public static Style getOrCreateStyle(ItemStack stack) {
        Style style = stack.get(ModDataComponents.STYLE);
        return style == null ? new Style(0) : style;
    }

    /**
     * The style materials are the sixteen dyes: style n is the dye of colour id n - 1.
     */
    @Nullable
    public static Integer getStyleIndexFor(Item item) {
        return item instanceof DyeItem dye ? dye.getDyeColor().getId() + 1 : null;
    }

    @Nullable
    public static Item getStyleItemFor(int style) {
        if (style < 1 || style > DyeColor.values().length) return null;
        return DyeItem.byColor(DyeColor.byId(style - 1));
    }

    /**
     * Gives the memorizer the style of the material and uses up one material, unless the player
     * is creative or the memorizer has that style already.
     */
    public static void changeStyle(ServerLevel level, Player player, ItemStack memorizer, ItemStack styleItem) {
        Integer style = getStyleIndexFor(styleItem.getItem());
        if (style == null || getOrCreateStyle(memorizer).style() == style) return;
        memorizer.set(ModDataComponents.STYLE, new Style(style));
        if (!player.isCreative()) {
            styleItem.shrink(1);
        }
    }

    /**
     * Main-hand use applies the off-hand item as the witchcraft memorizer does: a style material
     * restyles, honeycomb waxes, an axe unwaxes.
     */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand usedHand) {
        ItemStack memorizerStack = player.getItemInHand(usedHand);
        if (usedHand != InteractionHand.MAIN_HAND) return super.use(level, player, usedHand);
        if (level instanceof ServerLevel serverLevel) {
            ItemStack offHandItem = player.getOffhandItem();
            if (offHandItem.isEmpty()) return InteractionResultHolder.pass(memorizerStack);
            if (getStyleIndexFor(offHandItem.getItem()) != null) {
                changeStyle(serverLevel, player, memorizerStack, offHandItem);
            } else if (isReadonly(memorizerStack)) {
                WitchcraftMemorizerItem.waxOff(serverLevel, player, memorizerStack, offHandItem);
            } else {
                WitchcraftMemorizerItem.waxOn(serverLevel, player, memorizerStack, offHandItem);
            }
        }
        return InteractionResultHolder.success(memorizerStack);
    }

    /** Read-only, style and memory count, each as ClientConfig allows. */
    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> components, TooltipFlag tooltipFlag) {
        if (isReadonly(stack) && ClientConfig.SHOW_READONLY_TOOLTIPS.get()) {
            components.add(WitchcraftMemorizerItem.getReadonlyTooltip(stack).withColor(0xffffaa00));
        }
        Style style = getOrCreateStyle(stack);
        if (style.style() != 0 && ClientConfig.SHOW_STYLE_TOOLTIPS.get()) {
            components.add(Component.literal(String.format(Component.translatable("tooltip.elemenix.style").getString(),
                    Component.translatable(style.getStyleKey()).getString())).withColor(0xff555555));
        }
        ItemMemories memories = getOrCreateMemories(stack);
        if (ClientConfig.SHOW_MEMORY_TOOLTIPS.get() && !memories.isEmpty()) {
            components.add(Component.literal(String.format(Component.translatable("tooltip.elemenix.memories").getString(),
                    memories.memories().size())).withColor(memories.isFull() ? 0xffff3333 : 0xffa6a6a6));
        }
        super.appendHoverText(stack, context, components, tooltipFlag);
    }
}
