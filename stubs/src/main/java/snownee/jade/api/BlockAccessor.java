// Stand-in for Jade's BlockAccessor: the block looked at. On the server its block entity is the
// server's; on the client it is the client's, and getServerData holds what the server sent.
package snownee.jade.api;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface BlockAccessor {
    @Nullable BlockEntity getBlockEntity();

    CompoundTag getServerData();
}
