package net.fentetia.elemenix.register.system;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public class ModTags {
    /** Items that hold a potion (POTION_CONTENTS) whose value counts toward theirs. */
    public static final TagKey<Item> POTIONLIKE = item("potionlike");
    /** Items that are unanalysable whatever their mappings or recipes say. */
    public static final TagKey<Item> STRICTLY_UNANALYSABLE = item("strictly_unanalysable");

    private static TagKey<Item> item(String name) {
        return TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("elemenix", name));
    }
}
