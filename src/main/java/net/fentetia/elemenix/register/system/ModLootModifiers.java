/*
 * Registers the codec that decodes global loot modifier data of type elemenix:witch_trove into a
 * WitchLootModifier. register hooks the deferred register onto the mod bus so the codec exists
 * before data packs load.
 */
package net.fentetia.elemenix.register.system;

import com.mojang.serialization.MapCodec;

import net.fentetia.elemenix.common.system.loot.WitchLootModifier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class ModLootModifiers {
    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> REGISTRAR =
            DeferredRegister.create(
                    NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "elemenix");
    /**
     * The registry holds codecs rather than modifier instances, and data files select this codec
     * by its name.
     */
    public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<WitchLootModifier>>
        WITCH_TROVE = REGISTRAR.register("witch_trove", () -> WitchLootModifier.CODEC );

    public static void register(IEventBus eventBus)
    {
        REGISTRAR.register(eventBus);
    }
}
