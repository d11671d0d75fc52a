// Stand-in for Minecraft's Item: a kind of item with its default components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    /** Each block's item, filled as BlockItems are made. */
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final DataComponentMap components;

    public Item(Properties properties) {
        this.components = properties.components.build();
    }

    public DataComponentMap components() { return components; }

    public static Item byBlock(Block block) { return BY_BLOCK.getOrDefault(block, Items.AIR); }

    @Override public Item asItem() { return this; }

    @SuppressWarnings("deprecation")
    public Holder<Item> builtInRegistryHolder() { return BuiltInRegistries.ITEM.wrapAsHolder(this); }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        // An unregistered item gives item.unregistered here; Minecraft gives
        // item.unregistered_sadface.
        return id == null ? "item.unregistered" : id.toLanguageKey("item");
    }

    public int getEnchantmentValue() { return 0; }

    public Component getDescription() { return Component.translatable(getDescriptionId()); }

    public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId()); }

    /** The player uses the item in that hand (right click); by default nothing happens. */
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand usedHand) {
        // Minecraft starts eating a stack with food properties here; this stub passes for every
        // item, food included.
        return InteractionResultHolder.pass(player.getItemInHand(usedHand));
    }

    /** The player uses the item on a block; by default nothing happens. */
    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

    /** Whether the stack shows the enchantment glint. */
    public boolean isFoil(ItemStack stack) { return !stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).isEmpty(); }

    /** Adds this item's own lines to a stack's tooltip; none by default. */
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {}

    @Override public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }

    /** What a tooltip is shown in: the level, if any. */
    public interface TooltipContext {
        TooltipContext EMPTY = () -> null;

        @Nullable Level level();

        static TooltipContext of(@Nullable Level level) { return () -> level; }
    }

    public static class Properties {
        /**
         * Minecraft's defaults also hold empty lore, a repair cost of 0 and empty attribute
         * modifiers; here those components are missing, so get gives null for them.
         */
        final DataComponentMap.Builder components = DataComponentMap.builder().set(DataComponents.MAX_STACK_SIZE, 64)
                .set(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).set(DataComponents.RARITY, Rarity.COMMON);

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.set(type, value);
            return this;
        }

        public <T> Properties component(Supplier<? extends DataComponentType<T>> type, T value) {
            return component(type.get(), value);
        }

        public Properties stacksTo(int size) { return component(DataComponents.MAX_STACK_SIZE, size); }

        public Properties durability(int maxDamage) {
            return component(DataComponents.MAX_DAMAGE, maxDamage).component(DataComponents.MAX_STACK_SIZE, 1).component(DataComponents.DAMAGE, 0);
        }
    }
}
