/*
 * Registers the mod's five Jade providers and the IDs they report. Each provider instance is
 * registered twice against the same block class: once in register as a server data provider and
 * once in registerClient as a tooltip component. This pairing lets the tag a provider fills on the
 * server reach that same provider's appendTooltip on the client.
 */
package net.fentetia.elemenix.compat.jade;

import net.fentetia.elemenix.common.content.block.EjectorBlock;
import net.fentetia.elemenix.common.content.block.ElemenicComparatorBlock;
import net.fentetia.elemenix.common.content.block.OutletBlock;
import net.fentetia.elemenix.common.content.block.ShuntBlock;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.BaseEntityBlock;

import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;

@WailaPlugin
public class ElemenixJadePlugin implements IWailaPlugin {

    /**
     * Each constant is returned by one provider's getUid, and it identifies that provider to Jade.
     */
    public static final ResourceLocation UID_ELEMENIX_STORAGE =
            ResourceLocation.fromNamespaceAndPath("elemenix", "elemenix_storage");
    public static final ResourceLocation UID_OUTLET =
            ResourceLocation.fromNamespaceAndPath("elemenix", "outlet_openness");
    public static final ResourceLocation UID_COMPARATOR =
            ResourceLocation.fromNamespaceAndPath("elemenix", "elemenic_comparator");
    public static final ResourceLocation UID_EJECTOR_FILTER =
            ResourceLocation.fromNamespaceAndPath("elemenix", "ejector_filter");
    public static final ResourceLocation UID_SHUNT_FILTER =
            ResourceLocation.fromNamespaceAndPath("elemenix", "shunt_filter");

    @Override
    public void register(IWailaCommonRegistration registration) {
        // The holder provider is registered for every entity block; it checks the block entity itself.
        registration.registerBlockDataProvider(ElemenixHolderProvider.INSTANCE, BaseEntityBlock.class);
        // The other four providers are bound to their own block classes, so Jade only calls them
        // for those blocks.
        registration.registerBlockDataProvider(OutletProvider.INSTANCE, OutletBlock.class);
        registration.registerBlockDataProvider(ComparatorProvider.INSTANCE, ElemenicComparatorBlock.class);
        registration.registerBlockDataProvider(EjectorProvider.INSTANCE, EjectorBlock.class);
        registration.registerBlockDataProvider(ShuntProvider.INSTANCE, ShuntBlock.class);
    }

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        // The client registrations mirror the common ones line for line. A provider registered in
        // only one place would either send data that no tooltip reads or read a tag that is never
        // filled.
        registration.registerBlockComponent(ElemenixHolderProvider.INSTANCE, BaseEntityBlock.class);
        registration.registerBlockComponent(OutletProvider.INSTANCE, OutletBlock.class);
        registration.registerBlockComponent(ComparatorProvider.INSTANCE, ElemenicComparatorBlock.class);
        registration.registerBlockComponent(EjectorProvider.INSTANCE, EjectorBlock.class);
        registration.registerBlockComponent(ShuntProvider.INSTANCE, ShuntBlock.class);
    }
}
