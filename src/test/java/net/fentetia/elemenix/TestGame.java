package net.fentetia.elemenix;

import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Boots the mod once per test run, the way the stand-in host's start does, with the game
 * directory src/test/resources/gamedir (its items, config and data pack).
 */
public final class TestGame {
    private static MinecraftServer server;

    private TestGame() {}

    public static synchronized MinecraftServer server() {
        if (server == null) {
            System.setProperty("elemenix.gamedir", gameDir().toString());
            server = Main.boot();
        }
        return server;
    }

    public static Path gameDir() {
        try {
            return Path.of(TestGame.class.getResource("/gamedir").toURI());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static Item item(String id) {
        server();
        return BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
    }

    public static ItemStack stack(String id, int count) {
        return new ItemStack(item(id), count);
    }
}
