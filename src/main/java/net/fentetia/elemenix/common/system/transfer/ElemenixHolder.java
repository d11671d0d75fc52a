/*
 * Declares a sided block capability, keyed by the "elemenix_holder" id and a Direction, through
 * which a block reports, extracts and receives Elemenix amounts per type.
 */
package net.fentetia.elemenix.common.system.transfer;

import net.fentetia.elemenix.core.Elemenix;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.capabilities.BlockCapability;

public interface ElemenixHolder{
    BlockCapability<ElemenixHolder, Direction> CAPABILITY = BlockCapability.createSided(ResourceLocation.fromNamespaceAndPath("elemenix", "elemenix_holder"), ElemenixHolder.class);

    long getStored(Elemenix type);
    
    boolean canExtract(Elemenix type);
    boolean canReceive(Elemenix type);

    void extract(Elemenix type, long amount);
    long receive(Elemenix type, long amount);

    /**
     * Defaults to true, so an implementer that does not override it reports room for every type.
     */
    default boolean hasRoom(Elemenix type){return true;}
}
