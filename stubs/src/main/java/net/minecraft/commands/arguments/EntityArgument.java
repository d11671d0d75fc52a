// Stand-in for Minecraft's EntityArgument, for players: a player's name, or @s (the source),
// @p (the nearest, here the first), @a (all) or @r (any one).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    private static final SimpleCommandExceptionType NO_PLAYERS_FOUND = new SimpleCommandExceptionType(Component.translatableWithFallback("argument.entity.notfound.player", "No player was found"));
    private static final SimpleCommandExceptionType ERROR_NOT_SINGLE_PLAYER = new SimpleCommandExceptionType(Component.translatableWithFallback("argument.player.toomany", "Only one player is allowed, but the provided selector allows more than one"));
    private final boolean single;

    private EntityArgument(boolean single) {
        this.single = single;
    }

    public static EntityArgument player() { return new EntityArgument(true); }

    public static EntityArgument players() { return new EntityArgument(false); }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return getPlayers(context, name).iterator().next();
    }

    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        Selector selector = context.getArgument(name, Selector.class);
        CommandSourceStack source = context.getSource();
        List<ServerPlayer> all = source.getServer().getPlayerList().getPlayers();
        List<ServerPlayer> found = switch (selector.text()) {
            case "@s" -> source.getPlayer() == null ? List.of() : List.of(source.getPlayer());
            // @r gives the first player here, not a random one as in Minecraft, and @p gives the
            // first in the list, not the one nearest the source.
            case "@p", "@r" -> all.isEmpty() ? List.of() : List.of(all.get(0));
            case "@a" -> all;
            default -> all.stream().filter(p -> p.getGameProfile().getName().equalsIgnoreCase(selector.text())).toList();
        };
        if (found.isEmpty()) throw NO_PLAYERS_FOUND.create();
        return found;
    }

    @Override public Selector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        // Reading stops only at a space, so selector arguments in [...] stay in the text and are
        // matched as a player name, unlike Minecraft, which parses them.
        String text = reader.getString().substring(start, reader.getCursor());
        // Only the exact text @a is refused here; Minecraft's single-player argument also refuses
        // @e.
        if (single && text.equals("@a")) {
            reader.setCursor(start);
            throw ERROR_NOT_SINGLE_PLAYER.createWithContext(reader);
        }
        return new Selector(text);
    }

    /** What was typed, resolved when the command runs. */
    public record Selector(String text) {}
}
