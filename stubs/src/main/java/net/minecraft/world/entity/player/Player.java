// Stand-in for Minecraft's Player: a named player on either side.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    private final GameProfile gameProfile;
    private final java.util.List<Component> messages = new java.util.ArrayList<>();

    protected Player(Level level, GameProfile gameProfile) {
        super(level);
        this.gameProfile = gameProfile;
        this.uuid = gameProfile.getId();
    }

    public GameProfile getGameProfile() { return gameProfile; }

    @Override public Component getName() { return Component.literal(gameProfile.getName()); }

    public String getScoreboardName() { return gameProfile.getName(); }

    /** Shows a message; the stand-in keeps it, and prints it to the console. */
    public void displayClientMessage(Component message, boolean actionBar) {
        messages.add(message);
        System.out.println("[" + gameProfile.getName() + (actionBar ? " action bar] " : " chat] ") + message.getString());
    }

    public java.util.List<Component> receivedMessages() { return messages; }
}
