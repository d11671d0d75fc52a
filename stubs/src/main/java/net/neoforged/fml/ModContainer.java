// Stand-in for FML's ModContainer: one loaded mod, its bus and its configs.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

public class ModContainer {
    private final String modId;
    private final IEventBus eventBus;
    private final List<ModConfig> configs = new ArrayList<>();

    public ModContainer(String modId, IEventBus eventBus) {
        this.modId = modId;
        this.eventBus = eventBus;
    }

    public String getModId() { return modId; }

    /** The mod's description from its mods.toml. */
    public IModInfo getModInfo() { return () -> displayName; }

    /**
     * Carries only the display name here; NeoForge's IModInfo also gives the mod's id, version,
     * description and more.
     */
    public interface IModInfo {
        String getDisplayName();
    }

    private String displayName = "";

    public void setDisplayName(String displayName) { this.displayName = displayName; }

    public IEventBus getEventBus() { return eventBus; }

    public void registerConfig(ModConfig.Type type, IConfigSpec spec) {
        configs.add(new ModConfig(type, spec, this, modId + "-" + type.name().toLowerCase() + ".toml"));
    }

    public List<ModConfig> getConfigs() { return configs; }
}
