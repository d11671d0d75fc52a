// Stand-in for FML's ModList: the mods the stand-in loader loaded, by id.
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return mods.containsKey(modId); }

    public Optional<? extends ModContainer> getModContainerById(String modId) { return Optional.ofNullable(mods.get(modId)); }

    /**
     * Gives load order here; NeoForge orders the mods by their declared dependencies.
     */
    public Iterable<ModContainer> getSortedMods() { return mods.values(); }

    void add(ModContainer container) { mods.put(container.getModId(), container); }

    void clear() { mods.clear(); }
}
