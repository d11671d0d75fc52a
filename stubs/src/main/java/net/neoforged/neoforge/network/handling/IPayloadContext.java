// Stand-in for NeoForge's IPayloadContext: what a payload handler knows about the payload's
// arrival: the player it concerns, a way to answer, and the main thread to run work on.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** On the server the sending ServerPlayer; on the client the client's own player. */
    Player player();

    /** Sends a payload back the way this one came. */
    void reply(CustomPacketPayload payload);

    /** Runs the task on the main thread; the stand-in's handlers already run there, so at once. */
    CompletableFuture<Void> enqueueWork(Runnable task);
}
