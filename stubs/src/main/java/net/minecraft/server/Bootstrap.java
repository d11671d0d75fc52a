// Stand-in for Minecraft's Bootstrap: registers the vanilla entries the stand-in declares, and
// the plain vanilla items a run names in the game directory's items.txt (one id a line, optionally
// followed by the item's default components in give's syntax, <id>[<component>=<value>,...]); an id
// <ns>:<name>_spawn_egg is the spawn egg of the entity type <ns>:<name>, registered with it.
package net.minecraft.server;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.commands.arguments.item.ItemArgument;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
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
        net.minecraft.world.inventory.MenuType.CRAFTING.toString();
        net.minecraft.world.item.alchemy.Potions.WATER.value();
        net.minecraft.world.entity.ai.attributes.Attributes.ARMOR.value();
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

    /** Registers each line's id that is not registered yet as a plain item with the line's components; before the registries freeze. */
    public static synchronized void registerPlainItems(List<String> ids) {
        bootStrap();
        for (String line : ids) {
            int bracket = line.indexOf('[');
            ResourceLocation location = ResourceLocation.parse(bracket < 0 ? line : line.substring(0, bracket));
            if (BuiltInRegistries.ITEM.containsKey(location)) continue;
            if (location.getPath().endsWith("_spawn_egg")) {
                EntityType<?> type = Registry.register(BuiltInRegistries.ENTITY_TYPE, location.withPath(location.getPath().substring(0, location.getPath().length() - "_spawn_egg".length())), new EntityType<>());
                Registry.register(BuiltInRegistries.ITEM, location, new SpawnEggItem(type, defaults(line, bracket)));
            } else {
                Registry.register(BuiltInRegistries.ITEM, location, new Item(defaults(line, bracket)));
            }
        }
    }

    /** The properties of an items.txt line: its components, read as give reads them. */
    private static Item.Properties defaults(String line, int bracket) {
        Item.Properties properties = new Item.Properties();
        if (bracket < 0) return properties;
        StringReader reader = new StringReader(line);
        reader.setCursor(bracket);
        try {
            ItemArgument.readComponents(reader).entrySet().forEach(change -> setDefault(properties, change.getKey(), change.getValue().orElse(null)));
        } catch (CommandSyntaxException e) {
            throw new IllegalStateException("items.txt: " + e.getMessage() + " in " + line, e);
        }
        return properties;
    }

    @SuppressWarnings("unchecked")
    private static <T> void setDefault(Item.Properties properties, DataComponentType<T> type, Object value) {
        properties.component(type, (T) value);
    }
}
