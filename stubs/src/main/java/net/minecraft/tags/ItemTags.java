// Stand-in for Minecraft's ItemTags: the vanilla item tags the mod names. Their members come from
// the data packs' tags/item files.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> PLANKS = bind("planks");
    public static final TagKey<Item> AXES = bind("axes");
    public static final TagKey<Item> TRIM_MATERIALS = bind("trim_materials");

    private ItemTags() {}

    private static TagKey<Item> bind(String name) {
        return TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace(name));
    }
}
