/*
 * Exercises the tank in the test game: storage carried through breaking and placing, redstone
 * disabling, drops in survival and creative, and ReceptacleHelper reads, writes and saturating
 * multiplication. Stored amounts are compared as six-long arrays; the assertions put terrix at
 * index 1, flumix at 2 and arcanix at 5.
 */
package net.fentetia.elemenix.common.content;

import static net.fentetia.elemenix.TestGame.blockEntity;
import static net.fentetia.elemenix.TestGame.player;
import static net.fentetia.elemenix.TestGame.run;
import static net.fentetia.elemenix.TestGame.state;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fentetia.elemenix.TestGame;
import net.fentetia.elemenix.client.screen.TankScreen;
import net.fentetia.elemenix.common.content.block.TankBlock;
import net.fentetia.elemenix.common.content.blockentity.TankBlockEntity;
import net.fentetia.elemenix.common.content.item.StorageItem;
import net.fentetia.elemenix.common.system.transfer.ReceptacleHelper;
import net.fentetia.elemenix.core.Elemenix;
import net.fentetia.elemenix.register.content.ModBlocks;
import net.fentetia.elemenix.register.content.ModItems;
import net.fentetia.elemenix.register.system.ModStats;
import net.minecraft.client.Minecraft;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.Test;

class TankTest {
    @Test
    void tankKeepsItsStorageThroughBreakingAndPlacing() {
        TestGame.freshPlayer();
        run("setblock 100 64 0 elemenix:elemenic_tank");
        TankBlockEntity tank = blockEntity(100, 64, 0);
        tank.receive(Elemenix.TERRIX, 500);
        tank.receive(Elemenix.ARCANIX, 7);

        // Using the tank opens a TankScreen and counts one TANK_INTERACTIONS stat.
        run("> use 100 64 0");
        assertInstanceOf(TankScreen.class, Minecraft.getInstance().screen);
        assertEquals(1, player().getStat(ModStats.TANK_INTERACTIONS.get()));

        // The screen is closed before breaking, and ten ticks pass so the drop ends up in
        // inventory slot 0.
        run("> close", "> break 100 64 0", "tick step 10");
        ItemStack drop = player().getInventory().getItem(0);
        assertTrue(drop.is(ModBlocks.ELEMENIC_TANK.get().asItem()));
        // The drop's data holds the exact amounts, and its tooltip has more than two lines.
        assertArrayEquals(new long[] {0, 500, 0, 0, 0, 7}, TankBlock.getStoredElemenix(drop));
        assertTrue(drop.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL).size() > 2);

        // Placing it at y 70 from hotbar slot 0 makes a tank with the same 500 terrix and 7
        // arcanix.
        run("> hold 0", "> place 100 70 0");
        TankBlockEntity placed = blockEntity(100, 70, 0);
        assertEquals(500, placed.getStored(Elemenix.TERRIX));
        assertEquals(7, placed.getStored(Elemenix.ARCANIX));
    }

    @Test
    void redstoneDisablesTheTankAndRefusesReceiving() {
        // The redstone block at 103 64 0 sits beside the tank, so the tank is powered from the
        // moment both are placed.
        run("setblock 102 64 0 elemenix:elemenic_tank", "setblock 103 64 0 minecraft:redstone_block");
        TankBlockEntity tank = blockEntity(102, 64, 0);
        assertTrue(state(102, 64, 0).getValue(TankBlock.DISABLED));
        // A disabled tank refuses to receive, and receive returns 0 as the amount taken, but
        // extracting is still allowed.
        assertFalse(tank.canReceive(Elemenix.ORGANIX));
        assertEquals(0, tank.receive(Elemenix.ORGANIX, 10));
        assertTrue(tank.canExtract(Elemenix.ORGANIX));

        // Removing the redstone clears DISABLED, and receive takes all 10 again.
        run("setblock 103 64 0 minecraft:air");
        assertFalse(state(102, 64, 0).getValue(TankBlock.DISABLED));
        assertEquals(10, tank.receive(Elemenix.ORGANIX, 10));
    }

    @Test
    void emptyTankDropsAPlainItemThatStacks() {
        TestGame.freshPlayer();
        run("setblock 104 64 0 elemenix:elemenic_tank", "> break 104 64 0", "tick step 10");
        ItemStack drop = player().getInventory().getItem(0);
        assertTrue(drop.is(ModBlocks.ELEMENIC_TANK.get().asItem()));
        // An empty patch means the drop carries no extra components, so it matches, and stacks
        // with, a plain tank item.
        assertTrue(drop.getComponentsPatch().isEmpty());
    }

    @Test
    void creativeBreakDropsOnlyAFilledTank() {
        TestGame.freshPlayer();
        // Both tanks are placed in creative mode, and only the one at 108 gets 40 flumix.
        run("gamemode creative Player", "setblock 106 64 0 elemenix:elemenic_tank", "setblock 108 64 0 elemenix:elemenic_tank");
        TankBlockEntity filled = blockEntity(108, 64, 0);
        filled.receive(Elemenix.FLUMIX, 40);
        run("> break 106 64 0", "tick step 10");
        // The inventory is checked between the two breaks, so a drop from the empty tank cannot be
        // mistaken for the filled one's.
        boolean emptyDropped = !player().getInventory().isEmpty();
        run("> break 108 64 0", "tick step 10", "gamemode survival Player");
        assertFalse(emptyDropped);
        // The filled tank's drop lands in slot 0 with its 40 flumix at index 2.
        assertArrayEquals(new long[] {0, 0, 40, 0, 0, 0}, TankBlock.getStoredElemenix(player().getInventory().getItem(0)));
    }

    @Test
    void receptacleHelperReadsAndWritesTanksAndStorageItems() {
        TestGame.server();
        ItemStack tank = new ItemStack(ModBlocks.ELEMENIC_TANK.get());
        ItemStack storage = new ItemStack(ModItems.ELEMENIC_STORAGE.get());
        assertTrue(ReceptacleHelper.isEmpty(tank) && ReceptacleHelper.isEmpty(storage));
        // setStored works on both the tank block item and the storage item, and the storage item's
        // own data reads back the same array.
        ReceptacleHelper.setStored(tank, new long[] {1, 2, 3, 4, 5, 6});
        ReceptacleHelper.setStored(storage, new long[] {6, 5, 4, 3, 2, 1});
        assertArrayEquals(new long[] {1, 2, 3, 4, 5, 6}, ReceptacleHelper.getStored(tank));
        assertArrayEquals(new long[] {6, 5, 4, 3, 2, 1}, StorageItem.getOrCreateData(storage).elemenix());
        // Long.MAX_VALUE / 2 + 1 is 2^62, and doubling it gives 2^63, which overflows a long, so
        // the result is held at Long.MAX_VALUE instead of wrapping negative.
        assertEquals(Long.MAX_VALUE, ReceptacleHelper.multiplySaturated(Long.MAX_VALUE / 2 + 1, 2));
    }
}
