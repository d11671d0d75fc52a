/*
 * Builds one row per test at z 0, 2 or 4 from the tank helper, sets criteria on its comparators,
 * and checks both each comparator's own pass result and its POWERED state after ticking. The first
 * test drives a single comparator across its threshold. The second runs a table of target, rule,
 * threshold and unit cases and out-of-range arguments. The third checks that in a chain, the last
 * comparator is powered only while every comparator before it also passes.
 */
package net.fentetia.elemenix.common.content;

import static net.fentetia.elemenix.TestGame.blockEntity;
import static net.fentetia.elemenix.TestGame.run;
import static net.fentetia.elemenix.TestGame.state;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fentetia.elemenix.common.content.block.ElemenicComparatorBlock;
import net.fentetia.elemenix.common.content.block.TankBlock;
import net.fentetia.elemenix.common.content.blockentity.ElemenicComparatorBlockEntity;
import net.fentetia.elemenix.common.content.blockentity.TankBlockEntity;
import net.fentetia.elemenix.core.Elemenix;

import org.junit.jupiter.api.Test;

/**
 * A tank at x, comparators east of it facing east, and a tank in front of the last one.
 */
class ComparatorTest {
    /**
     * For tank(200, 0, 1): tank at 200, comparator at 201, tank at 202, and the first tank's block
     * entity is returned.
     */
    private static TankBlockEntity tank(int x, int z, int comparators) {
        run("setblock " + x + " 64 " + z + " elemenix:elemenic_tank");
        for (int i = 1; i <= comparators; i++) run("setblock " + (x + i) + " 64 " + z + " elemenix:elemenic_comparator[facing=east]");
        run("setblock " + (x + comparators + 1) + " 64 " + z + " elemenix:elemenic_tank");
        return blockEntity(x, 64, z);
    }

    private static boolean powered(int x, int z) {
        // Two game ticks are stepped before POWERED is read, so the state is read after the game
        // has ticked with the latest tank contents.
        run("tick step 2");
        return state(x, 64, z).getValue(ElemenicComparatorBlock.POWERED);
    }

    @Test
    void comparatorPowersTheBlockInFrontWhileItsCriterionPasses() {
        TankBlockEntity tank = tank(200, 0, 1);
        ElemenicComparatorBlockEntity comparator = blockEntity(201, 64, 0);
        // Target FLUMIX, rule 3, threshold 2, unit 1, which the later message reads as flumix at
        // least 2 × 10^4.
        comparator.setCriterion(Elemenix.FLUMIX.getIndex(), 3, 2, 1);
        assertFalse(powered(201, 0));
        tank.receive(Elemenix.FLUMIX, 20_000);
        assertTrue(powered(201, 0), "flumix >= 2 x 10^4");
        // The tank at 202, in front of the comparator, shows the signal through its DISABLED
        // property.
        assertTrue(state(202, 64, 0).getValue(TankBlock.DISABLED), "the tank in front gets the signal");
        // 20 000 − 1 = 19 999 falls below 2 × 10^4, so the criterion stops passing.
        tank.extract(Elemenix.FLUMIX, 1);
        assertFalse(powered(201, 0));
    }

    @Test
    void rulesTargetsAndUnitsCompareAsTheySay() {
        TankBlockEntity tank = tank(200, 2, 1);
        ElemenicComparatorBlockEntity comparator = blockEntity(201, 64, 2);
        tank.receive(Elemenix.ORGANIX, 5);
        tank.receive(Elemenix.ARCANIX, 7);
        // The tank holds organix 5 and arcanix 7, sum 12, and no terrix, which every row below is
        // judged against.
        int[][] cases = {
                // target, rule, threshold, unit, passes
                {ElemenicComparatorBlockEntity.TARGET_SUM, 2, 12, 0, 1},
                {ElemenicComparatorBlockEntity.TARGET_SUM, 0, 12, 0, 0},
                {ElemenicComparatorBlockEntity.TARGET_ANY, 3, 7, 0, 1},
                {ElemenicComparatorBlockEntity.TARGET_ANY, 0, 7, 0, 0},
                {Elemenix.ORGANIX.getIndex(), 1, 6, 0, 1},
                {Elemenix.ORGANIX.getIndex(), 4, 4, 0, 0},
                {Elemenix.TERRIX.getIndex(), 1, 1, 3, 1},
        };
        for (int[] c : cases) {
            comparator.setCriterion(c[0], c[1], c[2], c[3]);
            // The row itself is the message, so a failure shows which case broke.
            assertEquals(c[4] == 1, comparator.isOwnCriterionPassing(), java.util.Arrays.toString(c));
        }
        // Every argument is out of range; the assertions show target 9 kept as 7, rule 9 as 4,
        // threshold cut to MAX_THRESHOLD and unit 9 as 3.
        comparator.setCriterion(9, 9, ElemenicComparatorBlockEntity.MAX_THRESHOLD + 1, 9);
        assertEquals(7, state(201, 64, 2).getValue(ElemenicComparatorBlock.TARGET));
        assertEquals(4, state(201, 64, 2).getValue(ElemenicComparatorBlock.RULE));
        assertEquals(ElemenicComparatorBlockEntity.MAX_THRESHOLD, comparator.getThreshold());
        assertEquals(3, comparator.getUnit());
    }

    @Test
    void everyComparatorOfAChainMustPassForTheLast() {
        // Three comparators at 201, 202 and 203, a tank at 204, and 10 terrix in the source tank.
        TankBlockEntity tank = tank(200, 4, 3);
        tank.receive(Elemenix.TERRIX, 10);
        ((ElemenicComparatorBlockEntity) blockEntity(201, 64, 4)).setCriterion(Elemenix.TERRIX.getIndex(), 0, 5, 0);
        ((ElemenicComparatorBlockEntity) blockEntity(202, 64, 4)).setCriterion(Elemenix.TERRIX.getIndex(), 1, 20, 0);
        ElemenicComparatorBlockEntity last = blockEntity(203, 64, 4);
        // The first assertion shows rule 0 with threshold 5 and with threshold 0 both passing at
        // 10 terrix, and rule 1 with threshold 20 passing too.
        last.setCriterion(Elemenix.TERRIX.getIndex(), 0, 0, 0);
        assertTrue(powered(203, 4));
        // Terrix goes to 10 + 15 = 25; the last comparator still passes alone, but the middle one
        // fails, so the last is not powered.
        tank.receive(Elemenix.TERRIX, 15);
        assertTrue(last.isOwnCriterionPassing());
        assertFalse(powered(203, 4), "the middle one fails at 25");
    }
}
