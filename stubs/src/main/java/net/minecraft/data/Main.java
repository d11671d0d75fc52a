// Stand-in for the game's data generator entry point (a data run): loads the mods, posts
// GatherDataEvent to each mod's bus and runs the providers they add, writing their files into the
// output folder. Options: --output <folder> (default src/generated/resources, from the working
// directory), --existing <folder> (a resource folder whose files count as present; repeatable), and
// which providers run: --server (data), --client (assets) or --all (both, the default).
package net.minecraft.data;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.data.event.GatherDataEvent;

public class Main {
    public static void main(String[] args) {
        Path output = Path.of("src/generated/resources");
        List<Path> existing = new ArrayList<>();
        boolean server = false, client = false;
        for (int i = 0; i < args.length; i++) {
            String option = args[i];
            if (option.equals("--server") || option.equals("--client") || option.equals("--all")) {
                server |= !option.equals("--client");
                client |= !option.equals("--server");
                continue;
            }
            if (i + 1 >= args.length || !(option.equals("--output") || option.equals("--existing"))) {
                throw new IllegalArgumentException("Unknown option or missing value: " + option + " (use --output <folder>, --existing <folder>, --server, --client, --all)");
            }
            Path folder = Path.of(args[++i]);
            if (option.equals("--output")) output = folder;
            else existing.add(folder);
        }
        ModLoader.load(Dist.CLIENT);
        DataGenerator generator = new DataGenerator(output);
        CompletableFuture<HolderLookup.Provider> registries = CompletableFuture.completedFuture(RegistryAccess.BUILT_IN);
        ModLoader.postToMods(new GatherDataEvent(generator, new ExistingFileHelper(existing), registries, server || !client, client || !server));
        generator.run();
    }
}
