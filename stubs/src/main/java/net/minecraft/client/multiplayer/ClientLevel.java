// Stand-in for Minecraft's ClientLevel: the client's mirror of the server's level.
package net.minecraft.client.multiplayer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final RecipeManager recipeManager = new RecipeManager();

    public ClientLevel() {
        super(true);
    }

    @Override public MinecraftServer getServer() { return null; }

    /** Filled with the server's recipes when the client joins and after each reload. */
    @Override public RecipeManager getRecipeManager() { return recipeManager; }
}
