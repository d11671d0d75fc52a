// Stand-in for Minecraft's MultiPackResourceManager: the server data of an ordered list of packs,
// lowest first (the mods, then the data packs); later packs lie on top.
package net.minecraft.server.packs.resources;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;

public class MultiPackResourceManager implements ResourceManager, AutoCloseable {
    private final List<PackResources> packs;

    /**
     * Minecraft's constructor also takes a PackType; this stub takes none.
     */
    public MultiPackResourceManager(List<PackResources> packs) {
        this.packs = List.copyOf(packs);
    }

    @Override public Set<String> getNamespaces() {
        Set<String> namespaces = new LinkedHashSet<>();
        packs.forEach(pack -> namespaces.addAll(pack.getNamespaces()));
        return namespaces;
    }

    @Override public Optional<Resource> getResource(ResourceLocation location) {
        for (int i = packs.size() - 1; i >= 0; i--) {
            IoSupplier<InputStream> file = packs.get(i).getResource(location);
            if (file != null) return Optional.of(new Resource(packs.get(i), file));
        }
        return Optional.empty();
    }

    @Override public List<Resource> getResourceStack(ResourceLocation location) {
        List<Resource> stack = new ArrayList<>();
        for (PackResources pack : packs) {
            IoSupplier<InputStream> file = pack.getResource(location);
            if (file != null) stack.add(new Resource(pack, file));
        }
        return stack;
    }

    @Override public Map<ResourceLocation, Resource> listResources(String folder, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> result = new TreeMap<>();
        listResourceStacks(folder, filter).forEach((location, stack) -> result.put(location, stack.get(stack.size() - 1)));
        return result;
    }

    /**
     * Minecraft's manager also applies each pack's filter section from pack.mcmeta, which hides
     * matching files of the packs below; this stub applies no such filters.
     */
    @Override public Map<ResourceLocation, List<Resource>> listResourceStacks(String folder, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, List<Resource>> result = new TreeMap<>();
        for (PackResources pack : packs) {
            for (String namespace : pack.getNamespaces()) {
                pack.listResources(namespace, folder, (location, file) -> {
                    if (filter.test(location)) result.computeIfAbsent(location, l -> new ArrayList<>()).add(new Resource(pack, file));
                });
            }
        }
        return result;
    }

    @Override public void close() { packs.forEach(PackResources::close); }
}
