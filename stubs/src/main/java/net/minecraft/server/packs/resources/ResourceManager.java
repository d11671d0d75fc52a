// Stand-in for Minecraft's ResourceManager: the files of a stack of packs, a file of a higher pack
// hiding the same file of the packs below.
package net.minecraft.server.packs.resources;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    Set<String> getNamespaces();

    /** The file from the highest pack that has it. */
    Optional<Resource> getResource(ResourceLocation location);

    /** The file from every pack that has it, lowest pack first. */
    List<Resource> getResourceStack(ResourceLocation location);

    /** Every file under folder/ (in any namespace) that passes the filter, from the highest pack that has it. */
    Map<ResourceLocation, Resource> listResources(String folder, Predicate<ResourceLocation> filter);

    /** Every file under folder/ that passes the filter, from every pack that has it, lowest pack first. */
    Map<ResourceLocation, List<Resource>> listResourceStacks(String folder, Predicate<ResourceLocation> filter);
}
