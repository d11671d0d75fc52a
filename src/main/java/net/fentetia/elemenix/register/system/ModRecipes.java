/*
 * Registers two recipe types, mineralizing and germinating, and one serializer for each under the
 * "elemenix" namespace. Both serializers come from one helper. It builds a map codec and a stream
 * codec from MineralizingRecipe's static builders, given a constructor that takes an ingredient, a
 * list of longs and a result stack. GerminatingRecipe goes through the same helper because the
 * helper's bound requires a MineralizingRecipe subtype and its constructor fits that shape.
 * register attaches both deferred registers to the mod bus.
 */
package net.fentetia.elemenix.register.system;

import com.mojang.datafixers.util.Function3;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.function.Supplier;

import net.fentetia.elemenix.common.system.recipe.GerminatingRecipe;
import net.fentetia.elemenix.common.system.recipe.MineralizingRecipe;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModRecipes {
    public static final DeferredRegister<RecipeType<?>> TYPES = DeferredRegister.create(Registries.RECIPE_TYPE, "elemenix");
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS = DeferredRegister.create(Registries.RECIPE_SERIALIZER, "elemenix");

    /**
     * RecipeType::simple is given the registered id, so the type is named by its own id, e.g.
     * elemenix:mineralizing.
     */
    public static final Supplier<RecipeType<MineralizingRecipe>> MINERALIZING = TYPES.register("mineralizing", RecipeType::simple);
    public static final Supplier<RecipeType<GerminatingRecipe>> GERMINATING = TYPES.register("germinating", RecipeType::simple);

    public static final Supplier<RecipeSerializer<MineralizingRecipe>> MINERALIZING_SERIALIZER =
            SERIALIZERS.register("mineralizing", () -> serializer(MineralizingRecipe::new));
    public static final Supplier<RecipeSerializer<GerminatingRecipe>> GERMINATING_SERIALIZER =
            SERIALIZERS.register("germinating", () -> serializer(GerminatingRecipe::new));

    /** Reads the recipe files with the recipe's codec and sends the recipes to the client with its stream codec. */
    private static <R extends MineralizingRecipe> RecipeSerializer<R> serializer(Function3<Ingredient, List<Long>, ItemStack, R> factory) {
        // Both codecs are built once when the serializer is created, and every call to codec() and
        // streamCodec() then returns those same instances.
        MapCodec<R> codec = MineralizingRecipe.codec(factory);
        StreamCodec<RegistryFriendlyByteBuf, R> streamCodec = MineralizingRecipe.streamCodec(factory);
        return new RecipeSerializer<>() {
            @Override
            public MapCodec<R> codec() {
                return codec;
            }

            @Override
            public StreamCodec<RegistryFriendlyByteBuf, R> streamCodec() {
                return streamCodec;
            }
        };
    }

    public static void register(IEventBus eventBus)
    {
        // Types and serializers live in separate registries, so both registers must be attached
        // for all four suppliers above to resolve.
        TYPES.register(eventBus);
        SERIALIZERS.register(eventBus);
    }
}
