/*
 * Remembers the result of only the latest scan.
 */
package net.fentetia.elemenix.client.cache;

import net.minecraft.core.BlockPos;

public class ClientScanningCache {

    private static BlockPos pos;
    private static boolean hasParseable;

    public static void update(BlockPos scanPos, boolean parseable) {
        pos = scanPos;
        hasParseable = parseable;
    }

    public static Boolean getHasParseable(BlockPos queryPos) {
        // Returns null before any update or for any other position.
        return pos != null && pos.equals(queryPos) ? hasParseable : null;
    }
}
