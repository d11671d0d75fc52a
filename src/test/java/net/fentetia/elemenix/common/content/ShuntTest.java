/*
 * Places groups of six shunts with filters 0 to 5 and checks how they bind into one group that
 * pools its storage. It also checks that a duplicate filter or a broken member unbinds the group,
 * and that placing a shunt records who placed it. group builds the grid by command and shunt maps
 * the same index to a position, so shunt(x, i) is the shunt with filter i.
 */
package net.fentetia.elemenix.common.content;

import static net.fentetia.elemenix.TestGame.blockEntity;
import static net.fentetia.elemenix.TestGame.run;
import static net.fentetia.elemenix.TestGame.state;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.fentetia.elemenix.TestGame;
import net.fentetia.elemenix.common.content.block.ShuntBlock;
import net.fentetia.elemenix.common.content.blockentity.ShuntBlockEntity;
import net.fentetia.elemenix.core.Elemenix;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

/**
 * Six shunts facing up, in a 3 by 2 grid on the ground, filters 0 to 5.
 */
class ShuntTest {
    private static ShuntBlockEntity shunt(int x, int i) {
        // i % 3 picks the column and i / 3 the row on z, so index 4 is at (x + 1, 64, 1).
        return blockEntity(x + i % 3, 64, i / 3);
    }

    private static void group(int x) {
        for (int i = 0; i < 6; i++) {
            run("setblock " + (x + i % 3) + " 64 " + i / 3 + " elemenix:elemenic_shunt[filter=" + i + ",orientation=up_north]");
        }
    }

    @Test
    void sixDistinctFiltersBindAndPoolTheirStorage() {
        group(160);
        for (int i = 0; i < 6; i++) assertTrue(shunt(160, i).isBound());
        // Binding also sets WORKING in the block state, checked here on the first shunt.
        assertTrue(state(160, 64, 0).getValue(ShuntBlock.WORKING));
        assertEquals(6, shunt(160, 5).getGroupMembers().size());
        shunt(160, 4).receive(Elemenix.METALLIX, 300);
        assertEquals(300, shunt(160, 1).getStored(Elemenix.METALLIX), "every member reads the pooled storage");
    }

    @Test
    void changingAFilterUnbindsTheGroup() {
        group(170);
        // Giving shunt 2 filter 0 leaves two shunts on filter 0. After two ticks all six are
        // unbound, the client's copy agrees, and an unbound shunt refuses to receive.
        shunt(170, 2).setFilterIndex(0);
        run("tick step 2");
        for (int i = 0; i < 6; i++) assertFalse(shunt(170, i).isBound());
        assertFalse(((ShuntBlockEntity) Minecraft.getInstance().level.getBlockEntity(new BlockPos(170, 64, 0))).isBound(), "the client's copy too");
        assertFalse(shunt(170, 0).canReceive(Elemenix.ORGANIX));
        shunt(170, 2).setFilterIndex(2);
        run("tick step 2");
        assertTrue(shunt(170, 0).isBound(), "distinct again, they bind again");
    }

    @Test
    void breakingAShuntUnbindsAndHandsItsStorageToTheOthers() {
        group(180);
        shunt(180, 0).receive(Elemenix.ORGANIX, 600);
        run("setblock 180 64 0 minecraft:air");
        long total = 0;
        for (int i = 1; i < 6; i++) {
            assertFalse(shunt(180, i).isBound());
            // Index 0 of each remaining storage array is summed and must equal the 600 organix put
            // in, so how the five split it is left open.
            total += shunt(180, i).getElemenixStorage()[0];
        }
        assertEquals(600, total);
    }

    @Test
    void placingAShuntRecordsItsOwner() {
        TestGame.freshPlayer();
        // The shunt is placed by the player so that the stored owner can be compared with the
        // player's UUID.
        run("give Player elemenix:elemenic_shunt", "> place 190 64 0");
        UUID owner = ((ShuntBlockEntity) blockEntity(190, 64, 0)).getOwnerUuid();
        assertEquals(TestGame.player().getUUID(), owner);
    }
}
