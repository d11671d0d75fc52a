// Stand-in for Minecraft's Bootstrap: registers the vanilla entries the stand-in declares, and
// the plain vanilla items a run names in the game directory's items.txt (one id a line); an id
// <ns>:<name>_spawn_egg is the spawn egg of the entity type <ns>:<name>, registered with it.
package net.minecraft.server;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;
import net.neoforged.fml.loading.FMLPaths;

public class Bootstrap {
    private static boolean done;

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        net.minecraft.core.component.DataComponents.DAMAGE.codec();
        net.minecraft.world.level.material.Fluids.WATER.toString();
        net.minecraft.world.level.block.Blocks.SHULKER_BOX.toString();
        net.minecraft.world.level.block.entity.BlockEntityType.HOPPER.toString();
        net.minecraft.world.item.Items.AIR.asItem();
        net.minecraft.world.item.crafting.RecipeType.CRAFTING.toString();
        net.minecraft.world.item.alchemy.Potions.WATER.value();
        net.minecraft.world.item.enchantment.Enchantments.SHARPNESS.location();
        net.minecraft.core.particles.ParticleTypes.SMOKE.getType();
        net.minecraft.sounds.SoundEvents.HONEYCOMB_WAX_ON.getLocation();
        Path items = FMLPaths.GAMEDIR.get().resolve("items.txt");
        if (Files.isRegularFile(items)) {
            try {
                registerPlainItems(Files.readAllLines(items).stream().map(String::trim).filter(line -> !line.isEmpty() && !line.startsWith("#")).toList());
            } catch (IOException e) {
                throw new IllegalStateException("Could not read " + items, e);
            }
        }
    }

    /** Registers each id that is not registered yet as a plain item; before the registries freeze. */
    public static synchronized void registerPlainItems(List<String> ids) {
        bootStrap();
        for (String id : ids) {
            ResourceLocation location = ResourceLocation.parse(id);
            if (BuiltInRegistries.ITEM.containsKey(location)) continue;
            if (location.getPath().endsWith("_spawn_egg")) {
                EntityType<?> type = Registry.register(BuiltInRegistries.ENTITY_TYPE, location.withPath(location.getPath().substring(0, location.getPath().length() - "_spawn_egg".length())), new EntityType<>());
                Registry.register(BuiltInRegistries.ITEM, location, new SpawnEggItem(type, new Item.Properties()));
            } else {
                Registry.register(BuiltInRegistries.ITEM, location, new Item(new Item.Properties()));
            }
        }
    }
}
