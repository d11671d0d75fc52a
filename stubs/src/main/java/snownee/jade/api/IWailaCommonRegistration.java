// Stand-in for Jade's IWailaCommonRegistration: registers providers of the data the server sends for a block.
package snownee.jade.api;

import net.minecraft.world.level.block.Block;

public interface IWailaCommonRegistration {
    /** For the blocks that are instances of blockClass. */
    void registerBlockDataProvider(IServerDataProvider<BlockAccessor> dataProvider, Class<? extends Block> blockClass);
}
