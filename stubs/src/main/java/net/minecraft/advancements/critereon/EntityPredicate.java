// Stand-in for Minecraft's EntityPredicate: the codec of a criterion's "player" condition.
package net.minecraft.advancements.critereon;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public class EntityPredicate {
    public static final Codec<ContextAwarePredicate> ADVANCEMENT_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.optionalFieldOf("name").forGetter(ContextAwarePredicate::name)
    ).apply(instance, ContextAwarePredicate::new));
}
