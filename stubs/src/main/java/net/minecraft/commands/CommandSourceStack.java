// Stand-in for Minecraft's CommandSourceStack: who runs a command, with what permission, and
// where its output goes.
package net.minecraft.commands;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack implements SharedSuggestionProvider {
    private final CommandSource source;
    private final MinecraftServer server;
    private final ServerLevel level;
    @Nullable private final Entity entity;
    private final int permissionLevel;
    private final String textName;

    public CommandSourceStack(CommandSource source, MinecraftServer server, ServerLevel level, @Nullable Entity entity, int permissionLevel, String textName) {
        this.source = source;
        this.server = server;
        this.level = level;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
    }

    public boolean hasPermission(int level) { return permissionLevel >= level; }

    /**
     * broadcastToAdmins is ignored here; Minecraft also relays the message to operators when it is
     * true.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) { source.sendSystemMessage(message.get()); }

    public void sendFailure(Component message) { source.sendSystemMessage(Component.empty().append(message).withColor(0xFF5555)); }

    @Nullable public ServerPlayer getPlayer() { return entity instanceof ServerPlayer player ? player : null; }

    @Nullable public Entity getEntity() { return entity; }

    public MinecraftServer getServer() { return server; }

    public ServerLevel getLevel() { return level; }
}
