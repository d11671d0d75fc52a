/*
 * Boots the game once through TestGame and checks that the mod's registries hold its entries:
 * sounds, the registrar attachment, an advancement trigger and a loot-modifier codec, each the
 * very object its holder returns. The second test builds blocks and player state with console
 * commands and direct setters. It then saves the server into a temporary folder, starts a new
 * server from that folder, and checks that each value comes back after loading.
 */
package net.fentetia.elemenix;

import static net.fentetia.elemenix.TestGame.blockEntity;
import static net.fentetia.elemenix.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.fentetia.elemenix.common.content.blockentity.AbstractPrinterBlockEntity;
import net.fentetia.elemenix.common.content.blockentity.ElemenicComparatorBlockEntity;
import net.fentetia.elemenix.common.content.blockentity.OutletBlockEntity;
import net.fentetia.elemenix.common.content.blockentity.TankBlockEntity;
import net.fentetia.elemenix.common.system.advancement.MemoriesRegisteredTrigger;
import net.fentetia.elemenix.common.system.loot.WitchLootModifier;
import net.fentetia.elemenix.core.Elemenix;
import net.fentetia.elemenix.register.system.ModAttachments;
import net.fentetia.elemenix.register.system.ModSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BootTest {
    /**
     * Builds an id in the mod's namespace, e.g. id("wrench") is elemenix:wrench.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("elemenix", path);
    }

    @Test
    void modLoadsAndFillsItsRegistries() {
        TestGame.server();
        assertTrue(ModList.get().isLoaded("elemenix"));
        // Each sound id is also the assertion message, so a failure names the missing sound.
        for (String sound : new String[] {"scanning", "wrench", "wrench_record", "registrar", "registrar_finish", "memorizer_placed", "memorizer_remove"}) {
            assertTrue(BuiltInRegistries.SOUND_EVENT.containsKey(id(sound)), sound);
        }
        // assertSame checks identity: the holder must resolve to the instance stored in the
        // registry, not merely to an equal one.
        assertSame(ModSounds.REGISTRAR.get(), BuiltInRegistries.SOUND_EVENT.get(id("registrar")));
        assertSame(ModAttachments.REGISTRAR_COLLECTION.get(), NeoForgeRegistries.ATTACHMENT_TYPES.get(id("registrar_collection")));
        assertSame(MemoriesRegisteredTrigger.TRIGGER.get(), BuiltInRegistries.TRIGGER_TYPES.get(id("memories_registered")));
        assertSame(WitchLootModifier.CODEC, NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get(id("witch_trove")));
        assertTrue(Elemenics.started);
    }

    @Test
    void stoppingSavesTheWorldThatTheNextStartLoads(@TempDir Path world) {
        // freshPlayer empties the inventory first, so the three gunpowder from give land in slot
        // 0, which is checked after the reload.
        TestGame.freshPlayer();
        // The blocks sit at x 2500 to 2503, apart from the positions the other tests build at.
        run("give Player minecraft:gunpowder 3", "registrar Player add minecraft:gunpowder",
                "setblock 2500 64 0 elemenix:elemenic_outlet[facing=east]", "setblock 2501 64 0 elemenix:elemenic_tank",
                "setblock 2502 64 0 elemenix:elemenic_comparator[facing=east]", "setblock 2503 64 0 elemenix:substance_printer",
                "item replace block 2503 64 0 container.8 with elemenix:elemenic_memorizer");
        ((OutletBlockEntity) blockEntity(2500, 64, 0)).setOutputPercent(37);
        ((TankBlockEntity) blockEntity(2501, 64, 0)).receive(Elemenix.FLUMIX, 500);
        ((ElemenicComparatorBlockEntity) blockEntity(2502, 64, 0)).setCriterion(Elemenix.FLUMIX.getIndex(), 3, 2, 1);
        // Saving comes after every setter, so the written world holds the outlet percent, the 500
        // flumix, the criterion and the memorizer in printer slot 8.
        TestGame.server().saveAll(world);
        MinecraftServer next = new MinecraftServer(world);
        ServerLevel level = next.overworld();
        level.load(world);
        // The new player reuses the old player's game profile, so the player list's load finds the
        // same saved player data, with its inventory and registrar attachment.
        ServerPlayer player = new ServerPlayer(next, level, TestGame.player().getGameProfile());
        next.getPlayerList().load(player, world);

        // The outlet's data slot 0 reports the output percent set to 37 before saving.
        assertEquals(37, ((OutletBlockEntity) level.getBlockEntity(new BlockPos(2500, 64, 0))).getDataAccess().get(0));
        assertEquals(500, ((TankBlockEntity) level.getBlockEntity(new BlockPos(2501, 64, 0))).getStored(Elemenix.FLUMIX));
        ElemenicComparatorBlockEntity comparator = (ElemenicComparatorBlockEntity) level.getBlockEntity(new BlockPos(2502, 64, 0));
        // setCriterion took (FLUMIX, 3, 2, 1) as target, rule, threshold and unit; threshold 2 and
        // unit 1 are read from the block entity, while target and rule are checked through the
        // block state below.
        assertEquals(2, comparator.getThreshold());
        assertEquals(1, comparator.getUnit());
        assertSame(TestGame.state(2502, 64, 0), level.getBlockState(new BlockPos(2502, 64, 0)), "target and rule are the state's");
        assertSame(TestGame.item("elemenix:elemenic_memorizer"), ((AbstractPrinterBlockEntity) level.getBlockEntity(new BlockPos(2503, 64, 0))).getItem(8).getItem());
        assertEquals(3, player.getInventory().getItem(0).getCount());
        assertTrue(player.getData(ModAttachments.REGISTRAR_COLLECTION).containsItem(ResourceLocation.parse("minecraft:gunpowder")));
    }
}
