/*
 * Places an outlet and channels as the player through console input, then checks how a placed
 * channel sets its FACING (output) and INPUT sides from its neighbours and how it reacts when the
 * receiver goes. The second test calls ChannelBlock.shouldPlaceOver directly to check which held
 * item goes onto which block.
 */
package net.fentetia.elemenix.common.content;

import static net.fentetia.elemenix.TestGame.run;
import static net.fentetia.elemenix.TestGame.state;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fentetia.elemenix.TestGame;
import net.fentetia.elemenix.common.content.block.ChannelBlock;
import net.fentetia.elemenix.register.content.ModBlocks;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ChannelTest {
    @Test
    void placedChannelTurnsFromItsSourceToItsReceiver() {
        TestGame.freshPlayer();
        // Layout: deconstructor at x 110, outlet placed at 111 on its east side, channel at 112,
        // and a tank at 112 64 1, which is south of the channel since z grows southward.
        run("give Player elemenix:elemenic_outlet", "give Player elemenix:elemenic_channel 2",
                "setblock 110 64 0 elemenix:elemenic_deconstructor", "setblock 112 64 1 elemenix:elemenic_tank",
                "> hold 0", "> place 111 64 0 east", "> hold 1", "> place 112 64 0 east");
        // The output bends south, to the tank beside it; the input stays on the outlet.
        assertEquals(Direction.SOUTH, state(112, 64, 0).getValue(ChannelBlock.FACING));
        // WEST points back at the outlet at 111, the source the channel was placed against.
        assertEquals(Direction.WEST, state(112, 64, 0).getValue(ChannelBlock.INPUT));

        run("setblock 112 64 1 minecraft:air");
        // With no receiver to the south, the output falls back to east, the direction it was
        // placed in.
        assertEquals(Direction.EAST, state(112, 64, 0).getValue(ChannelBlock.FACING), "straightens when the receiver goes");
        // Slot 1 still holds the second of the two channels; the new tank at 113 64 1 again sits
        // south of it.
        run("setblock 113 64 1 elemenix:elemenic_tank", "> place 113 64 0 east");
        assertEquals(Direction.SOUTH, state(113, 64, 0).getValue(ChannelBlock.FACING));
        assertEquals(Direction.WEST, state(113, 64, 0).getValue(ChannelBlock.INPUT), "takes the channel before it as its source");
    }

    @Test
    void heldChannelsAndOutletsGoOntoTheBlocksThatTakeThem() {
        TestGame.server();
        ItemStack channel = new ItemStack(ModBlocks.ELEMENIC_CHANNEL.get());
        ItemStack outlet = new ItemStack(ModBlocks.ELEMENIC_OUTLET.get());
        var tank = ModBlocks.ELEMENIC_TANK.get().defaultBlockState();
        var deconstructor = ModBlocks.ELEMENIC_DECONSTRUCTOR.get().defaultBlockState();
        // A channel goes over a tank or an outlet but not a deconstructor; an outlet goes over a
        // deconstructor but not a geological simulator.
        assertTrue(ChannelBlock.shouldPlaceOver(tank, channel));
        assertTrue(ChannelBlock.shouldPlaceOver(ModBlocks.ELEMENIC_OUTLET.get().defaultBlockState(), channel));
        assertFalse(ChannelBlock.shouldPlaceOver(deconstructor, channel));
        assertTrue(ChannelBlock.shouldPlaceOver(deconstructor, outlet));
        assertFalse(ChannelBlock.shouldPlaceOver(ModBlocks.GEOLOGICAL_SIMULATOR.get().defaultBlockState(), outlet));
    }
}
