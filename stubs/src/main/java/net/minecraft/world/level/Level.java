// Stand-in for Minecraft's Level: one world, on the server or as the client's mirror.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.item.crafting.RecipeManager;

public abstract class Level {
    private final boolean clientSide;
    protected long gameTime;
    private PotionBrewing potionBrewing = PotionBrewing.EMPTY;

    protected Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() { return clientSide; }

    public long getGameTime() { return gameTime; }

    public PotionBrewing potionBrewing() { return potionBrewing; }

    /** The host sets the brewing it built when the server starts, on both sides. */
    public void setPotionBrewing(PotionBrewing potionBrewing) { this.potionBrewing = potionBrewing; }

    @Nullable public abstract MinecraftServer getServer();

    /** The server's recipes, or on the client the copy it received. */
    public abstract RecipeManager getRecipeManager();

    public RegistryAccess registryAccess() { return RegistryAccess.BUILT_IN; }

    /** A sound heard in the level; the stand-in keeps the ones played for a run to show. */
    public record PlayedSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source) {}

    public final List<PlayedSound> playedSounds = new ArrayList<>();

    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source) {
        playedSounds.add(new PlayedSound(except, x, y, z, sound, source));
    }
}
