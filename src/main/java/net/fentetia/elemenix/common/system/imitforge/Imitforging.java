/*
 * Static helpers that give an item the stored look of another item and undo it. canApply decides
 * whether an operation is allowed. forgeResult builds the output and hands the empty-appearance
 * case to removalResult. getEnergixCost prices the operation from the item's constituents. All
 * state lives on the stack in two components: IMITFORGED_APPEARANCE holds the shown stack, and
 * IMITFORGED_ORIGIN holds the item ID recorded at the first forge, which is used when restoring.
 */
package net.fentetia.elemenix.common.system.imitforge;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.config.CommonConfig;
import net.fentetia.elemenix.core.resolver.BaseResolver;
import net.fentetia.elemenix.register.system.ModDataComponents;
import net.fentetia.elemenix.register.system.ModTags;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * 伪锻系统工具类。
 * <p>
 * 管理资格判定、外观应用、移除还原，以及伪锻消耗的犀能计算。
 */
@ParametersAreNonnullByDefault
public class Imitforging {

    // ==================== 系统开关 ====================

    public static boolean isDisabled() {
        return CommonConfig.DISABLE_IMITFORGING.get();
    }

    // ==================== 资格判定 ====================

    /**
     * 物品是否有伪锻资格（需 ModTags.IMITFORGABLE 标签）。
     */
    public static boolean isImitforgable(ItemStack stack) {
        return !stack.isEmpty() && stack.is(ModTags.IMITFORGABLE);
    }

    /**
     * 物品是否允许作为伪锻外观（空物品代表移除伪锻，始终允许）。
     */
    public static boolean isAllowedAppearance(ItemStack stack) {
        return stack.isEmpty() || !stack.is(ModTags.IMITFORGING_APPEARANCE_FORBIDDEN);
    }

    /**
     * 物品是否已被伪锻。
     */
    public static boolean isImitforged(ItemStack stack) {
        if (stack.isEmpty()) return false;
        ImitforgedAppearance appearance = stack.get(ModDataComponents.IMITFORGED_APPEARANCE.get());
        // An appearance component that holds an empty stack counts as not forged.
        // getAppearanceStackOrOriginal applies the same rule.
        return appearance != null && !appearance.itemStack().isEmpty();
    }

    /**
     * 完整验证：目标物品 + 外观物品是否可以进行伪锻操作。
     * <p>
     * 特殊情况：若目标已伪锻且外观物品为空，代表移除伪锻，允许。
     */
    public static boolean canApply(ItemStack target, ItemStack appearance) {
        // The switch and eligibility checks run before the removal case. As a result, removal is
        // also refused when the system is disabled or the target no longer has the tag.
        if (isDisabled()) return false;
        if (target.isEmpty()) return false;
        if (!isImitforgable(target)) return false;

        // 已伪锻物品加空外观：移除伪锻
        if (isImitforged(target) && appearance.isEmpty()) {
            return true;
        }

        // 空外观（且未伪锻）：无法确认操作意图
        if (appearance.isEmpty()) return false;

        // 同名物品无需伪锻
        if (target.getItem() == appearance.getItem()) return false;

        // Only the Item is compared, so a stack of the same item with different components is
        // still rejected.
        return isAllowedAppearance(appearance);
    }

    // ==================== 结果构造 ====================

    /**
     * 构造伪锻或移除伪锻后的输出物品。
     * <p>
     * 伪锻模式：复制目标、写入外观、首次保存原名并锁定。
     * 移除模式：外观为空时调用，还原为原名物品（不传递任何 DataComponent）。
     */
    public static ItemStack forgeResult(ItemStack target, ItemStack appearance) {
        // 空外观：移除伪锻
        if (isImitforged(target) && appearance.isEmpty()) {
            return removalResult(target);
        }

        // 正常伪锻
        ItemStack result = target.copy();
        // The output is always a single item, whatever the input count.
        result.setCount(1);

        // 原名持久化：首次伪锻时保存原始物品 ID，移除伪锻后仍可准确还原
        ResourceLocation origin = result.get(ModDataComponents.IMITFORGED_ORIGIN.get());
        // An existing origin is kept, so forging A to look like B and then C still restores to A.
        // Only a stack without an origin records its own item ID.
        if (origin == null) {
            origin = BuiltInRegistries.ITEM.getKey(target.getItem());
        }

        // The appearance is stored as a copy, so later changes to the input stack do not alter it.
        // The copy keeps the appearance's own count.
        result.set(ModDataComponents.IMITFORGED_APPEARANCE.get(), new ImitforgedAppearance(appearance.copy()));

        // 持久化原名（已有 origin 时沿用原值，保证重复伪锻时原名不变）
        result.set(ModDataComponents.IMITFORGED_ORIGIN.get(), origin);

        return result;
    }

    /**
     * 构造移除伪锻后的结果物品：
     * 按保存的原名（无原名时为目标物品本身）新建一个不带任何组件的物品。
     */
    public static ItemStack removalResult(ItemStack target) {
        ResourceLocation origin = target.get(ModDataComponents.IMITFORGED_ORIGIN.get());
        // The new stack carries no components and has a count of one. Enchantments, damage and
        // names on the forged stack are not carried over.
        Item item = origin != null ? BuiltInRegistries.ITEM.get(origin) : target.getItem();
        return new ItemStack(item);
    }

    // ==================== 辅助查询 ====================

    /**
     * 获取物品的有效外观：有伪锻数据返回外观物品，否则返回原物品本身。
     */
    public static ItemStack getAppearanceStackOrOriginal(ItemStack stack) {
        if (stack.isEmpty()) return stack;
        ImitforgedAppearance appearance = stack.get(ModDataComponents.IMITFORGED_APPEARANCE.get());
        if (appearance != null && !appearance.itemStack().isEmpty()) {
            // Returns the stored stack itself, not a copy.
            return appearance.itemStack();
        }
        return stack;
    }

    // ==================== 犀能消耗计算 ====================

    /**
     * 计算伪锻所需的犀能消耗点数。
     * <p>
     * 消耗 = 物品成分总量 × IMITFORGING_ENERGIX_COST_RATIO（向上取整，至少 1 点）。
     * 物品无法解析或成分总量不大于 0 时返回 -1。
     */
    public static int getEnergixCost(ItemStack target) {
        // -1 marks every case where no cost can be computed: an empty stack, no constituents, an
        // unanalysable item, or a non-positive sum.
        if (target.isEmpty()) return -1;
        var constituents = BaseResolver.getConstituents(target);
        if (constituents == null || constituents.isUnanalysable()) return -1;
        long sum = constituents.getSum();
        if (sum <= 0) return -1;
        // The result is rounded up with a floor of 1. For example, with a ratio of 0.5, a sum of 7
        // gives ceil(3.5) = 4, and a sum of 1 gives ceil(0.5) = 1, which is kept as 1.
        return (int) Math.max(1, Math.ceil(sum * CommonConfig.IMITFORGING_ENERGIX_COST_RATIO.get()));
    }
}
