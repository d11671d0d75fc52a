// Stand-in for FML's ModConfig: a registered config and the file it is read from.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.ModContainer;

public record ModConfig(Type type, IConfigSpec spec, ModContainer container, String fileName) {
    public enum Type { COMMON, CLIENT, SERVER, STARTUP }

    /** Reads the file from the folder, or keeps the defaults when there is none. */
    public void load(Path folder) {
        Path file = folder.resolve(fileName);
        if (!Files.isRegularFile(file)) {
            spec.acceptConfig(Config.inMemory());
            return;
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            spec.acceptConfig(new TomlParser().parse(reader));
        } catch (Exception e) {
            throw new IllegalStateException("Could not read config file " + file, e);
        }
    }
}
