package net.fentetia.elemenix;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fentetia.elemenix.common.system.advancement.MemoriesRegisteredTrigger;
import net.fentetia.elemenix.common.system.loot.WitchLootModifier;
import net.fentetia.elemenix.register.system.ModAttachments;
import net.fentetia.elemenix.register.system.ModSounds;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.Test;

class BootTest {
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("elemenix", path);
    }

    @Test
    void modLoadsAndFillsItsRegistries() {
        TestGame.server();
        assertTrue(ModList.get().isLoaded("elemenix"));
        for (String sound : new String[] {"scanning", "wrench", "wrench_record", "registrar", "registrar_finish", "memorizer_placed", "memorizer_remove"}) {
            assertTrue(BuiltInRegistries.SOUND_EVENT.containsKey(id(sound)), sound);
        }
        assertSame(ModSounds.REGISTRAR.get(), BuiltInRegistries.SOUND_EVENT.get(id("registrar")));
        assertSame(ModAttachments.REGISTRAR_COLLECTION.get(), NeoForgeRegistries.ATTACHMENT_TYPES.get(id("registrar_collection")));
        assertSame(MemoriesRegisteredTrigger.TRIGGER.get(), BuiltInRegistries.TRIGGER_TYPES.get(id("memories_registered")));
        assertSame(WitchLootModifier.CODEC, NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get(id("witch_trove")));
        assertTrue(Elemenics.started);
    }
}
