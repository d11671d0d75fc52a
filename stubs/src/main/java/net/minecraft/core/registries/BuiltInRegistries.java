// Stand-in for Minecraft's BuiltInRegistries: the static registries, in the order they are filled.
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;

public final class BuiltInRegistries {
    private static final Map<ResourceLocation, MappedRegistry<?>> ALL = new LinkedHashMap<>();

    public static final Registry<SoundEvent> SOUND_EVENT = create(Registries.SOUND_EVENT);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = create(Registries.PARTICLE_TYPE);
    /**
     * Not defaulted here, so an unknown id gives null; the game's fluid registry defaults to
     * empty.
     */
    public static final Registry<Fluid> FLUID = create(Registries.FLUID);
    /**
     * Not defaulted here, so an unknown id gives null; the game's block registry defaults to air.
     */
    public static final Registry<Block> BLOCK = create(Registries.BLOCK);
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = create(Registries.DATA_COMPONENT_TYPE);
    /** Defaulted to air, as in the game: an unknown id reads as air. */
    public static final Registry<Item> ITEM = create(Registries.ITEM, ResourceLocation.withDefaultNamespace("air"));
    public static final Registry<Potion> POTION = create(Registries.POTION);
    /** Data-driven in the real game; here a static registry with a few vanilla enchantments. */
    public static final Registry<Enchantment> ENCHANTMENT = create(Registries.ENCHANTMENT);
    public static final Registry<CriterionTrigger<?>> TRIGGER_TYPES = create(Registries.TRIGGER_TYPE);
    public static final Registry<RecipeType<?>> RECIPE_TYPE = create(Registries.RECIPE_TYPE);
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = create(Registries.RECIPE_SERIALIZER);
    public static final Registry<ResourceLocation> CUSTOM_STAT = create(Registries.CUSTOM_STAT);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = create(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<MenuType<?>> MENU = create(Registries.MENU);
    /**
     * Not defaulted here, so an unknown id gives null; the game's entity type registry defaults to
     * pig.
     */
    public static final Registry<EntityType<?>> ENTITY_TYPE = create(Registries.ENTITY_TYPE);
    public static final Registry<MobEffect> MOB_EFFECT = create(Registries.MOB_EFFECT);
    public static final Registry<Attribute> ATTRIBUTE = create(Registries.ATTRIBUTE);

    private BuiltInRegistries() {}

    public static <T> MappedRegistry<T> create(ResourceKey<? extends Registry<T>> key) {
        return create(key, null);
    }

    public static <T> MappedRegistry<T> create(ResourceKey<? extends Registry<T>> key, @Nullable ResourceLocation defaultId) {
        MappedRegistry<T> registry = new MappedRegistry<>(key, defaultId);
        ALL.put(key.location(), registry);
        return registry;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public static <T> MappedRegistry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        return (MappedRegistry<T>) ALL.get(key.location());
    }

    public static Iterable<MappedRegistry<?>> all() { return ALL.values(); }
}
