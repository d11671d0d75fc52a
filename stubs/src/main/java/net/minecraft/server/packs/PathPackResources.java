// Stand-in for Minecraft's PathPackResources: a pack whose files lie under a folder's data/ (or
// assets/, for the client's resources), the folder being a directory or the root of a zip or jar file.
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;

public class PathPackResources implements PackResources {
    private final String packId;
    private final Path data;
    @Nullable private final FileSystem archive;

    private PathPackResources(String packId, Path root, @Nullable FileSystem archive, PackType type) {
        this.packId = packId;
        this.data = root.resolve(type.getDirectory());
        this.archive = archive;
    }

    /** A data pack over a directory, or over the inside of a zip or jar file. */
    public static PathPackResources open(String packId, Path location) {
        return open(packId, location, PackType.SERVER_DATA);
    }

    public static PathPackResources open(String packId, Path location, PackType type) {
        if (Files.isDirectory(location)) return new PathPackResources(packId, location, null, type);
        try {
            // Minecraft opens zip packs through FilePackResources, not PathPackResources; this
            // stub opens a zip or jar here instead, as a zip file system that close() then shuts.
            FileSystem archive = FileSystems.newFileSystem(location);
            return new PathPackResources(packId, archive.getPath("/"), archive, type);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot open pack " + location, e);
        }
    }

    @Override public String packId() { return packId; }

    /**
     * In Minecraft this and the other PackResources lookups take a PackType on each call; here the
     * type is fixed when the pack is opened.
     */
    @Override public Set<String> getNamespaces() {
        Set<String> namespaces = new TreeSet<>();
        if (!Files.isDirectory(data)) return namespaces;
        try (Stream<Path> children = Files.list(data)) {
            children.filter(Files::isDirectory).map(p -> p.getFileName().toString().replace("/", ""))
                    .filter(ResourceLocation::isValidNamespace).forEach(namespaces::add);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return namespaces;
    }

    @Override public void listResources(String namespace, String folder, BiConsumer<ResourceLocation, IoSupplier<InputStream>> output) {
        Path namespaceDir = data.resolve(namespace);
        Path dir = namespaceDir.resolve(folder);
        if (!Files.isDirectory(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            files.filter(Files::isRegularFile).sorted().forEach(file -> {
                String path = namespaceDir.relativize(file).toString().replace(file.getFileSystem().getSeparator(), "/");
                if (ResourceLocation.isValidPath(path)) output.accept(ResourceLocation.fromNamespaceAndPath(namespace, path), () -> Files.newInputStream(file));
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override @Nullable public IoSupplier<InputStream> getResource(ResourceLocation location) {
        Path namespaceDir = data.resolve(location.getNamespace());
        Path file = namespaceDir.resolve(location.getPath()).normalize();
        return file.startsWith(namespaceDir) && Files.isRegularFile(file) ? () -> Files.newInputStream(file) : null;
    }

    @Override public void close() {
        if (archive == null) return;
        try {
            archive.close();
        } catch (IOException ignored) {
        }
    }

    @Override public String toString() { return packId; }
}
