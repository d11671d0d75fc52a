// Stand-in for Minecraft's PackResources: one pack's server data (its data/ folder), known by its
// pack id ("mod/<modid>", "file/<name>", ...).
package net.minecraft.server.packs;

import java.io.InputStream;
import java.util.Set;
import java.util.function.BiConsumer;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;

public interface PackResources extends AutoCloseable {
    String packId();

    /** The namespaces under data/. */
    Set<String> getNamespaces();

    /** Every file under data/<namespace>/<folder>/, as namespace:folder/... */
    void listResources(String namespace, String folder, BiConsumer<ResourceLocation, IoSupplier<InputStream>> output);

    @Nullable IoSupplier<InputStream> getResource(ResourceLocation location);

    @Override void close();
}
