// Stand-in for FML's EffectiveSide: the logical side of the running code. Client and server share
// one thread in the stand-in host, which marks client-side work with runAs.
package net.neoforged.fml.util.thread;

import net.neoforged.fml.LogicalSide;

public class EffectiveSide {
    private static final ThreadLocal<LogicalSide> SIDE = ThreadLocal.withInitial(() -> LogicalSide.SERVER);

    public static LogicalSide get() { return SIDE.get(); }

    public static void runAs(LogicalSide side, Runnable work) {
        LogicalSide before = SIDE.get();
        SIDE.set(side);
        try {
            work.run();
        } finally {
            SIDE.set(before);
        }
    }
}
