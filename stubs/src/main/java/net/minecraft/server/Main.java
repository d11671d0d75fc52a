// Stand-in for the game's start (not the real Main): loads the mods as FML does, starts the
// server and the client side in one process, lets a player join, says what the mods registered,
// then reads commands from standard input as a dedicated server's console does, and the
// player's input lines (">", see PlayerInput). Each line is followed by a server and a client tick,
// then a frame drawn by the client, as the game draws between the player's inputs.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLPaths;

public class Main {
    public static void main(String[] args) throws Exception {
        MinecraftServer server = boot();
        for (ModContainer mod : ModList.get().getSortedMods()) {
            System.out.println("Loaded mod " + mod.getModId());
            for (MappedRegistry<?> registry : BuiltInRegistries.all()) {
                List<ResourceLocation> ids = registry.ids().stream().filter(id -> id.getNamespace().equals(mod.getModId())).toList();
                if (!ids.isEmpty()) System.out.println("  " + registry.key().location() + ": " + ids);
            }
        }
        System.out.println("Done. Type a command (\"stop\" ends the server).");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (server.isRunning() && (line = console.readLine()) != null) {
            if (!line.isBlank() || line.endsWith("\t")) runLine(server, line);
        }
        server.halt();
    }

    /** One console line: a command or the player's input, then the ticks it asks for (one, or those of tick step), then a frame. */
    public static void runLine(MinecraftServer server, String line) {
        if (line.endsWith("\t")) {
            // Tab completes as the console does: the suggestions for the word being typed, one a line; nothing runs
            var dispatcher = server.getCommands().getDispatcher();
            dispatcher.getCompletionSuggestions(dispatcher.parse(line.substring(0, line.length() - 1), server.createCommandSourceStack()))
                    .join().getList().forEach(suggestion -> System.out.println(suggestion.getText()));
            return;
        }
        if (line.trim().startsWith(">")) PlayerInput.handle(server, line.trim().substring(1));
        else server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line.trim());
        for (int ticks = server.takeTicks(); ticks > 0; ticks--) {
            server.tickServer();
            Minecraft.getInstance().tick();
        }
        Minecraft.getInstance().renderFrame();
    }

    /** Loads the mods, starts the server and lets one player join it with the client. */
    public static MinecraftServer boot() {
        ModLoader.load(Dist.CLIENT);
        MinecraftServer server = new MinecraftServer(FMLPaths.GAMEDIR.get());
        server.start();
        server.placeNewPlayer("Player");
        return server;
    }
}
