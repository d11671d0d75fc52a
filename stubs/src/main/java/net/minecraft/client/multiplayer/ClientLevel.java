// Stand-in for Minecraft's ClientLevel: the client's mirror of the server's level.
package net.minecraft.client.multiplayer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }

    @Override public MinecraftServer getServer() { return null; }
}
