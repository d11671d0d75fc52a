// Stand-in for Minecraft's EntityType: a kind of entity, kept in the entity_type registry; the
// stand-in registers one for each spawn egg in items.txt (see Bootstrap).
package net.minecraft.world.entity;

import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;

public class EntityType<T extends Entity> {
    public Stream<TagKey<EntityType<?>>> getTags() { return BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(this).tags().stream(); }

    public Component getDescription() {
        return Component.translatable(BuiltInRegistries.ENTITY_TYPE.getKey(this).toLanguageKey("entity"));
    }
}
