package net.fentetia.elemenix;

import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;

/**
 * Boots the mod once per test run, the way the stand-in host's start does.
 */
public final class TestGame {
    private static MinecraftServer server;

    private TestGame() {}

    public static synchronized MinecraftServer server() {
        if (server == null) server = Main.boot();
        return server;
    }
}
