// Stand-in for Minecraft's FireworkExplosion: the burst of a firework star (shape, colours, effects).
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;
import it.unimi.dsi.fastutil.ints.IntLists;

import java.util.Arrays;
import java.util.List;

public record FireworkExplosion(Shape shape, IntList colors, IntList fadeColors, boolean hasTrail, boolean hasTwinkle) {
    private static final Codec<IntList> COLOR_LIST_CODEC = Codec.INT.listOf().xmap(IntArrayList::new, List::copyOf);
    public static final Codec<FireworkExplosion> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Shape.CODEC.fieldOf("shape").forGetter(FireworkExplosion::shape),
            COLOR_LIST_CODEC.optionalFieldOf("colors", IntList.of()).forGetter(FireworkExplosion::colors),
            COLOR_LIST_CODEC.optionalFieldOf("fade_colors", IntList.of()).forGetter(FireworkExplosion::fadeColors),
            Codec.BOOL.optionalFieldOf("has_trail", false).forGetter(FireworkExplosion::hasTrail),
            Codec.BOOL.optionalFieldOf("has_twinkle", false).forGetter(FireworkExplosion::hasTwinkle)
    ).apply(instance, FireworkExplosion::new));

    /** The colour lists are copied and cannot be changed. */
    public FireworkExplosion {
        colors = IntLists.unmodifiable(new IntArrayList(colors));
        fadeColors = IntLists.unmodifiable(new IntArrayList(fadeColors));
    }

    public enum Shape {
        SMALL_BALL(0, "small_ball"),
        LARGE_BALL(1, "large_ball"),
        STAR(2, "star"),
        CREEPER(3, "creeper"),
        BURST(4, "burst");

        public static final Codec<Shape> CODEC = Codec.STRING.comapFlatMap(
                name -> Arrays.stream(values()).filter(s -> s.name.equals(name)).findFirst()
                        .map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown firework shape: " + name)),
                Shape::getSerializedName);

        /**
         * Minecraft's Shape gives this id out through getId and looks shapes up by it. This stub
         * only stores it.
         */
        private final int id;
        private final String name;

        Shape(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getSerializedName() { return name; }
    }
}
