// Stand-in for Minecraft's DataGenerator: the data providers of a data run, each run in turn into one
// output folder; each file written is printed, relative to that folder.
package net.minecraft.data;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataGenerator {
    private final PackOutput packOutput;
    private final List<DataProvider> providers = new ArrayList<>();
    private final Set<String> names = new HashSet<>();

    public DataGenerator(Path outputFolder) {
        this.packOutput = new PackOutput(outputFolder);
    }

    public PackOutput getPackOutput() { return packOutput; }

    /** Adds the provider to the run if run is true; returns it either way. */
    public <T extends DataProvider> T addProvider(boolean run, T provider) {
        if (!run) return provider;
        if (!names.add(provider.getName())) throw new IllegalStateException("Duplicate provider: " + provider.getName());
        providers.add(provider);
        return provider;
    }

    public void run() {
        Path root = packOutput.getOutputFolder();
        CachedOutput output = (path, data) -> {
            Files.createDirectories(path.getParent());
            Files.write(path, data);
            System.out.println("  " + root.relativize(path).toString().replace(java.io.File.separatorChar, '/'));
        };
        for (DataProvider provider : providers) {
            System.out.println(provider.getName());
            provider.run(output).join();
        }
    }
}
