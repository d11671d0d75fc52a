package net.fentetia.elemenix.common.util;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.ModList;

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

    /** Whether the mod runs on this game's server; an integrated server shares the mod list. */
    public static boolean hasServerMod(String modId) {
        return ModList.get().isLoaded(modId);
    }
}
