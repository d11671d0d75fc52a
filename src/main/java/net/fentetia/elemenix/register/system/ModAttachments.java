/*
 * Declares the mod's data attachment types and hooks their deferred register onto the mod event
 * bus through register, which must happen before the registries are built.
 */
package net.fentetia.elemenix.register.system;

import java.util.function.Supplier;

import net.fentetia.elemenix.common.system.attachment.RegistrarCollection;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class ModAttachments {
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS = DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "elemenix");

    /**
     * Each holder starts with RegistrarCollection.empty(), the value is saved through CODEC, and
     * copyOnDeath carries it over when a player respawns.
     */
    public static final Supplier<AttachmentType<RegistrarCollection>> REGISTRAR_COLLECTION = ATTACHMENTS.register(
            "registrar_collection", () -> AttachmentType.builder(RegistrarCollection::empty)
                    .serialize(RegistrarCollection.CODEC).copyOnDeath().build());

    public static void register(IEventBus bus)
    {
        ATTACHMENTS.register(bus);
    }
}
