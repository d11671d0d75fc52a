// Stand-in for NeoForge's ExistingFileHelper: tells data providers whether a file they refer to
// (a texture, say) exists in the given pack folders (a data run's --existing; the mod's own resources
// count only when passed there). Vanilla's files count as present: the stand-in carries none of them.
package net.neoforged.neoforge.common.data;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

public class ExistingFileHelper {
    private final List<Path> existingPacks;

    public ExistingFileHelper(Collection<Path> existingPacks) {
        this.existingPacks = List.copyOf(existingPacks);
    }

    /** Whether <assets or data>/<namespace>/<pathPrefix>/<path><pathSuffix> exists. */
    public boolean exists(ResourceLocation loc, PackType packType, String pathSuffix, String pathPrefix) {
        if (loc.getNamespace().equals("minecraft")) return true;
        String file = packType.getDirectory() + "/" + loc.getNamespace() + "/" + pathPrefix + "/" + loc.getPath() + pathSuffix;
        for (Path pack : existingPacks) {
            if (Files.isRegularFile(pack.resolve(file))) return true;
        }
        return false;
    }
}
