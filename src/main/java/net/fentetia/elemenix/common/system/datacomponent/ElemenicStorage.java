/*
 * Holds six element amounts as a long array and serialises them as a plain list of longs. The
 * display methods split the amounts into two lines of three, each coloured by element, either
 * shortened through ModUtils.formatNumber or written in full. equals and hashCode compare the
 * array contents, since a record's default would compare array identity.
 */
package net.fentetia.elemenix.common.system.datacomponent;

import com.mojang.serialization.Codec;

import java.util.Arrays;

import net.fentetia.elemenix.common.util.ModUtils;
import net.fentetia.elemenix.core.Elemenix;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * The six element amounts a storage item or tank item carries, by element index.
 */
public record ElemenicStorage(long[] elemenix) {
    /**
     * Decoding keeps the list length as stored; toComponent reads missing entries as zero.
     */
    public static final Codec<ElemenicStorage> CODEC = Codec.LONG.listOf().xmap(
            list -> new ElemenicStorage(list.stream().mapToLong(Long::longValue).toArray()),
            storage -> Arrays.stream(storage.elemenix()).boxed().toList());

    public boolean isEmpty() {
        // An empty array also counts as empty.
        return Arrays.stream(elemenix).allMatch(value -> value == 0);
    }

    // ---- Display: the first three elements on one line, the last three on another; "Whole" spells every digit ----

    public Component toComponentFormer() {
        return toComponent(0, 3, false);
    }

    public Component toComponentLatter() {
        return toComponent(3, 6, false);
    }

    public Component toComponentFormerWhole() {
        return toComponent(0, 3, true);
    }

    public Component toComponentLatterWhole() {
        return toComponent(3, 6, true);
    }

    private Component toComponent(int from, int to, boolean whole) {
        MutableComponent line = Component.empty();
        for (int i = from; i < to; i++) {
            // The index must stay below the number of Elemenix constants; from and to only ever
            // span 0 to 6 here.
            Elemenix type = Elemenix.values()[i];
            // Entries past the array end show as 0, so a three-value storage still prints a full
            // latter line of zeros.
            long value = i < elemenix.length ? elemenix[i] : 0;
            // Two spaces separate entries, with none before the first.
            if (i > from) line.append(Component.literal("  "));
            line.append(Component.empty().append(type.getComponent())
                    .append(": " + (whole ? String.valueOf(value) : ModUtils.formatNumber(value))).withColor(type.getColor()));
        }
        return line;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ElemenicStorage other && Arrays.equals(elemenix, other.elemenix);
    }

    @Override
    public int hashCode() {
        // Matches equals, so equal amounts hash alike when storages are compared or used as keys.
        return Arrays.hashCode(elemenix);
    }
}
