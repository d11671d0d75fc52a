// Stand-in for Minecraft's ServerPlayer: a player as the server sees it.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.OptionalInt;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSource;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.fml.LogicalSide;
import net.neoforged.fml.util.thread.EffectiveSide;
import net.neoforged.neoforge.attachment.AttachmentInternals;

public class ServerPlayer extends Player implements CommandSource {
    private final MinecraftServer server;
    private int containerCounter;
    private final PlayerAdvancements advancements;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
        this.advancements = server.getPlayerList().getPlayerAdvancements(this);
    }

    @Override public MinecraftServer getServer() { return server; }

    public PlayerAdvancements getAdvancements() { return advancements; }

    public ServerLevel serverLevel() { return (ServerLevel) level; }

    @Override public void sendSystemMessage(Component message) { displayClientMessage(message, false); }

    @Override public boolean hasPermissions(int level) { return server.getProfilePermissions(this) >= level; }

    public int requestedViewDistance() { return 12; }

    /**
     * Dies, as /kill's generic kill has it: the death message goes to all, the inventory drops where
     * it stands (no keepInventory), and it respawns at once (as with doImmediateRespawn).
     */
    public void kill() {
        server.getPlayerList().broadcastSystemMessage(Component.translatableWithFallback("death.attack.genericKill", "%s was killed", getName().getString()), false);
        getInventory().dropAll();
        server.getPlayerList().respawn(this, false, RemovalReason.KILLED);
    }

    /** The respawned player takes over the old one's game mode and, as NeoForge does on PlayerEvent.Clone, its attachments that survive death. */
    public void restoreFrom(ServerPlayer that, boolean keepEverything) {
        getAbilities().instabuild = that.getAbilities().instabuild;
        AttachmentInternals.copyEntityAttachments(that, this, !keepEverything);
    }

    /**
     * Makes the menu, then, as the open-screen packet would, the client makes its own from the
     * menu type and the extra data and opens its screen; the server's menu then syncs to it.
     */
    @Override public OptionalInt openMenu(@Nullable MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        extraData.accept(buf);
        LocalPlayer client = Minecraft.getInstance().player;
        if (client != null && client.getUUID().equals(getUUID())) {
            EffectiveSide.runAs(LogicalSide.CLIENT, () -> MenuScreens.openScreen(menu.getType(), Minecraft.getInstance(), menu.containerId, provider.getDisplayName(), buf));
            if (client.containerMenu.containerId == menu.containerId) menu.setRemote(client.containerMenu);
        }
        buf.release();
        return OptionalInt.of(containerCounter);
    }

    /** Closes the menu here and the screen on the client. */
    @Override public void closeContainer() {
        LocalPlayer client = Minecraft.getInstance().player;
        if (client != null && client.getUUID().equals(getUUID())) EffectiveSide.runAs(LogicalSide.CLIENT, client::clientSideCloseContainer);
        doCloseContainer();
    }

    /** The client closed the menu (or the server did). */
    public void doCloseContainer() {
        containerMenu.removed(this);
        containerMenu.setRemote(null);
        containerMenu = inventoryMenu;
    }

    /** Sends the inventory and the selected slot to the client's player, as the player joins and each tick. */
    public void initInventoryMenu() {
        LocalPlayer client = Minecraft.getInstance().player;
        if (client != null && client.getUUID().equals(getUUID())) {
            for (int i = 0; i < getInventory().getContainerSize(); i++) client.getInventory().setItem(i, getInventory().getItem(i).copy());
            client.getInventory().selected = getInventory().selected;
        }
    }

    /** Each tick the inventory and the open menu sync to the client, and the menu closes when no longer valid. */
    public void tick() {
        initInventoryMenu();
        containerMenu.broadcastChanges();
        if (!containerMenu.stillValid(this)) closeContainer();
    }
}
