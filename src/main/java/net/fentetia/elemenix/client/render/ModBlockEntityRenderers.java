/*
 * Binds each of the mod's block entity types that has a visual renderer to a factory for that
 * renderer, once, when the client fires the renderer registration event. Each factory ignores the
 * supplied context and builds a new renderer instance.
 */
package net.fentetia.elemenix.client.render;

import net.fentetia.elemenix.register.content.ModBlockEntities;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Registers the {@link net.minecraft.world.level.block.entity.BlockEntity BlockEntity}
 * renderers on the client ({@link Dist#CLIENT})
 * <br>responds to {@link EntityRenderersEvent.RegisterRenderers}
 */
@EventBusSubscriber(modid = "elemenix", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ModBlockEntityRenderers {

  @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Both printer block entity types share the PrinterRenderer class, but each registration
        // gets its own instance through a separate factory.
        event.registerBlockEntityRenderer(ModBlockEntities.SUBSTANCE_PRINTER.get(),
            ctx -> new PrinterRenderer());

        event.registerBlockEntityRenderer(ModBlockEntities.WITCHCRAFT_PRINTER.get(),
            ctx -> new PrinterRenderer());

        event.registerBlockEntityRenderer(ModBlockEntities.MEMORY_REGISTRAR.get(),
            ctx -> new MemoryRegistrarRenderer());

        // The memorizer replicator uses ReplicatorRenderer, which is registered like the others.
        event.registerBlockEntityRenderer(ModBlockEntities.MEMORIZER_REPLICATOR.get(),
            ctx -> new ReplicatorRenderer());
    }

}
