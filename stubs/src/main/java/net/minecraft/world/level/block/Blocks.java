// Stand-in for Minecraft's Blocks: the vanilla blocks behind the vanilla items the stand-in declares,
// and the crafting table.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class Blocks {
    public static final Block AIR = register("air", new Block(Block.Properties.of().air()));
    /**
     * The skulls, heads and shulker box here are plain blocks with no block entity, while
     * Minecraft's versions are entity blocks whose block entities hold their data or contents.
     */
    public static final Block SKELETON_SKULL = register("skeleton_skull", new Block(Block.Properties.of()));
    public static final Block WITHER_SKELETON_SKULL = register("wither_skeleton_skull", new Block(Block.Properties.of()));
    public static final Block ZOMBIE_HEAD = register("zombie_head", new Block(Block.Properties.of()));
    public static final Block PLAYER_HEAD = register("player_head", new Block(Block.Properties.of()));
    public static final Block CREEPER_HEAD = register("creeper_head", new Block(Block.Properties.of()));
    public static final Block DRAGON_HEAD = register("dragon_head", new Block(Block.Properties.of()));
    public static final Block PIGLIN_HEAD = register("piglin_head", new Block(Block.Properties.of()));
    public static final Block REDSTONE_WIRE = register("redstone_wire", new RedStoneWireBlock(Block.Properties.of().replaceable()));
    public static final Block NETHER_WART = register("nether_wart", new Block(Block.Properties.of()));
    public static final Block REDSTONE_BLOCK = register("redstone_block", new PoweredBlock(Block.Properties.of()));
    public static final Block SHULKER_BOX = register("shulker_box", new ShulkerBoxBlock(null));
    public static final Block HOPPER = register("hopper", new HopperBlock(Block.Properties.of()));
    public static final Block CRAFTING_TABLE = register("crafting_table", new CraftingTableBlock(Block.Properties.of()));

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, name, block);
    }
}
