package net.fentetia.elemenix.common.util;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.ModList;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public final class ModUtils {
    private static final String[] SUFFIXES = {"K", "M", "B", "T", "Q"};

    private ModUtils() {}

    /**
     * The short form of a value: up to 9999 as is, then with a suffix per thousand and at most
     * two decimals, e.g. 12345 gives "12.35K" and 1500000 gives "1.5M".
     */
    public static String formatNumber(long value) {
        if (Math.abs(value) < 10_000) return Long.toString(value);
        double scaled = value;
        int suffix = -1;
        while (Math.abs(scaled) >= 1000 && suffix < SUFFIXES.length - 1) {
            scaled /= 1000;
            suffix++;
        }
        String digits = String.format(java.util.Locale.ROOT, "%.2f", scaled).replaceAll("\\.?0+$", "");
        return digits + SUFFIXES[suffix];
    }

    /** The registered item of an id such as "minecraft:stone", or null if there is none. */
    @Nullable
    public static Item getItemFromString(String id) {
        ResourceLocation location = ResourceLocation.tryParse(id);
        if (location == null || !BuiltInRegistries.ITEM.containsKey(location)) return null;
        return BuiltInRegistries.ITEM.get(location);
    }

    /** Sends particles around a point to the players that see it. */
    public static void spawnParticles(ServerLevel level, ParticleOptions type, double x, double y, double z, double dx, double dy, double dz, int count, double speed) {
        level.sendParticles(type, x, y, z, count, dx, dy, dz, speed);
    }

    /** Whether the player can still reach the block entity, as a container's menu requires. */
    public static boolean isWithinInteractionRange(Player player, BlockEntity blockEntity) {
        return Container.stillValidBlockEntity(blockEntity, player);
    }

    /**
     * The first stack of the item in the player's curio slots of that type, or EMPTY if there is
     * none (or Curios gives the player no such slots).
     */
    public static ItemStack findItemInCuriosSlot(Player player, String slot, Item item) {
        IDynamicStackHandler stacks = CuriosApi.getCuriosInventory(player).flatMap(handler -> handler.getStacksHandler(slot))
                .map(ICurioStacksHandler::getStacks).orElse(null);
        if (stacks == null) return ItemStack.EMPTY;
        for (int i = 0; i < stacks.getSlots(); i++) {
            if (stacks.getStackInSlot(i).is(item)) return stacks.getStackInSlot(i);
        }
        return ItemStack.EMPTY;
    }

    /**
     * Moves the stack into the first empty curio slot of that type; false, with the stack left as
     * it is, when there is none.
     */
    public static boolean tryEquipToCurios(Player player, ItemStack stack, String slot) {
        IDynamicStackHandler stacks = CuriosApi.getCuriosInventory(player).flatMap(handler -> handler.getStacksHandler(slot))
                .map(ICurioStacksHandler::getStacks).orElse(null);
        if (stacks == null || stack.isEmpty()) return false;
        for (int i = 0; i < stacks.getSlots(); i++) {
            if (stacks.getStackInSlot(i).isEmpty()) {
                stacks.setStackInSlot(i, stack.split(stack.getCount()));
                return true;
            }
        }
        return false;
    }

    /** A label in the colour, followed by each value (a component as it is, anything else in white). */
    public static MutableComponent labeledText(String key, int colour, Object... values) {
        MutableComponent line = Component.translatable(key).withColor(colour);
        for (Object value : values) {
            line.append(value instanceof Component component ? component : Component.literal(String.valueOf(value)).withColor(0xFFFFFFFF));
        }
        return line;
    }

    /** The text, cut and ended with "..." if it is wider than the width. */
    public static String truncateToWidth(Font font, String text, int width) {
        if (font.width(text) <= width) return text;
        return font.plainSubstrByWidth(text, Math.max(0, width - font.width("..."))) + "...";
    }

    /** Whether the player may use the developer tools: an operator (permission level 2), on either side. */
    public static boolean isDeveloper(Player player) {
        return player.hasPermissions(2);
    }

    /** Whether the mod runs on this game's server; an integrated server shares the mod list. */
    public static boolean hasServerMod(String modId) {
        return ModList.get().isLoaded(modId);
    }
}
