/*
 * Supplies the text of elemenix JSON data files from three folders, as maps from each file's path
 * below its folder to the file's content. Maps received over the network take precedence whenever
 * the constituents map is set. Otherwise each folder is read lazily from the current resource
 * manager and cached until the manager changes or the caches are reset. A manager set through
 * setResourceManager locks out later fallback managers. dataHash condenses all three folders into
 * one CRC32 value.
 */
package net.fentetia.elemenix.core.data;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.zip.CRC32;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class ElemenixDataSource
{
    /**
     * Folder names accepted by files(); each is also the path prefix searched under the elemenix
     * namespace.
     */
    public static final String CONSTITUENTS = "mod_constituents";

    public static final String RECIPES = "technical_recipes";

    public static final String POTIONLIKE = "potionlike";

    private static final Logger LOGGER = LogManager.getLogger();

    @Nullable
    private static volatile ResourceManager resourceManager;

    /**
     * Only ever set to true here, and nothing shown resets it, so once a manager has been set
     * through setResourceManager, fallback calls no longer apply.
     */
    private static volatile boolean authoritative;

    @Nullable
    private static volatile Map<String, String> networkConstituents;

    @Nullable
    private static volatile Map<String, String> networkRecipes;

    @Nullable
    private static volatile Map<String, String> networkPotionlike;

    @Nullable
    private static volatile Map<String, String> cachedConstituents;

    @Nullable
    private static volatile Map<String, String> cachedRecipes;

    @Nullable
    private static volatile Map<String, String> cachedPotionlike;

    private ElemenixDataSource()
    { }

    public static void setResourceManager(@Nullable ResourceManager manager)
    {
        // Set even when the manager is null, so a null authoritative manager still blocks fallback
        // managers.
        authoritative = true;
        applyManager(manager);
    }

    public static void setFallbackResourceManager(@Nullable ResourceManager manager)
    {
        // The fallback is ignored once an authoritative manager exists or network data is present.
        if (!authoritative && networkConstituents == null)
        {
            applyManager(manager);
        }
    }

    private static void applyManager(@Nullable ResourceManager manager)
    {
        // Compared by identity, so passing the same manager again keeps the caches.
        if (manager != resourceManager)
        {
            resourceManager = manager;
            cachedConstituents = null;
            cachedRecipes = null;
            cachedPotionlike = null;
        }
    }

    public static void invalidate()
    {
        cachedConstituents = null;
        cachedRecipes = null;
        cachedPotionlike = null;
    }

    public static boolean hasNetworkData()
    {
        return networkConstituents != null;
    }

    public static void setFromNetwork(Map<String, String> constituents, Map<String, String> recipes, Map<String, String> potionlike)
    {
        // Each map is copied into an insertion-ordered, unmodifiable map, so later changes to the
        // caller's maps are not seen.
        networkConstituents = Collections.unmodifiableMap(new LinkedHashMap<>(constituents));
        networkRecipes = Collections.unmodifiableMap(new LinkedHashMap<>(recipes));
        networkPotionlike = Collections.unmodifiableMap(new LinkedHashMap<>(potionlike));
        cachedConstituents = null;
        cachedRecipes = null;
        cachedPotionlike = null;
    }

    public static void clearNetworkData()
    {
        networkConstituents = null;
        networkRecipes = null;
        networkPotionlike = null;
        cachedConstituents = null;
        cachedRecipes = null;
        cachedPotionlike = null;
    }

    public static Map<String, String> files(String folder)
    {
        Map<String, String> network = networkConstituents;
        // Only the constituents map switches to network mode; a missing recipes or potionlike map
        // then reads as empty rather than falling back to the manager.
        if (network != null)
        {
            return switch (folder)
            {
                case CONSTITUENTS -> network;
                case RECIPES -> Objects.requireNonNullElse(networkRecipes, Map.of());
                case POTIONLIKE -> Objects.requireNonNullElse(networkPotionlike, Map.of());
                default -> Map.of();
            };
        }
        ResourceManager manager = resolveManager();
        // With no manager, the empty result is returned without being cached.
        if (manager == null)
        {
            return Map.of();
        }
        return switch (folder)
        {
            case CONSTITUENTS ->
            {
                // There is no locking, so two threads may each read the folder once; whichever
                // result is written last is kept. Each field is read once into a local, so a reset
                // from another thread cannot make the result null.
                Map<String, String> cached = cachedConstituents;
                if (cached == null)
                {
                    cachedConstituents = cached = read(manager, folder);
                }
                yield cached;
            }
            case RECIPES ->
            {
                Map<String, String> cached = cachedRecipes;
                if (cached == null)
                {
                    cachedRecipes = cached = read(manager, folder);
                }
                yield cached;
            }
            case POTIONLIKE ->
            {
                Map<String, String> cached = cachedPotionlike;
                if (cached == null)
                {
                    cachedPotionlike = cached = read(manager, folder);
                }
                yield cached;
            }
            default -> Map.of();
        };
    }

    @Nullable
    private static ResourceManager resolveManager()
    {
        return resourceManager;
    }

    public static boolean hasSource()
    {
        // True even if neither source holds any files.
        return networkConstituents != null || resourceManager != null;
    }

    public static boolean hasAnyData()
    {
        // May read and cache each folder from the manager as a side effect.
        return !files(CONSTITUENTS).isEmpty()
                || !files(RECIPES).isEmpty()
                || !files(POTIONLIKE).isEmpty();
    }

    /**
     * Entries are hashed in map order, which is fixed by the sort in read or by network insertion
     * order, so the same files in a different order give a different value. The cast keeps the low
     * 32 bits of the checksum and may be negative.
     */
    public static int dataHash()
    {
        CRC32 crc = new CRC32();
        updateHash(crc, files(CONSTITUENTS));
        updateHash(crc, files(RECIPES));
        updateHash(crc, files(POTIONLIKE));
        return (int) crc.getValue();
    }

    private static void updateHash(CRC32 crc, Map<String, String> files)
    {
        for (Map.Entry<String, String> entry : files.entrySet())
        {
            crc.update(entry.getKey().getBytes(StandardCharsets.UTF_8));
            // A zero byte after each string keeps boundaries distinct: key "ab" with value "c"
            // hashes differently from key "a" with value "bc".
            crc.update(0);
            crc.update(entry.getValue().getBytes(StandardCharsets.UTF_8));
            crc.update(0);
        }
    }

    private static Map<String, String> read(ResourceManager manager, String folder)
    {
        // Lists every .json file in the elemenix namespace under the folder; each location maps to
        // a stack of candidate resources from different packs.
        Map<ResourceLocation, List<Resource>> stacks = manager.listResourceStacks(folder, location -> location.getNamespace().equals("elemenix") && location.getPath().endsWith(".json"));
        List<FileEntry> files = new ArrayList<>();
        for (Map.Entry<ResourceLocation, List<Resource>> entry : stacks.entrySet())
        {
            String path = entry.getKey().getPath();
            // Guarantees the substring below can strip the folder and slash, e.g.
            // "mod_constituents/metals/iron.json" becomes "metals/iron.json".
            if (!path.startsWith(folder + "/"))
            {
                continue;
            }
            Resource best = null;
            int bestTier = Integer.MIN_VALUE;
            for (Resource resource : entry.getValue())
            {
                int tier = tierOf(resource.source());
                // A higher tier wins; between equal tiers the first resource in the stack is kept,
                // since the comparison is strict.
                if (best == null || tier > bestTier)
                {
                    best = resource;
                    bestTier = tier;
                }
            }
            if (best == null)
            {
                continue;
            }
            String text = readText(best);
            // Unreadable files are skipped; readText has already logged the error.
            if (text == null)
            {
                continue;
            }
            files.add(new FileEntry(path.substring(folder.length() + 1), text, bestTier, best.source().packId()));
        }
        // Tier 0 files come first, then tier 1, each group ordered by pack id and then by name,
        // giving consumers a fixed iteration order.
        files.sort(Comparator.comparingInt(FileEntry::tier).thenComparing(FileEntry::pack).thenComparing(FileEntry::name));
        Map<String, String> result = new LinkedHashMap<>();
        for (FileEntry file : files)
        {
            result.put(file.name(), file.text());
        }
        return Collections.unmodifiableMap(result);
    }

    private static int tierOf(PackResources pack)
    {
        // Packs whose id starts with "mod/" or equals "vanilla" are tier 0; every other pack is
        // tier 1, so it wins stack selection and sorts later.
        String id = pack.packId();
        if (id.startsWith("mod/") || id.equals("vanilla"))
        {
            return 0;
        }
        return 1;
    }

    /**
     * Name is the path relative to the folder; tier and pack serve only for sorting.
     */
    private record FileEntry(String name, String text, int tier, String pack)
    { }

    @Nullable
    private static String readText(Resource resource)
    {
        // Reads the whole resource in 4096-character chunks. Any exception, including one while
        // opening, is logged and yields null, and the reader is closed either way.
        try (Reader reader = resource.openAsReader())
        {
            StringBuilder builder = new StringBuilder();
            char[] buffer = new char[4096];
            int read;
            while ((read = reader.read(buffer)) >= 0)
            {
                builder.append(buffer, 0, read);
            }
            return builder.toString();
        }
        catch (Exception exception)
        {
            LOGGER.error("Failed to read elemenix data file", exception);
            return null;
        }
    }
}
