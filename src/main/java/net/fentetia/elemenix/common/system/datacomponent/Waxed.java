/*
 * Records whether a memorizer is waxed and which player did it, by UUID and name. The codec stores
 * the UUID as its string form. unwaxed and waxedBy build the two usual states, and isOwnedBy
 * compares only the UUID.
 */
package net.fentetia.elemenix.common.system.datacomponent;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

/**
 * Whether a memorizer is waxed (read-only), and by whom. A waxed memorizer with no owner is
 * permanent.
 */
public record Waxed(boolean waxed, Optional<UUID> ownerUuid, Optional<String> ownerName) {
    /**
     * A string that is not a UUID makes fromString throw while decoding.
     */
    private static final Codec<UUID> UUID_CODEC = Codec.STRING.xmap(UUID::fromString, UUID::toString);

    public static final Codec<Waxed> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.BOOL.fieldOf("waxed").forGetter(Waxed::waxed),
            UUID_CODEC.optionalFieldOf("ownerUuid").forGetter(Waxed::ownerUuid),
            Codec.STRING.optionalFieldOf("ownerName").forGetter(Waxed::ownerName))
            .apply(instance, Waxed::new));

    public static Waxed unwaxed() {
        return new Waxed(false, Optional.empty(), Optional.empty());
    }

    public static Waxed waxedBy(Player player) {
        return new Waxed(true, Optional.of(player.getUUID()), Optional.of(player.getGameProfile().getName()));
    }

    public boolean hasOwner() {
        return this.ownerUuid.isPresent();
    }

    public boolean isOwnedBy(Player player) {
        // With no owner this is false, so an ownerless waxed memorizer matches no player.
        return this.ownerUuid.map(player.getUUID()::equals).orElse(false);
    }
}
