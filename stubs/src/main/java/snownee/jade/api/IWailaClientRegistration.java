// Stand-in for Jade's IWailaClientRegistration: registers the providers of a block's tooltip lines.
package snownee.jade.api;

import net.minecraft.world.level.block.Block;

public interface IWailaClientRegistration {
    /** For the blocks that are instances of blockClass. */
    void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass);
}
