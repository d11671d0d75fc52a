// Stand-in for Minecraft's ClientLevel: the client's mirror of the server's level, kept by the
// block updates and block entity packets the server sends.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final RecipeManager recipeManager = new RecipeManager();

    public ClientLevel() {
        super(true);
    }

    @Override public MinecraftServer getServer() { return null; }

    /** Filled with the server's recipes when the client joins and after each reload. */
    @Override public RecipeManager getRecipeManager() { return recipeManager; }

    /** A block state the server sent. */
    public void applyBlockUpdate(BlockPos pos, BlockState state) { setBlock(pos, state, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE); }

    /** A block entity's update tag the server sent. */
    public void applyBlockEntityData(ClientboundBlockEntityDataPacket packet) {
        BlockEntity blockEntity = getBlockEntity(packet.getPos());
        if (blockEntity != null) blockEntity.handleUpdateTag(packet.getTag(), registryAccess());
    }
}
