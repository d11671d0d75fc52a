/*
 * A comparison rule made of a target, an operator, a threshold and a unit scale. It is saved
 * through CODEC and sent over the network through STREAM_CODEC, and it can render itself as a
 * readable condition. The compact constructor clamps the index fields on every construction path,
 * including decoding, so buildDisplay can index its arrays directly.
 */
package net.fentetia.elemenix.common.system.datacomponent;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.fentetia.elemenix.common.util.ModUtils;
import net.fentetia.elemenix.core.Elemenix;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.Mth;

public record ComparatorCriterion(int target, int rule, int threshold, int unit) {
    /**
     * A target below TARGET_SUM is used as an index into Elemenix.values(). TARGET_SUM and
     * TARGET_ANY select translated labels instead.
     */
    public static final int TARGET_SUM = 6;
    public static final int TARGET_ANY = 7;
    private static final String[] RULE_SYMBOLS = {">", "<", "=", "≥", "≤"};
    private static final long[] UNIT_MULTIPLIERS = {1, 10_000L, 100_000_000L, 1_000_000_000_000L};

    public ComparatorCriterion {
        // Out-of-range values are moved to the nearest valid index. For example, a decoded rule of
        // 9 becomes 4 ("≤") and a target of -3 becomes 0. The threshold is not clamped and may be
        // negative.
        target = Mth.clamp(target, 0, TARGET_ANY);
        rule = Mth.clamp(rule, 0, RULE_SYMBOLS.length - 1);
        unit = Mth.clamp(unit, 0, UNIT_MULTIPLIERS.length - 1);
    }

    public static final Codec<ComparatorCriterion> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("target").forGetter(ComparatorCriterion::target),
            Codec.INT.fieldOf("rule").forGetter(ComparatorCriterion::rule),
            Codec.INT.fieldOf("threshold").forGetter(ComparatorCriterion::threshold),
            Codec.INT.fieldOf("unit").forGetter(ComparatorCriterion::unit)
    ).apply(instance, ComparatorCriterion::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, ComparatorCriterion> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, ComparatorCriterion::target,
            ByteBufCodecs.VAR_INT, ComparatorCriterion::rule,
            ByteBufCodecs.VAR_INT, ComparatorCriterion::threshold,
            ByteBufCodecs.VAR_INT, ComparatorCriterion::unit,
            ComparatorCriterion::new
    );

    public String buildDisplay(boolean full) {
        String targetPart;
        if (target == TARGET_SUM) targetPart = Component.translatable("gui.elemenix.elemenix_sum").getString();
        else if (target == TARGET_ANY) targetPart = Component.translatable("gui.elemenix.elemenix_any").getString();
        else targetPart = Elemenix.values()[target].getName();

        // The int threshold is widened to long before the multiply, so the product cannot overflow
        // int. For example, threshold 5 with unit 3 gives 5_000_000_000_000.
        long value = threshold * UNIT_MULTIPLIERS[unit];
        // With full set the exact digits are shown. Otherwise ModUtils.formatNumber produces the
        // shortened text.
        String valuePart = full ? String.valueOf(value) : ModUtils.formatNumber(value);
        return targetPart + " " + RULE_SYMBOLS[rule] + " " + valuePart;
    }
}
