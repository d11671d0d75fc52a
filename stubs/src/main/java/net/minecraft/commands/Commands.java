// Stand-in for Minecraft's Commands: the server's command dispatcher, filled through
// RegisterCommandsEvent, with the vanilla commands a run needs (stop, reload, give, loot give, setblock,
// tick step, data get block, item replace block, gamemode, op, deop, kill), and the console's way in.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Collection;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.commands.arguments.SlotArgument;
import net.minecraft.commands.arguments.blocks.BlockStateArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.commands.arguments.item.ItemArgument;
import net.minecraft.commands.arguments.item.ItemInput;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;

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
        // Targets here are online players only; Minecraft's op and deop take game profiles, so
        // offline players can be named too.
        dispatcher.register(literal("op").requires(source -> source.hasPermission(3)).then(argument("targets", EntityArgument.players()).executes(context -> op(context, true))));
        dispatcher.register(literal("deop").requires(source -> source.hasPermission(3)).then(argument("targets", EntityArgument.players()).executes(context -> op(context, false))));
        // The count has no upper limit here, unlike Minecraft, which refuses more than a hundred
        // full stacks.
        dispatcher.register(literal("give").requires(source -> source.hasPermission(LEVEL_GAMEMASTERS)).then(argument("targets", EntityArgument.players())
                .then(argument("item", ItemArgument.item()).executes(context -> give(context, 1))
                        .then(argument("count", IntegerArgumentType.integer(1)).executes(context -> give(context, IntegerArgumentType.getInteger(context, "count")))))));
        dispatcher.register(literal("loot").requires(source -> source.hasPermission(LEVEL_GAMEMASTERS)).then(literal("give").then(argument("players", EntityArgument.players())
                .then(literal("loot").then(argument("loot_table", ResourceLocationArgument.id()).executes(Commands::giveLoot))))));
        // Takes no destroy, keep or replace mode after the block, unlike Minecraft.
        dispatcher.register(literal("setblock").requires(source -> source.hasPermission(LEVEL_GAMEMASTERS)).then(argument("pos", BlockPosArgument.blockPos())
                .then(argument("block", BlockStateArgument.block()).executes(context -> {
                    BlockPos pos = BlockPosArgument.getLoadedBlockPos(context, "pos");
                    BlockState state = BlockStateArgument.getBlockState(context, "block");
                    ServerLevel level = context.getSource().getLevel();
                    if (!level.setBlock(pos, state, Block.UPDATE_CLIENTS)) throw new SimpleCommandExceptionType(Component.translatableWithFallback("commands.setblock.failed", "Could not set the block")).create();
                    level.updateNeighborsAt(pos, state.getBlock());
                    context.getSource().sendSuccess(() -> Component.translatableWithFallback("commands.setblock.success", "Changed the block at %s, %s, %s", pos.getX(), pos.getY(), pos.getZ()), true);
                    return 1;
                }))));
        // The item is a bare registry id here, so no item components can be given; Minecraft
        // parses a full item argument.
        dispatcher.register(literal("item").requires(source -> source.hasPermission(LEVEL_GAMEMASTERS)).then(literal("replace").then(literal("block")
                .then(argument("pos", BlockPosArgument.blockPos()).then(argument("slot", SlotArgument.slot()).then(literal("with")
                        .then(argument("item", ResourceLocationArgument.id()).executes(context -> replaceItem(context, 1))
                                .then(argument("count", IntegerArgumentType.integer(1)).executes(context -> replaceItem(context, IntegerArgumentType.getInteger(context, "count")))))))))));
        // time is a plain tick count here; Minecraft also accepts units such as seconds or days
        // and has a step stop subcommand.
        dispatcher.register(literal("tick").requires(source -> source.hasPermission(3)).then(literal("step").executes(context -> step(context, 1))
                .then(argument("time", IntegerArgumentType.integer(1)).executes(context -> step(context, IntegerArgumentType.getInteger(context, "time"))))));
        dispatcher.register(literal("data").requires(source -> source.hasPermission(LEVEL_GAMEMASTERS)).then(literal("get").then(literal("block")
                .then(argument("targetPos", BlockPosArgument.blockPos()).executes(context -> {
                    BlockPos pos = BlockPosArgument.getLoadedBlockPos(context, "targetPos");
                    BlockEntity blockEntity = context.getSource().getLevel().getBlockEntity(pos);
                    if (blockEntity == null) throw new SimpleCommandExceptionType(Component.translatableWithFallback("commands.data.block.invalid", "The target block is not a block entity")).create();
                    CompoundTag data = blockEntity.saveWithFullMetadata(context.getSource().getLevel().registryAccess());
                    // Shows the tag's plain string; Minecraft shows it as pretty-printed coloured
                    // text.
                    context.getSource().sendSuccess(() -> Component.translatableWithFallback("commands.data.block.query", "%s, %s, %s has the following block data: %s", pos.getX(), pos.getY(), pos.getZ(), data.toString()), false);
                    return 1;
                })))));
        // Only creative and survival exist, and the target is required; Minecraft has all four
        // modes and defaults to the source.
        dispatcher.register(literal("gamemode").requires(source -> source.hasPermission(LEVEL_GAMEMASTERS))
                .then(literal("creative").then(argument("target", EntityArgument.players()).executes(context -> gameMode(context, true))))
                .then(literal("survival").then(argument("target", EntityArgument.players()).executes(context -> gameMode(context, false)))));
        // Targets only players and must name them; Minecraft kills any entities and defaults to
        // the source.
        dispatcher.register(literal("kill").requires(source -> source.hasPermission(LEVEL_GAMEMASTERS)).then(argument("targets", EntityArgument.players()).executes(context -> {
            Collection<ServerPlayer> targets = EntityArgument.getPlayers(context, "targets");
            for (ServerPlayer player : targets) player.kill();
            // Always names the first target; Minecraft reports a count when more than one entity
            // dies.
            context.getSource().sendSuccess(() -> Component.translatableWithFallback("commands.kill.success.single", "Killed %s", targets.iterator().next().getName().getString()), true);
            return targets.size();
        })));
    }

    /** Creative mode lets the player build instantly (Abilities.instabuild); the client's player learns it too, as the abilities packet tells it. */
    private static int gameMode(CommandContext<CommandSourceStack> context, boolean creative) throws CommandSyntaxException {
        Collection<ServerPlayer> targets = EntityArgument.getPlayers(context, "target");
        Component mode = creative ? Component.translatableWithFallback("gameMode.creative", "Creative Mode") : Component.translatableWithFallback("gameMode.survival", "Survival Mode");
        for (ServerPlayer player : targets) {
            // Only the instabuild flag changes here; Minecraft sets the whole game mode and its
            // abilities.
            player.getAbilities().instabuild = creative;
            LocalPlayer client = Minecraft.getInstance().player;
            if (client != null && client.getUUID().equals(player.getUUID())) client.getAbilities().instabuild = creative;
            // Always the message for another player, even when a player sets their own mode;
            // Minecraft uses a self message then.
            context.getSource().sendSuccess(() -> Component.translatableWithFallback("commands.gamemode.success.other", "Set %s's game mode to %s", player.getName().getString(), mode), true);
        }
        return targets.size();
    }

    private static int replaceItem(CommandContext<CommandSourceStack> context, int count) throws CommandSyntaxException {
        BlockPos pos = BlockPosArgument.getLoadedBlockPos(context, "pos");
        int slot = SlotArgument.getSlot(context, "slot");
        ResourceLocation id = ResourceLocationArgument.getId(context, "item");
        if (!BuiltInRegistries.ITEM.containsKey(id)) throw new SimpleCommandExceptionType(Component.translatableWithFallback("argument.item.id.invalid", "Unknown item '%s'", id)).create();
        if (!(context.getSource().getLevel().getBlockEntity(pos) instanceof Container container)) throw new SimpleCommandExceptionType(Component.translatableWithFallback("commands.item.target.not_a_container", "Target position %s, %s, %s is not a container", pos.getX(), pos.getY(), pos.getZ())).create();
        if (slot >= container.getContainerSize()) throw new SimpleCommandExceptionType(Component.translatableWithFallback("commands.item.target.no_such_slot", "The target does not have slot %s", slot)).create();
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(id), count);
        container.setItem(slot, stack.copy());
        context.getSource().sendSuccess(() -> Component.translatableWithFallback("commands.item.block.set.success", "Replaced a slot at %s, %s, %s with %s", pos.getX(), pos.getY(), pos.getZ(), stack.getHoverName().getString()), true);
        return 1;
    }

    /** Makes the targets operators, or no longer; the players' clients hear of their new level. */
    private static int op(CommandContext<CommandSourceStack> context, boolean op) throws CommandSyntaxException {
        PlayerList players = context.getSource().getServer().getPlayerList();
        int changed = 0;
        for (ServerPlayer player : EntityArgument.getPlayers(context, "targets")) {
            if (players.isOp(player.getGameProfile()) == op) continue;
            if (op) players.op(player.getGameProfile());
            else players.deop(player.getGameProfile());
            changed++;
            context.getSource().sendSuccess(() -> op ? Component.translatableWithFallback("commands.op.success", "Made %s a server operator", player.getName().getString())
                    : Component.translatableWithFallback("commands.deop.success", "Made %s no longer a server operator", player.getName().getString()), true);
        }
        if (changed == 0) throw new SimpleCommandExceptionType(op ? Component.translatableWithFallback("commands.op.failed", "Nothing changed. The player already is an operator")
                : Component.translatableWithFallback("commands.deop.failed", "Nothing changed. The player is not an operator")).create();
        return changed;
    }

    private static int give(CommandContext<CommandSourceStack> context, int count) throws CommandSyntaxException {
        ItemInput item = ItemArgument.getItem(context, "item");
        Collection<ServerPlayer> targets = EntityArgument.getPlayers(context, "targets");
        // What the inventory cannot take is lost in this stub; Minecraft drops it at the player as
        // an item entity.
        for (ServerPlayer player : targets) player.getInventory().add(item.createItemStack(count));
        ItemStack shown = item.createItemStack(count);
        // Always the single-target message naming the first target; Minecraft uses a
        // multiple-target message when more than one player gets the item.
        context.getSource().sendSuccess(() -> Component.translatableWithFallback("commands.give.success.single", "Gave %s [%s] to %s", count, shown.getHoverName().getString(), targets.iterator().next().getName().getString()), true);
        return targets.size();
    }

    /**
     * A roll of the loot table for the players: the stand-in has no vanilla loot tables, so the roll's
     * own loot is empty, and the global loot modifiers, with the level's random, make what it gives.
     */
    private static int giveLoot(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        Collection<ServerPlayer> players = EntityArgument.getPlayers(context, "players");
        ServerLevel level = context.getSource().getLevel();
        LootContext lootContext = new LootContext(level, ResourceLocationArgument.getId(context, "loot_table"), level.random);
        ObjectArrayList<ItemStack> loot = context.getSource().getServer().getLootModifierManager().apply(new ObjectArrayList<>(), lootContext);
        for (ServerPlayer player : players) {
            for (ItemStack stack : loot) player.getInventory().add(stack.copy());
        }
        if (loot.size() == 1) context.getSource().sendSuccess(() -> Component.translatableWithFallback("commands.drop.success.single", "Dropped %s [%s]", loot.get(0).getCount(), loot.get(0).getHoverName().getString()), false);
        else context.getSource().sendSuccess(() -> Component.translatableWithFallback("commands.drop.success.multiple", "Dropped %s items", loot.size()), false);
        return loot.size();
    }

    /** The stand-in's game only runs when the console gives it lines, as a frozen game; this runs that many ticks. */
    private static int step(CommandContext<CommandSourceStack> context, int ticks) {
        context.getSource().getServer().stepGame(ticks);
        context.getSource().sendSuccess(() -> Component.translatableWithFallback("commands.tick.step.success", "Stepping %s tick(s)", ticks), true);
        return 1;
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
