// Stand-in for Avaritia's mod class: loaded when the game directory's mods/ holds a folder naming
// avaritia. It registers the singularity and the matter cluster items and the components the mod
// reads from them, and takes the singularities from the data packs' files
// data/<ns>/singularity/<name>.json, {"ingredient": <ingredient>, "count": <n>}, each with the id
// <ns>:<name>, read again on each reload.
package committee.nova.mods.avaritia;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import committee.nova.mods.avaritia.core.singularity.Singularity;
import committee.nova.mods.avaritia.init.registry.ModDataComponents;
import committee.nova.mods.avaritia.util.SingularityUtils;

import java.io.Reader;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod("avaritia")
public class Avaritia {
    private static final Logger LOGGER = LogManager.getLogger();

    public Avaritia(IEventBus modBus) {
        modBus.addListener(RegisterEvent.class, event -> {
            event.register(Registries.DATA_COMPONENT_TYPE, id("singularity_id"), () -> ModDataComponents.SINGULARITY_ID);
            event.register(Registries.DATA_COMPONENT_TYPE, id("matter_cluster"), () -> ModDataComponents.MATTER_CLUSTER);
            event.register(Registries.ITEM, id("singularity"), () -> new Item(new Item.Properties()));
            event.register(Registries.ITEM, id("matter_cluster"), () -> new Item(new Item.Properties().stacksTo(1)));
        });
        NeoForge.EVENT_BUS.addListener(AddReloadListenerEvent.class, event -> event.addListener((ResourceManagerReloadListener) Avaritia::loadSingularities));
    }

    private static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("avaritia", path); }

    private static void loadSingularities(ResourceManager manager) {
        SingularityUtils.SINGULARITIES.clear();
        manager.listResources("singularity", file -> file.getPath().endsWith(".json")).forEach((file, resource) -> {
            String path = file.getPath();
            ResourceLocation id = file.withPath(path.substring("singularity/".length(), path.length() - ".json".length()));
            try (Reader reader = resource.openAsReader()) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                Ingredient ingredient = Ingredient.CODEC.parse(JsonOps.INSTANCE, json.get("ingredient")).getOrThrow(JsonParseException::new);
                SingularityUtils.SINGULARITIES.put(id, new Singularity(id, ingredient, json.get("count").getAsInt()));
            } catch (Exception e) {
                LOGGER.error("Couldn't load singularity {} from {}: {}", id, resource.sourcePackId(), e.getMessage());
            }
        });
    }
}
