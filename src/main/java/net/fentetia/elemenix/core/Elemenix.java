package net.fentetia.elemenix.core;

import net.minecraft.network.chat.Component;

/**
 * The six elements. The order is the index every array of element values uses.
 */
public enum Elemenix {
    ORGANIX("organix", 0xFF5DD55D),
    TERRIX("terrix", 0xFFC08A4E),
    FLUMIX("flumix", 0xFF4FA8F0),
    METALLIX("metallix", 0xFFC8CDD2),
    ENERGIX("energix", 0xFFF5D33C),
    ARCANIX("arcanix", 0xFFB46CF0);

    private final String id;
    private final int color;

    Elemenix(String id, int color) {
        this.id = id;
        this.color = color;
    }

    public int getIndex() {
        return ordinal();
    }

    /** The translated display name. */
    public String getName() {
        return getComponent().getString();
    }

    public Component getComponent() {
        return Component.translatable("elemenix.elemenix." + id);
    }

    /** ARGB, fully opaque. */
    public int getColor() {
        return color;
    }
}
