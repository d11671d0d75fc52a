/*
 * Registers the mod's data component types, the typed values that can sit on item stacks, under
 * the elemenix namespace. Each entry is made persistent with a codec, so its value is written when
 * a stack is saved and read back on load. register must be called with the mod event bus before
 * any holder here is used.
 */
package net.fentetia.elemenix.register.system;

import net.fentetia.elemenix.common.system.datacomponent.ComparatorCriterion;
import net.fentetia.elemenix.common.system.datacomponent.ElemenicStorage;
import net.fentetia.elemenix.common.system.datacomponent.ItemMemories;
import net.fentetia.elemenix.common.system.datacomponent.MemorizerSlotLock;
import net.fentetia.elemenix.common.system.datacomponent.PotionMemories;
import net.fentetia.elemenix.common.system.datacomponent.RemoteStorageBinding;
import net.fentetia.elemenix.common.system.datacomponent.Style;
import net.fentetia.elemenix.common.system.datacomponent.Waxed;
import net.fentetia.elemenix.common.system.imitforge.ImitforgedAppearance;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Unit;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModDataComponents {
    /**
     * The DataComponents variant provides registerComponentType, which hands each entry a builder
     * to configure.
     */
    public static final DeferredRegister.DataComponents REGISTRAR =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "elemenix");

    /**
     * Values are saved through the class's own CODEC; the same holds for every entry below.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ItemMemories>> ITEM_MEMORIES =
            REGISTRAR.registerComponentType("item_memories", builder -> builder.persistent(ItemMemories.CODEC));
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<PotionMemories>> POTION_MEMORIES =
            REGISTRAR.registerComponentType("potion_memories", builder -> builder.persistent(PotionMemories.CODEC));
    /**
     * Each codec fixes the saved shape, so changing a codec changes how stacks saved earlier are
     * read back.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Waxed>> WAXED =
            REGISTRAR.registerComponentType("waxed", builder -> builder.persistent(Waxed.CODEC));
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Style>> STYLE =
            REGISTRAR.registerComponentType("style", builder -> builder.persistent(Style.CODEC));

    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ElemenicStorage>> ELEMENIC_STORAGE =
            REGISTRAR.registerComponentType("elemenic_storage", builder -> builder.persistent(ElemenicStorage.CODEC));
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ComparatorCriterion>> COMPARATOR_CRITERION =
            REGISTRAR.registerComponentType("comparator_criterion", builder -> builder.persistent(ComparatorCriterion.CODEC));
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ImitforgedAppearance>> IMITFORGED_APPEARANCE =
            REGISTRAR.registerComponentType("imitforged_appearance", builder -> builder.persistent(ImitforgedAppearance.CODEC));
    /**
     * Stores a bare ResourceLocation, saved in its namespace:path string form through
     * ResourceLocation.CODEC.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ResourceLocation>> IMITFORGED_ORIGIN =
            REGISTRAR.registerComponentType("imitforged_origin", builder -> builder.persistent(ResourceLocation.CODEC));

    public static final DeferredHolder<DataComponentType<?>, DataComponentType<RemoteStorageBinding>> REMOTE_STORAGE_BINDING =
            REGISTRAR.registerComponentType("remote_storage_binding", builder -> builder.persistent(RemoteStorageBinding.CODEC));
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<MemorizerSlotLock>> MEMORIZER_SLOT_LOCK =
            REGISTRAR.registerComponentType("memorizer_slot_lock", builder -> builder.persistent(MemorizerSlotLock.CODEC));

    /** On a memory registrar item: its screen is in developer mode. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Unit>> DEVELOPER_MODE =
            REGISTRAR.registerComponentType("developer_mode", builder -> builder.persistent(Unit.CODEC));

    /**
     * Binds the register to the mod bus; before the registry event runs, holders are unbound and
     * get on them fails.
     */
    public static void register(IEventBus eventBus)
    {
        REGISTRAR.register(eventBus);
    }
}
