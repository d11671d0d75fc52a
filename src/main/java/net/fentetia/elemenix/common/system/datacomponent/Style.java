package net.fentetia.elemenix.common.system.datacomponent;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * A memorizer's look. 0 is the default; each other index stands for one style material (see
 * MemorizerItem).
 */
public record Style(int style) {
    public static final Codec<Style> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("style").forGetter(Style::style))
            .apply(instance, Style::new));

    public String getStyleKey() {
        return "style.elemenix.memorizer." + this.style;
    }
}
