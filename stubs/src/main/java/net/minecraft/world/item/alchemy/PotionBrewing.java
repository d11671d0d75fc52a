// Stand-in for Minecraft's PotionBrewing: the brewing stand's potion mixes (from + ingredient -> to).
// bootstrap() builds the vanilla mixes the stand-in declares, then lets mods add theirs through
// RegisterBrewingRecipesEvent, as NeoForge does.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.brewing.RegisterBrewingRecipesEvent;

public class PotionBrewing {
    public static final PotionBrewing EMPTY = new PotionBrewing(List.of());
    private final List<Mix<Potion>> potionMixes;

    PotionBrewing(List<Mix<Potion>> potionMixes) {
        this.potionMixes = List.copyOf(potionMixes);
    }

    /** The vanilla mixes, then those mods add on the game bus, built into one PotionBrewing. */
    public static PotionBrewing bootstrap() {
        Builder builder = new Builder();
        addVanillaMixes(builder);
        NeoForge.EVENT_BUS.post(new RegisterBrewingRecipesEvent(builder));
        return builder.build();
    }

    public static void addVanillaMixes(Builder builder) {
        builder.addMix(Potions.WATER, Items.NETHER_WART, Potions.AWKWARD);
        builder.addMix(Potions.WATER, Items.GLOWSTONE_DUST, Potions.THICK);
        builder.addMix(Potions.WATER, Items.REDSTONE, Potions.MUNDANE);
    }

    public static class Builder {
        private final List<Mix<Potion>> potionMixes = new ArrayList<>();

        public void addMix(Holder<Potion> from, Item ingredient, Holder<Potion> to) {
            potionMixes.add(new Mix<>(from, Ingredient.of(ingredient), to));
        }

        public PotionBrewing build() { return new PotionBrewing(potionMixes); }
    }

    record Mix<T>(Holder<T> from, Ingredient ingredient, Holder<T> to) {}
}
