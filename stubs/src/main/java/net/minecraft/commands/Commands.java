// Stand-in for Minecraft's Commands: the server's command dispatcher, filled through
// RegisterCommandsEvent, and the console's way in.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;

public class Commands {
    public static final int LEVEL_GAMEMASTERS = 2;
    public static final int LEVEL_OWNERS = 4;

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        dispatcher.register(literal("stop").requires(source -> source.hasPermission(LEVEL_OWNERS)).executes(context -> {
            context.getSource().sendSuccess(() -> Component.translatableWithFallback("commands.stop.stopping", "Stopping the server"), true);
            context.getSource().getServer().halt();
            return 1;
        }));
        dispatcher.register(literal("reload").requires(source -> source.hasPermission(LEVEL_GAMEMASTERS)).executes(context -> {
            context.getSource().sendSuccess(() -> Component.translatableWithFallback("commands.reload.success", "Reloading!"), true);
            context.getSource().getServer().reloadResources();
            return 0;
        }));
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    /** Runs one command line, a leading slash allowed, and reports a failure to the source. */
    public int performPrefixedCommand(CommandSourceStack source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            return dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        } catch (RuntimeException e) {
            source.sendFailure(Component.translatableWithFallback("command.failed", "An unexpected error occurred trying to execute that command"));
            e.printStackTrace();
        }
        return 0;
    }
}
