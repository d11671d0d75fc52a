package net.fentetia.elemenix.register.system;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class ModTags {
    /** Items that hold a potion (POTION_CONTENTS) whose value counts toward theirs. */
    public static final TagKey<Item> POTIONLIKE = item("potionlike");
    /** Items that are unanalysable whatever their mappings or recipes say. */
    public static final TagKey<Item> STRICTLY_UNANALYSABLE = item("strictly_unanalysable");

    /** Items the deconstructor's hopper face refuses. */
    public static final TagKey<Item> IGNORED_BY_DECONSTRUCTOR_INPUT = item("ignored_by_deconstructor_input");
    /** Items the metallurgical activator can give another item's look. */
    public static final TagKey<Item> IMITFORGABLE = item("imitforgable");
    /** Items that change a memorizer's style (the dyes). */
    public static final TagKey<Item> MEMORIZER_STYLE_MATERIALS = item("memorizer_style_materials");
    /** Items the registrar screen and /registrar leave out. */
    public static final TagKey<Item> REGISTRAR_HIDDEN = item("registrar_hidden");
    /** Items /elemenicsexport ignored leaves out. */
    public static final TagKey<Item> COMMAND_IGNORED = item("command_ignored");
    /** Spawn eggs; /elemenicsexport spawneggs lists the ones not in it. */
    public static final TagKey<Item> SPAWN_EGGS = item("spawn_eggs");
    /** Items the analyzer neither takes apart nor remembers. */
    public static final TagKey<Item> ANALYZER_UNRECORDABLE = item("analyzer_unrecordable");
    /** Items whose look can not be imitforged onto another. */
    public static final TagKey<Item> IMITFORGING_APPEARANCE_FORBIDDEN = item("imitforging_appearance_forbidden");

    /** Blocks that take elements in: a channel points its output into them. */
    public static final TagKey<Block> ELEMENIX_INPUT_BLOCKS = block("elemenix_input_blocks");
    /** Blocks that give elements out: an outlet goes on them. */
    public static final TagKey<Block> ELEMENIX_OUTPUT_BLOCKS = block("elemenix_output_blocks");
    /** The outlets. */
    public static final TagKey<Block> ELEMENIC_OUTLET_BLOCKS = block("elemenic_outlet_blocks");

    /** Containers the scanning storage does not scan. */
    public static final TagKey<Block> SCAN_BLACKLISTED = block("scan_blacklisted");

    private static TagKey<Block> block(String name) {
        return TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("elemenix", name));
    }

    private static TagKey<Item> item(String name) {
        return TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("elemenix", name));
    }
}
