// Stand-in for FML's IConfigSpec: a config's description, filled from its file at load.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

public interface IConfigSpec {
    /** Takes the values read from the config file; what the file lacks keeps its default. */
    void acceptConfig(UnmodifiableConfig values);
}
