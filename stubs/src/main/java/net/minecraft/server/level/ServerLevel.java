// Stand-in for Minecraft's ServerLevel: the server's one level.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override public MinecraftServer getServer() { return server; }

    @Override public RecipeManager getRecipeManager() { return server.getRecipeManager(); }

    public List<ServerPlayer> players() { return players; }

    /** Particles sent to the players around; the stand-in keeps the count sent of each kind. */
    public final java.util.Map<ParticleOptions, Integer> sentParticles = new java.util.HashMap<>();

    public int sendParticles(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        sentParticles.merge(type, count, Integer::sum);
        return players.size();
    }

    /** One game tick. */
    public void tick() { gameTime++; }
}
