/*
 * Registers the mod's block entity types in a DeferredRegister under the elemenix namespace. Each
 * holder's supplier builds a type from a block entity constructor and the blocks that may carry
 * it. The suppliers run only after register has attached the register to the mod event bus and the
 * registry event fires. They call get on ModBlocks holders, which works because the game registers
 * blocks before block entity types. Two entries list several blocks, so one block entity class can
 * serve more than one block.
 */
package net.fentetia.elemenix.register.content;

import net.fentetia.elemenix.common.content.blockentity.DeconstructorBlockEntity;
import net.fentetia.elemenix.common.content.blockentity.EjectorBlockEntity;
import net.fentetia.elemenix.common.content.blockentity.ElemenicComparatorBlockEntity;
import net.fentetia.elemenix.common.content.blockentity.EnricherBlockEntity;
import net.fentetia.elemenix.common.content.blockentity.InfuserBlockEntity;
import net.fentetia.elemenix.common.content.blockentity.MemoryRegistrarBlockEntity;
import net.fentetia.elemenix.common.content.blockentity.OutletBlockEntity;
import net.fentetia.elemenix.common.content.blockentity.ReplicatorBlockEntity;
import net.fentetia.elemenix.common.content.blockentity.ShuntBlockEntity;
import net.fentetia.elemenix.common.content.blockentity.SubstancePrinterBlockEntity;
import net.fentetia.elemenix.common.content.blockentity.TankBlockEntity;
import net.fentetia.elemenix.common.content.blockentity.TransformerBlockEntity;
import net.fentetia.elemenix.common.content.blockentity.WitchcraftPrinterBlockEntity;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlockEntities {
    /**
     * Each entry below gets the id elemenix:<name>; for example, the first becomes elemenix:tank.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "elemenix");

    /**
     * build(null) passes no data-fixer type; the blocks given to Builder.of form the set of blocks
     * this type is valid on, here only the elemenic tank.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TankBlockEntity>> TANK = BLOCK_ENTITIES.register("tank",
            () -> BlockEntityType.Builder.of(TankBlockEntity::new, ModBlocks.ELEMENIC_TANK.get()).build(null));
    /** Both outlets share one type; the block says how strong it is. */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<OutletBlockEntity>> OUTLET = BLOCK_ENTITIES.register("outlet",
            () -> BlockEntityType.Builder.of(OutletBlockEntity::new, ModBlocks.ELEMENIC_OUTLET.get(), ModBlocks.ELEMENIC_PRESSURIZED_OUTLET.get()).build(null));
    /**
     * Single-block entries like this one accept only their own block; attaching the type to a
     * block missing from that list would not be valid.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<EjectorBlockEntity>> EJECTOR = BLOCK_ENTITIES.register("ejector",
            () -> BlockEntityType.Builder.of(EjectorBlockEntity::new, ModBlocks.ELEMENIC_EJECTOR.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ShuntBlockEntity>> SHUNT = BLOCK_ENTITIES.register("shunt",
            () -> BlockEntityType.Builder.of(ShuntBlockEntity::new, ModBlocks.ELEMENIC_SHUNT.get()).build(null));
    /**
     * The registry path here is comparator, while the matching block holder is ELEMENIC_COMPARATOR
     * with path elemenic_comparator.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ElemenicComparatorBlockEntity>> COMPARATOR = BLOCK_ENTITIES.register("comparator",
            () -> BlockEntityType.Builder.of(ElemenicComparatorBlockEntity::new, ModBlocks.ELEMENIC_COMPARATOR.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DeconstructorBlockEntity>> DECONSTRUCTOR = BLOCK_ENTITIES.register("deconstructor",
            () -> BlockEntityType.Builder.of(DeconstructorBlockEntity::new, ModBlocks.ELEMENIC_DECONSTRUCTOR.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<EnricherBlockEntity>> ENRICHER = BLOCK_ENTITIES.register("enricher",
            () -> BlockEntityType.Builder.of(EnricherBlockEntity::new, ModBlocks.ELEMENIC_ENRICHER.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<InfuserBlockEntity>> INFUSER = BLOCK_ENTITIES.register("infuser",
            () -> BlockEntityType.Builder.of(InfuserBlockEntity::new, ModBlocks.ELEMENIC_INFUSER.get()).build(null));
    /** The five transformers share one type; the block says which elements it takes and makes. */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TransformerBlockEntity>> TRANSFORMER = BLOCK_ENTITIES.register("transformer",
            () -> BlockEntityType.Builder.of(TransformerBlockEntity::new, ModBlocks.GEOLOGICAL_SIMULATOR.get(), ModBlocks.METALLURGICAL_ACTIVATOR.get(),
                    ModBlocks.GERMINAL_ACCELERATOR.get(), ModBlocks.TRANSPIRING_INCINERATOR.get(), ModBlocks.OPTICAL_CAPTURER.get()).build(null));

    /**
     * Holders are read with get only after registration; calling get on one before the registry
     * event has run fails because the type does not exist yet.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SubstancePrinterBlockEntity>> SUBSTANCE_PRINTER = BLOCK_ENTITIES.register("substance_printer",
            () -> BlockEntityType.Builder.of(SubstancePrinterBlockEntity::new, ModBlocks.SUBSTANCE_PRINTER.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WitchcraftPrinterBlockEntity>> WITCHCRAFT_PRINTER = BLOCK_ENTITIES.register("witchcraft_printer",
            () -> BlockEntityType.Builder.of(WitchcraftPrinterBlockEntity::new, ModBlocks.WITCHCRAFT_PRINTER.get()).build(null));
    /**
     * The field and registry path memorizer_replicator differ from the entity class name
     * ReplicatorBlockEntity; lookups by id use the path.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ReplicatorBlockEntity>> MEMORIZER_REPLICATOR = BLOCK_ENTITIES.register("memorizer_replicator",
            () -> BlockEntityType.Builder.of(ReplicatorBlockEntity::new, ModBlocks.MEMORIZER_REPLICATOR.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MemoryRegistrarBlockEntity>> MEMORY_REGISTRAR = BLOCK_ENTITIES.register("memory_registrar",
            () -> BlockEntityType.Builder.of(MemoryRegistrarBlockEntity::new, ModBlocks.MEMORY_REGISTRAR.get()).build(null));

    /**
     * Attaches the deferred register to the given bus; without this call none of these types is
     * created and every holder stays unbound.
     */
    public static void register(IEventBus eventBus)
    {
        BLOCK_ENTITIES.register(eventBus);
    }
}
