/*
 * Tests three instruments that read blocks for the player. A remote storage is sneak-used onto an
 * infuser, binds to it, and shows its stored amounts in the tooltip. The scanner held in hand
 * draws the targeted block's name and constituents over the world. The scanning storage marks a
 * container as analysable or not and outlines it in a matching colour, and it leaves a blacklisted
 * container unasked. worldText and outlines each render one client frame and then read what the
 * client recorded during it, so every call draws a fresh frame. Each test places its blocks at its
 * own x coordinates.
 */
package net.fentetia.elemenix.common.instrument;

import static net.fentetia.elemenix.TestGame.blockEntity;
import static net.fentetia.elemenix.TestGame.player;
import static net.fentetia.elemenix.TestGame.run;
import static net.fentetia.elemenix.TestGame.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;

import net.fentetia.elemenix.TestGame;
import net.fentetia.elemenix.client.cache.ClientScanningCache;
import net.fentetia.elemenix.common.content.blockentity.DeconstructorBlockEntity;
import net.fentetia.elemenix.common.content.blockentity.InfuserBlockEntity;
import net.fentetia.elemenix.common.system.datacomponent.ElemenicStorage;
import net.fentetia.elemenix.core.Constituents;
import net.fentetia.elemenix.core.Elemenix;
import net.fentetia.elemenix.network.scan.RequestContainerScanPayload;
import net.fentetia.elemenix.register.content.ModBlocks;
import net.fentetia.elemenix.register.system.ModDataComponents;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class StorageAndScannerTest {
    /** The text drawn over the world in a frame. */
    private static List<String> worldText() {
        // The frame is rendered first so that drawnInWorld holds this frame's text and not an
        // older one.
        Minecraft.getInstance().renderFrame();
        return Minecraft.getInstance().font.drawnInWorld;
    }

    private static List<String> outlines() {
        Minecraft.getInstance().renderFrame();
        return Minecraft.getInstance().outlinesInWorld();
    }

    @Test
    void remoteStorageBindsToAnInfuserAndShowsItsStorage() {
        TestGame.freshPlayer();
        run("setblock 1010 64 0 elemenix:elemenic_infuser");
        InfuserBlockEntity infuser = blockEntity(1010, 64, 0);
        // A tank goes into item slot 0 before the infuser receives 300 of TERRIX; the tooltip
        // below expects that 300 in the second of six entries.
        infuser.getItemHandler(null).insertItem(0, new ItemStack(ModBlocks.ELEMENIC_TANK.get()), false);
        infuser.receive(Elemenix.TERRIX, 300);
        // A plain use would take the infuser's target out.
        run("give Player elemenix:remote_elemenic_storage", "> hold 0", "> sneak use 1010 64 0");
        // The bound position includes the dimension, so the expected value names the overworld as
        // well as the block.
        GlobalPos pos = GlobalPos.of(Level.OVERWORLD, new BlockPos(1010, 64, 0));
        assertEquals(Optional.of(pos), player().getMainHandItem().get(ModDataComponents.REMOTE_STORAGE_BINDING).boundPos());

        Minecraft mc = Minecraft.getInstance();
        // The tooltip is built from the client player's own held item, so the binding and the
        // stored amounts must have reached the client.
        List<String> tooltip = mc.player.getMainHandItem().getTooltipLines(Item.TooltipContext.of(mc.level), mc.player, TooltipFlag.NORMAL)
                .stream().map(Component::getString).toList();
        // The expected line comes from ElemenicStorage's own formatter, so the test does not
        // depend on its wording; on failure the whole tooltip is printed.
        assertTrue(tooltip.contains(new ElemenicStorage(new long[] {0, 300, 0, 0, 0, 0}).toComponentFormer().getString()), tooltip.toString());
    }

    @Test
    void scannerInHandShowsTheTargetedBlocksNameAndConstituentsEachTick() {
        TestGame.freshPlayer();
        // The skull and the redstone block sit two blocks apart, and the player looks at the skull
        // first.
        run("setblock 1020 64 0 minecraft:skeleton_skull", "setblock 1022 64 0 minecraft:redstone_block", "give Player elemenix:elemenic_scanner",
                "> hold 0", "> look 1020 64 0");
        // The expected name line is the translated prefix followed directly by the skull's item
        // name, with no separator.
        String name = Component.translatable("status.elemenix.block_name").getString() + stack("minecraft:skeleton_skull", 1).getHoverName().getString();
        Constituents skull = new Constituents(0, 360, 0, 0, 0, 10); // the built-in table's
        // Exactly four lines in this order: name, constituents heading, then the two formatted
        // halves of the skull's constituents.
        assertEquals(List.of(name, Component.translatable("tooltip.elemenix.constituents").getString(), skull.toComponentFormer().getString(),
                skull.toComponentLatter().getString()), worldText());

        run("> look 1022 64 0");
        // Index 1 is read because the name line stays first; for the redstone block the second
        // line is the unanalysable text.
        assertEquals(Component.translatable("tooltip.elemenix.unanalysable").getString(), worldText().get(1));
        // The skull's constituents are gone, so no text from the previous target carries into this
        // frame.
        assertFalse(worldText().contains(skull.toComponentFormer().getString()));
    }

    @Test
    void scanningStorageAsksWhetherTheTargetedContainerHoldsAnythingAnalysable() {
        TestGame.freshPlayer();
        // The hopper gets one gunpowder in container slot 0. The scanning storage is used on the
        // block at 1030 63 0, and the player then looks at the hopper.
        run("setblock 1031 64 0 minecraft:hopper", "item replace block 1031 64 0 container.0 with minecraft:gunpowder 1",
                "give Player elemenix:scanning_storage", "> hold 0", "> use 1030 63 0", "> look 1031 64 0"); // within reach
        BlockPos hopper = new BlockPos(1031, 64, 0);
        // TRUE is a cached answer for this position; the last test shows getHasParseable returns
        // null when no answer is held.
        assertEquals(Boolean.TRUE, ClientScanningCache.getHasParseable(hopper));
        // The outline is the block's box grown by 0.02 on every side, so x from 1031 to 1032
        // becomes 1030.98 to 1032.02.
        assertEquals(List.of("1030.98 63.98 -0.02 to 1032.02 65.02 1.02, colour #FF5AF5CD"), outlines(), "outlined mint");
        // The gunpowder is replaced by a barrier and ten ticks pass before the cache is read
        // again.
        run("item replace block 1031 64 0 container.0 with minecraft:barrier 1", "tick step 10");
        assertEquals(Boolean.FALSE, ClientScanningCache.getHasParseable(hopper));
        // The same box as before, in the other colour for the FALSE answer.
        assertEquals(List.of("1030.98 63.98 -0.02 to 1032.02 65.02 1.02, colour #FFFF1717"), outlines(), "outlined red");
    }

    @Test
    void scanningStorageLeavesABlacklistedContainerUnscanned() {
        TestGame.freshPlayer();
        run("setblock 1041 64 0 elemenix:elemenic_deconstructor");
        ((DeconstructorBlockEntity) blockEntity(1041, 64, 0)).setItem(0, stack("minecraft:gunpowder", 1));
        run("give Player elemenix:scanning_storage", "> hold 0", "> use 1040 63 0", "> look 1041 64 0", "tick step 10");
        BlockPos deconstructor = new BlockPos(1041, 64, 0);
        // Null rather than FALSE: after ten ticks of looking at it, no answer has come back for
        // this position.
        assertNull(ClientScanningCache.getHasParseable(deconstructor), "the client does not ask");
        // The request is sent by hand to check the server side on its own.
        PacketDistributor.sendToServer(new RequestContainerScanPayload(deconstructor));
        // The server answers FALSE even though the same gunpowder gave TRUE in the hopper.
        assertEquals(Boolean.FALSE, ClientScanningCache.getHasParseable(deconstructor), "the server does not scan it");
    }
}
