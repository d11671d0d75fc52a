// Stand-in for Minecraft's Items: the vanilla items the mod names, registered at bootstrap.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.component.Fireworks;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item BARRIER = register("barrier", new Item(new Item.Properties()));
    public static final Item SHULKER_BOX = register(Blocks.SHULKER_BOX, new Item.Properties().stacksTo(1).component(DataComponents.CONTAINER, ItemContainerContents.EMPTY));
    public static final Item HOPPER = register(Blocks.HOPPER, new Item.Properties());
    public static final Item ARMADILLO_SCUTE = register("armadillo_scute", new Item(new Item.Properties()));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item GOLD_NUGGET = register("gold_nugget", new Item(new Item.Properties()));
    public static final Item FEATHER = register("feather", new Item(new Item.Properties()));
    public static final Item GUNPOWDER = register("gunpowder", new Item(new Item.Properties()));
    /**
     * A plain BlockItem here, where the game uses an ItemNameBlockItem for redstone; the same
     * holds for nether wart below.
     */
    public static final Item REDSTONE = register(Blocks.REDSTONE_WIRE, "redstone", new Item.Properties());
    public static final Item REDSTONE_BLOCK = register(Blocks.REDSTONE_BLOCK, new Item.Properties());
    public static final Item PAPER = register("paper", new Item(new Item.Properties()));
    public static final Item GLOWSTONE_DUST = register("glowstone_dust", new Item(new Item.Properties()));
    public static final Item WHITE_DYE = dye(DyeColor.WHITE);
    public static final Item ORANGE_DYE = dye(DyeColor.ORANGE);
    public static final Item MAGENTA_DYE = dye(DyeColor.MAGENTA);
    public static final Item LIGHT_BLUE_DYE = dye(DyeColor.LIGHT_BLUE);
    public static final Item YELLOW_DYE = dye(DyeColor.YELLOW);
    public static final Item LIME_DYE = dye(DyeColor.LIME);
    public static final Item PINK_DYE = dye(DyeColor.PINK);
    public static final Item GRAY_DYE = dye(DyeColor.GRAY);
    public static final Item LIGHT_GRAY_DYE = dye(DyeColor.LIGHT_GRAY);
    public static final Item CYAN_DYE = dye(DyeColor.CYAN);
    public static final Item PURPLE_DYE = dye(DyeColor.PURPLE);
    public static final Item BLUE_DYE = dye(DyeColor.BLUE);
    public static final Item BROWN_DYE = dye(DyeColor.BROWN);
    public static final Item GREEN_DYE = dye(DyeColor.GREEN);
    public static final Item RED_DYE = dye(DyeColor.RED);
    public static final Item BLACK_DYE = dye(DyeColor.BLACK);
    public static final Item BUNDLE = register("bundle", new BundleItem(new Item.Properties().stacksTo(1).component(DataComponents.BUNDLE_CONTENTS, BundleContents.EMPTY)));
    public static final Item NETHER_WART = register(Blocks.NETHER_WART, "nether_wart", new Item.Properties());
    /**
     * A plain Item here, where the game uses PotionItem, so none of the game's drinking behaviour
     * runs in this stub.
     */
    public static final Item POTION = register("potion", new Item(new Item.Properties().stacksTo(1).component(DataComponents.POTION_CONTENTS, PotionContents.EMPTY)));
    /**
     * The skulls and heads are plain BlockItems in this stub, while the game uses
     * StandingAndWallBlockItem, which can also place the wall variant of the block.
     */
    public static final Item SKELETON_SKULL = register(Blocks.SKELETON_SKULL, new Item.Properties().component(DataComponents.RARITY, Rarity.UNCOMMON));
    public static final Item WITHER_SKELETON_SKULL = register(Blocks.WITHER_SKELETON_SKULL, new Item.Properties().component(DataComponents.RARITY, Rarity.RARE));
    public static final Item PLAYER_HEAD = register(Blocks.PLAYER_HEAD, new Item.Properties().component(DataComponents.RARITY, Rarity.UNCOMMON));
    public static final Item ZOMBIE_HEAD = register(Blocks.ZOMBIE_HEAD, new Item.Properties().component(DataComponents.RARITY, Rarity.UNCOMMON));
    public static final Item CREEPER_HEAD = register(Blocks.CREEPER_HEAD, new Item.Properties().component(DataComponents.RARITY, Rarity.UNCOMMON));
    public static final Item DRAGON_HEAD = register(Blocks.DRAGON_HEAD, new Item.Properties().component(DataComponents.RARITY, Rarity.EPIC));
    public static final Item PIGLIN_HEAD = register(Blocks.PIGLIN_HEAD, new Item.Properties().component(DataComponents.RARITY, Rarity.UNCOMMON));
    public static final Item FIRE_CHARGE = register("fire_charge", new Item(new Item.Properties()));
    /**
     * A plain Item here, where the game uses FireworkRocketItem; only the default fireworks
     * component matches.
     */
    public static final Item FIREWORK_ROCKET = register("firework_rocket", new Item(new Item.Properties().component(DataComponents.FIREWORKS, new Fireworks(1, List.of()))));
    public static final Item FIREWORK_STAR = register("firework_star", new Item(new Item.Properties()));
    public static final Item RABBIT_FOOT = register("rabbit_foot", new Item(new Item.Properties()));
    /**
     * These three are plain Items with just durability and rarity, where the game uses
     * AnimalArmorItem, ShieldItem and ElytraItem.
     */
    public static final Item WOLF_ARMOR = register("wolf_armor", new Item(new Item.Properties().durability(64)));
    public static final Item SHIELD = register("shield", new Item(new Item.Properties().durability(336)));
    public static final Item ELYTRA = register("elytra", new Item(new Item.Properties().durability(432).component(DataComponents.RARITY, Rarity.EPIC)));
    public static final Item PHANTOM_MEMBRANE = register("phantom_membrane", new Item(new Item.Properties()));
    public static final Item HONEYCOMB = register("honeycomb", new Item(new Item.Properties()));

    private static Item dye(DyeColor color) {
        return register(color.getName() + "_dye", new DyeItem(color, new Item.Properties()));
    }

    /** A block's item, named like the block. */
    private static Item register(Block block, Item.Properties properties) {
        return register(BuiltInRegistries.BLOCK.getKey(block).getPath(), new BlockItem(block, properties));
    }

    private static Item register(Block block, String name, Item.Properties properties) {
        return register(name, new BlockItem(block, properties));
    }

    protected static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, name, item);
    }
}
