/*
 * Exposes the mod's machine block entities to other code through NeoForge block capabilities. When
 * RegisterCapabilitiesEvent fires, seven block entity types get an item handler chosen by the
 * queried side. Ten types are offered as their own ElemenixHolder, so each of those classes must
 * implement that interface. Only the types listed here answer these capability lookups, and a type
 * missing from a list yields no result for that capability.
 */
package net.fentetia.elemenix.register.system;

import net.fentetia.elemenix.common.system.transfer.ElemenixHolder;
import net.fentetia.elemenix.register.content.ModBlockEntities;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

/**
 * The MOD bus is required because RegisterCapabilitiesEvent is posted on the mod event bus, not
 * the game bus.
 */
@EventBusSubscriber(modid = "elemenix", bus = EventBusSubscriber.Bus.MOD)
public class ModCapabilities {

    /**
     * Calling get() on the block entity type suppliers works here because capability registration
     * fires after the registries are populated.
     */
    @SubscribeEvent
    public static void registerCapabilities(RegisterCapabilitiesEvent event)
    {
        // Item Handlers
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.TRANSFORMER.get(),
                (blockEntity, side) -> blockEntity.getItemHandler(side));
        // As with the transformer, side is passed through unchanged and may be null when a caller
        // asks without a face, so getItemHandler decides what each side exposes.
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.INFUSER.get(),
                (blockEntity, side) -> blockEntity.getItemHandler(side));
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.ENRICHER.get(),
                (blockEntity, side) -> blockEntity.getItemHandler(side));
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.SUBSTANCE_PRINTER.get(),
                (blockEntity, side) -> blockEntity.getItemHandler(side));
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.WITCHCRAFT_PRINTER.get(),
                (blockEntity, side) -> blockEntity.getItemHandler(side));
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.DECONSTRUCTOR.get(),
                (blockEntity, side) -> blockEntity.getItemHandler(side));
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.MEMORIZER_REPLICATOR.get(),
                (blockEntity, side) -> blockEntity.getItemHandler(side));

        // Elemenix holders
        event.registerBlockEntity(
                ElemenixHolder.CAPABILITY,
                ModBlockEntities.TRANSFORMER.get(),
                (blockEntity, side) -> blockEntity);
        // The holder lambdas ignore side, so every face, and a null side, reaches the same block
        // entity instance.
        event.registerBlockEntity(
                ElemenixHolder.CAPABILITY,
                ModBlockEntities.INFUSER.get(),
                (blockEntity, side) -> blockEntity);
        event.registerBlockEntity(
                ElemenixHolder.CAPABILITY,
                ModBlockEntities.ENRICHER.get(),
                (blockEntity, side) -> blockEntity);
        event.registerBlockEntity(
                ElemenixHolder.CAPABILITY,
                ModBlockEntities.DECONSTRUCTOR.get(),
                (blockEntity, side) -> blockEntity);
        // Ejector, shunt and tank appear only as holders, so item handler lookups on them find
        // nothing.
        event.registerBlockEntity(
                ElemenixHolder.CAPABILITY,
                ModBlockEntities.EJECTOR.get(),
                (blockEntity, side) -> blockEntity);
        event.registerBlockEntity(
                ElemenixHolder.CAPABILITY,
                ModBlockEntities.SHUNT.get(),
                (blockEntity, side) -> blockEntity);
        event.registerBlockEntity(
                ElemenixHolder.CAPABILITY,
                ModBlockEntities.TANK.get(),
                (blockEntity, side) -> blockEntity);
        event.registerBlockEntity(
                ElemenixHolder.CAPABILITY,
                ModBlockEntities.SUBSTANCE_PRINTER.get(),
                (blockEntity, side) -> blockEntity);
        event.registerBlockEntity(
                ElemenixHolder.CAPABILITY,
                ModBlockEntities.WITCHCRAFT_PRINTER.get(),
                (blockEntity, side) -> blockEntity);
        event.registerBlockEntity(
                ElemenixHolder.CAPABILITY,
                ModBlockEntities.MEMORIZER_REPLICATOR.get(),
                (blockEntity, side) -> blockEntity);
    }
}
