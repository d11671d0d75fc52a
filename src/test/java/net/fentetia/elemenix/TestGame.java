package net.fentetia.elemenix;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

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

    /** Runs console lines as the start does: commands, and the player's input after ">". */
    public static void run(String... lines) {
        MinecraftServer game = server();
        for (String line : lines) Main.runLine(game, line);
    }

    public static ServerLevel level() {
        return server().overworld();
    }

    public static ServerPlayer player() {
        return server().getPlayerList().getPlayers().get(0);
    }

    @SuppressWarnings("unchecked")
    public static <T extends BlockEntity> T blockEntity(int x, int y, int z) {
        return (T) level().getBlockEntity(new BlockPos(x, y, z));
    }

    public static BlockState state(int x, int y, int z) {
        return level().getBlockState(new BlockPos(x, y, z));
    }

    /** The player's inventory emptied, its menu closed, for a test of its own. */
    public static void freshPlayer() {
        run("> close");
        player().closeContainer();
        player().getInventory().clearContent();
    }

    public static Item item(String id) {
        server();
        return BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
    }

    public static ItemStack stack(String id, int count) {
        return new ItemStack(item(id), count);
    }
}
