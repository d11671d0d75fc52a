// Stand-in for NeoForge's ServerLifecycleHooks: the running server, if any.
package net.neoforged.neoforge.server;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    @Nullable static MinecraftServer current;

    @Nullable public static MinecraftServer getCurrentServer() { return current; }

    public static void setCurrentServer(@Nullable MinecraftServer server) { current = server; }
}
