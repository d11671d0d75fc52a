// Stand-in for Minecraft's CachedOutput: where data providers write their files (the real one also
// takes each file's hash, to skip unchanged files; the stand-in always writes).
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Path;

public interface CachedOutput {
    void writeIfNeeded(Path path, byte[] data) throws IOException;
}
