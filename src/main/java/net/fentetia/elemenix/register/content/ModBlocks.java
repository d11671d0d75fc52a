/*
 * Registers every block of the mod in one DeferredRegister.Blocks under the elemenix namespace,
 * grouped as element-moving blocks, machines and memory blocks. Each entry gives registerBlock a
 * constructor that accepts block properties. ModItems walks this register's entries to create
 * block items for all but the memory registrar, and ModBlockEntities reads several of these
 * holders, so adding or renaming an entry here affects both.
 */
package net.fentetia.elemenix.register.content;

import net.fentetia.elemenix.common.content.block.ChannelBlock;
import net.fentetia.elemenix.common.content.block.DeconstructorBlock;
import net.fentetia.elemenix.common.content.block.EjectorBlock;
import net.fentetia.elemenix.common.content.block.ElemenicComparatorBlock;
import net.fentetia.elemenix.common.content.block.EnricherBlock;
import net.fentetia.elemenix.common.content.block.GeologicalSimulatorBlock;
import net.fentetia.elemenix.common.content.block.GerminalAcceleratorBlock;
import net.fentetia.elemenix.common.content.block.InfuserBlock;
import net.fentetia.elemenix.common.content.block.MemoryRegistrarBlock;
import net.fentetia.elemenix.common.content.block.MetallurgicalActivatorBlock;
import net.fentetia.elemenix.common.content.block.OpticalCapturerBlock;
import net.fentetia.elemenix.common.content.block.OutletBlock;
import net.fentetia.elemenix.common.content.block.PressurizedOutletBlock;
import net.fentetia.elemenix.common.content.block.ReplicatorBlock;
import net.fentetia.elemenix.common.content.block.ShuntBlock;
import net.fentetia.elemenix.common.content.block.SubstancePrinterBlock;
import net.fentetia.elemenix.common.content.block.TankBlock;
import net.fentetia.elemenix.common.content.block.TranspiringIncineratorBlock;
import net.fentetia.elemenix.common.content.block.WitchcraftPrinterBlock;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {
    /**
     * Every field below registers itself while this class initialises, so touching BLOCKS from
     * elsewhere, as ModItems does, first fills the full entry list.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("elemenix");

    // ---- Moving elements: each block sets its own properties ----

    public static final DeferredBlock<ChannelBlock> ELEMENIC_CHANNEL = BLOCKS.registerBlock("elemenic_channel", ChannelBlock::new);
    /**
     * This outlet and the pressurized one below share the OUTLET block entity type in
     * ModBlockEntities.
     */
    public static final DeferredBlock<OutletBlock> ELEMENIC_OUTLET = BLOCKS.registerBlock("elemenic_outlet", OutletBlock::new);
    public static final DeferredBlock<PressurizedOutletBlock> ELEMENIC_PRESSURIZED_OUTLET = BLOCKS.registerBlock("elemenic_pressurized_outlet", PressurizedOutletBlock::new);
    /**
     * This is the only block on which the TANK block entity type is valid.
     */
    public static final DeferredBlock<TankBlock> ELEMENIC_TANK = BLOCKS.registerBlock("elemenic_tank", TankBlock::new);
    public static final DeferredBlock<EjectorBlock> ELEMENIC_EJECTOR = BLOCKS.registerBlock("elemenic_ejector", EjectorBlock::new);
    public static final DeferredBlock<ShuntBlock> ELEMENIC_SHUNT = BLOCKS.registerBlock("elemenic_shunt", ShuntBlock::new);
    /**
     * Its block entity type is registered as comparator, without the elemenic_ prefix.
     */
    public static final DeferredBlock<ElemenicComparatorBlock> ELEMENIC_COMPARATOR = BLOCKS.registerBlock("elemenic_comparator", ElemenicComparatorBlock::new);

    // ---- Machines ----

    public static final DeferredBlock<DeconstructorBlock> ELEMENIC_DECONSTRUCTOR = BLOCKS.registerBlock("elemenic_deconstructor", DeconstructorBlock::new);
    public static final DeferredBlock<EnricherBlock> ELEMENIC_ENRICHER = BLOCKS.registerBlock("elemenic_enricher", EnricherBlock::new);
    public static final DeferredBlock<InfuserBlock> ELEMENIC_INFUSER = BLOCKS.registerBlock("elemenic_infuser", InfuserBlock::new);
    /**
     * This block and the next four together form the valid blocks of the shared TRANSFORMER block
     * entity type, so any further transformer block must also be added to that list.
     */
    public static final DeferredBlock<GeologicalSimulatorBlock> GEOLOGICAL_SIMULATOR = BLOCKS.registerBlock("geological_simulator", GeologicalSimulatorBlock::new);
    public static final DeferredBlock<MetallurgicalActivatorBlock> METALLURGICAL_ACTIVATOR = BLOCKS.registerBlock("metallurgical_activator", MetallurgicalActivatorBlock::new);
    public static final DeferredBlock<GerminalAcceleratorBlock> GERMINAL_ACCELERATOR = BLOCKS.registerBlock("germinal_accelerator", GerminalAcceleratorBlock::new);
    public static final DeferredBlock<TranspiringIncineratorBlock> TRANSPIRING_INCINERATOR = BLOCKS.registerBlock("transpiring_incinerator", TranspiringIncineratorBlock::new);
    public static final DeferredBlock<OpticalCapturerBlock> OPTICAL_CAPTURER = BLOCKS.registerBlock("optical_capturer", OpticalCapturerBlock::new);

    // ---- Memory ----

    public static final DeferredBlock<SubstancePrinterBlock> SUBSTANCE_PRINTER = BLOCKS.registerBlock("substance_printer", SubstancePrinterBlock::new);
    public static final DeferredBlock<WitchcraftPrinterBlock> WITCHCRAFT_PRINTER = BLOCKS.registerBlock("witchcraft_printer", WitchcraftPrinterBlock::new);
    /**
     * Its block entity type is registered as memorizer_replicator.
     */
    public static final DeferredBlock<ReplicatorBlock> MEMORIZER_REPLICATOR = BLOCKS.registerBlock("memorizer_replicator", ReplicatorBlock::new);
    /** Its item is ModItems.MEMORY_REGISTRAR. */
    public static final DeferredBlock<MemoryRegistrarBlock> MEMORY_REGISTRAR = BLOCKS.registerBlock("memory_registrar", MemoryRegistrarBlock::new);

    /**
     * Must be called with the mod event bus; until the block registry event runs, get on any
     * holder here fails.
     */
    public static void register(IEventBus eventBus)
    {
        BLOCKS.register(eventBus);
    }
}
