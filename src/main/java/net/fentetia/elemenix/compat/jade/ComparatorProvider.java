/*
 * Shows an elemenic comparator's setting and result in the Jade tooltip. On the server,
 * appendServerData copies the target and rule from the block state, and the threshold, unit and
 * pass flag from the block entity, into the tag. On the client, appendTooltip reads those keys
 * back and adds two lines: a criterion line that buildCriterion assembles from the two lookup
 * tables, and a coloured judgment line. The key names written on one side must match the ones read
 * on the other.
 */
package net.fentetia.elemenix.compat.jade;

import net.fentetia.elemenix.common.content.block.ElemenicComparatorBlock;
import net.fentetia.elemenix.common.content.blockentity.ElemenicComparatorBlockEntity;
import net.fentetia.elemenix.common.util.ModUtils;
import net.fentetia.elemenix.core.Elemenix;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

public enum ComparatorProvider implements IServerDataProvider<BlockAccessor>, IBlockComponentProvider {
    INSTANCE;

    /**
     * Indexed by the RULE state value, so the order here must match the rule numbering the block
     * uses; for example, a rule value of 2 prints "=".
     */
    private static final String[] RULE_SYMBOLS = {
            ">", "<", "=", "≥", "≤"
    };

    /**
     * Each unit step scales the threshold by a further 10,000: unit 0 counts ones and unit 3
     * counts 10^12.
     */
    private static final long[] UNIT_MULTIPLIERS = { 1L, 10_000L, 100_000_000L, 1_000_000_000_000L };

    // ========== Server data ==========

    @Override
    public void appendServerData(CompoundTag tag, BlockAccessor accessor) {
        if (!(accessor.getBlockEntity() instanceof ElemenicComparatorBlockEntity be)) return;

        BlockState state = be.getBlockState();
        tag.putInt("Target", state.getValue(ElemenicComparatorBlock.TARGET));
        tag.putInt("Rule", state.getValue(ElemenicComparatorBlock.RULE));
        tag.putInt("Threshold", be.getThreshold());
        tag.putInt("Unit", be.getUnit());
        tag.putBoolean("Passing", be.isOwnCriterionPassing());
    }

    // ========== Tooltip ==========

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        CompoundTag tag = accessor.getServerData();
        // A missing Target key means the server found no comparator block entity, so no lines are
        // added.
        if (!tag.contains("Target")) return;

        int target = tag.getInt("Target");
        int rule = tag.getInt("Rule");
        int threshold = tag.getInt("Threshold");
        int unit = tag.getInt("Unit");
        boolean passing = tag.getBoolean("Passing");

        // Criterion line: target, rule symbol and threshold value
        Component criterion = buildCriterion(target, rule, threshold, unit);
        tooltip.add(Component.translatable("status.elemenix.criterion", criterion)
                .withStyle(ChatFormatting.GRAY));

        // Judgment line: green when passing, red otherwise
        String judgmentText = passing
                ? Component.translatable("status.elemenix.judgment.true").getString()
                : Component.translatable("status.elemenix.judgment.false").getString();
        // The colours are ARGB with full alpha: light green when the criterion passes and light
        // red otherwise.
        tooltip.add(Component.translatable("status.elemenix.judgment", judgmentText)
                .withColor(passing ? 0xFF55FF55 : 0xFFFF5555));
    }

    /**
     * Builds the criterion phrase: the target, then the rule symbol and the value,
     * separated by spaces. The raw value is shown while Alt is held.
     */
    private static Component buildCriterion(int target, int rule, int threshold, int unit) {
        Component targetNoun;
        // TARGET_SUM and TARGET_ANY are sentinel values tested first; any other value is used as
        // an index into Elemenix.values().
        if (target == ElemenicComparatorBlockEntity.TARGET_SUM) {
            targetNoun = Component.translatable("status.elemenix.elemenix_sum");
        } else if (target == ElemenicComparatorBlockEntity.TARGET_ANY) {
            targetNoun = Component.translatable("status.elemenix.elemenix_any");
        } else {
            targetNoun = Elemenix.values()[target].getComponent();
        }

        // The cast to long happens before the multiply, so the product is computed in 64 bits. For
        // example, threshold 25 with unit 2 gives 25 × 100,000,000 = 2,500,000,000, which is
        // beyond int range.
        long value = (long) threshold * UNIT_MULTIPLIERS[unit];
        // Holding Alt shows the exact digits instead of the ModUtils formatting.
        String number = Screen.hasAltDown()
                ? String.valueOf(value)
                : ModUtils.formatNumber(value);

        return Component.empty()
                .append(targetNoun)
                .append(Component.literal(" " + RULE_SYMBOLS[rule] + " " + number));
    }

    // ========== UID ==========

    @Override
    public ResourceLocation getUid() {
        return ElemenixJadePlugin.UID_COMPARATOR;
    }
}
