/*
 * Builds straight lines of source, outlet, channels and target along +x, fills the source,
 * advances ticks, then checks how much element each outlet moved and whether its path is valid.
 * The line helper places every block by command except the channels. It returns the outlet's block
 * entity so tests can read its path or change its settings.
 */
package net.fentetia.elemenix.common.content;

import static net.fentetia.elemenix.TestGame.blockEntity;
import static net.fentetia.elemenix.TestGame.level;
import static net.fentetia.elemenix.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fentetia.elemenix.common.content.block.ChannelBlock;
import net.fentetia.elemenix.common.content.block.OutletBlock;
import net.fentetia.elemenix.common.content.blockentity.DeconstructorBlockEntity;
import net.fentetia.elemenix.common.content.blockentity.EjectorBlockEntity;
import net.fentetia.elemenix.common.content.blockentity.OutletBlockEntity;
import net.fentetia.elemenix.common.content.blockentity.TankBlockEntity;
import net.fentetia.elemenix.core.Elemenix;
import net.fentetia.elemenix.register.content.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.Test;

/**
 * Lines along +x at z: a source at x, an outlet at x + 1 facing east, channels, then the target.
 */
class OutletTest {
    private static OutletBlockEntity line(int x, int z, String source, String outlet, int channels, String target) {
        run("setblock " + x + " 64 " + z + " " + source,
                "setblock " + (x + 1) + " 64 " + z + " " + outlet + "[facing=east]");
        for (int i = 0; i < channels; i++) {
            // Channels are set directly because the state needs two properties: FACING east hands
            // on to the next block and INPUT west accepts from the one before, which the path walk
            // checks.
            level().setBlock(new BlockPos(x + 2 + i, 64, z), ModBlocks.ELEMENIC_CHANNEL.get().defaultBlockState()
                    .setValue(ChannelBlock.FACING, Direction.EAST).setValue(ChannelBlock.INPUT, Direction.WEST), Block.UPDATE_ALL);
        }
        // The target lands at x + 2 + channels: with 2 channels from x = 120 the channels are at
        // 122 and 123 and the target at 124, which is why terrix(124, 0) reads the first line's
        // target.
        run("setblock " + (x + 2 + channels) + " 64 " + z + " " + target);
        // The outlet always sits at x + 1.
        return blockEntity(x + 1, 64, z);
    }

    /**
     * Casts to a tank, so it is only called where a tank stands at (x, 64, z).
     */
    private static long terrix(int x, int z) {
        return ((TankBlockEntity) blockEntity(x, 64, z)).getStored(Elemenix.TERRIX);
    }

    @Test
    void outletMovesUpToItsCapEveryInterval() {
        line(120, 0, "elemenix:elemenic_tank", "elemenix:elemenic_outlet", 2, "elemenix:elemenic_tank");
        line(120, 2, "elemenix:elemenic_tank", "elemenix:elemenic_pressurized_outlet", 0, "elemenix:elemenic_tank");
        ((TankBlockEntity) blockEntity(120, 64, 0)).receive(Elemenix.TERRIX, 5000);
        ((TankBlockEntity) blockEntity(120, 64, 2)).receive(Elemenix.TERRIX, 5000);
        // In ten ticks the plain outlet moves 1000 of the 5000 into the tank at 124 and leaves
        // 4000 in the source. The pressurized one, with no channels, puts 2000 into its target at
        // 122.
        run("tick step 10");
        assertEquals(1000, terrix(124, 0));
        assertEquals(2000, terrix(122, 2), "the pressurized outlet moves twice as much");
        assertEquals(4000, terrix(120, 0));

        ((OutletBlockEntity) blockEntity(121, 64, 0)).setOutputPercent(25);
        // At 25 percent the cap drops to a quarter, so the next ten ticks add 250 and the target
        // goes from 1000 to 1250.
        run("tick step 10");
        assertEquals(1250, terrix(124, 0));
        // A redstone block on top of the outlet powers it, and over twenty more ticks the target
        // stays at 1250.
        run("setblock 121 65 0 minecraft:redstone_block", "tick step 20");
        assertEquals(1250, terrix(124, 0), "redstone stops it");
        assertTrue(level().getBlockState(new BlockPos(121, 64, 0)).getValue(OutletBlock.DISABLED));
        // The state string shows disabled set and working cleared together.
        assertEquals("Block{elemenix:elemenic_outlet}[disabled=true,facing=east,working=false]", level().getBlockState(new BlockPos(121, 64, 0)).toString(), "properties in name order");
    }

    @Test
    void pathIsValidBrokenOrTooLong() {
        // The deconstructor at 130 is the source, and three channels at 132 to 134 put the tank at
        // 135, which getPath() reports as the target.
        OutletBlockEntity valid = line(130, 0, "elemenix:elemenic_deconstructor", "elemenix:elemenic_outlet", 3, "elemenix:elemenic_tank");
        assertTrue(valid.getPath().valid());
        assertEquals(ModBlocks.ELEMENIC_TANK.get(), valid.getPath().target());

        // A channel whose input does not face the way the walk came breaks the path.
        level().setBlock(new BlockPos(133, 64, 0), level().getBlockState(new BlockPos(133, 64, 0)).setValue(ChannelBlock.INPUT, Direction.NORTH), Block.UPDATE_ALL);
        // Asked again after the edit, getPath() reports invalid, so the result reflects the
        // changed channel.
        assertFalse(valid.getPath().valid());

        // 65 channels fail while 64 pass, so 64 is the longest chain the walk accepts.
        OutletBlockEntity tooLong = line(130, 2, "elemenix:elemenic_deconstructor", "elemenix:elemenic_outlet", 65, "elemenix:elemenic_tank");
        assertFalse(tooLong.getPath().valid());
        OutletBlockEntity longest = line(130, 4, "elemenix:elemenic_deconstructor", "elemenix:elemenic_outlet", 64, "elemenix:elemenic_tank");
        assertTrue(longest.getPath().valid());
        ((DeconstructorBlockEntity) blockEntity(130, 64, 4)).addElemenix(Elemenix.TERRIX, 10);
        run("tick step 10");
        // With 64 channels the target sits at 130 + 2 + 64 = 196, and all 10 terrix put into the
        // deconstructor reach it.
        assertEquals(10, terrix(130 + 66, 4));
    }

    @Test
    void ejectorFrontGivesOnlyItsFilterWithTheBonusAndTheSidesTheRest() {
        // The ejector at 140 faces east toward the outlet at 141, which makes that outlet its
        // front. The outlet placed later at 140 64 1, facing south into the tank at 140 64 2,
        // takes from a side.
        line(140, 0, "elemenix:elemenic_ejector[facing=east]", "elemenix:elemenic_outlet", 0, "elemenix:elemenic_tank");
        EjectorBlockEntity ejector = blockEntity(140, 64, 0);
        ejector.setFilterIndex(Elemenix.TERRIX.getIndex());
        ejector.receive(Elemenix.TERRIX, 5000);
        ejector.receive(Elemenix.FLUMIX, 5000);
        run("setblock 140 64 1 elemenix:elemenic_outlet[facing=south]", "setblock 140 64 2 elemenix:elemenic_tank", "tick step 10");
        TankBlockEntity front = blockEntity(142, 64, 0);
        TankBlockEntity side = blockEntity(140, 64, 2);
        // With the filter on terrix, the front moves 2000 terrix and no flumix, while the side
        // moves 1000 flumix and no terrix.
        assertEquals(2000, front.getStored(Elemenix.TERRIX), "the front bonus doubles the cap");
        assertEquals(0, front.getStored(Elemenix.FLUMIX));
        assertEquals(0, side.getStored(Elemenix.TERRIX));
        assertEquals(1000, side.getStored(Elemenix.FLUMIX));

        // Every element from the front with filter 6, without the bonus; nothing into the front.
        ejector.setFilterIndex(EjectorBlockEntity.FILTER_ALL);
        run("tick step 10");
        // Under FILTER_ALL the front moves both elements at the plain cap of 1000 each: terrix
        // rises from 2000 to 3000 and flumix from 0 to 1000.
        assertEquals(3000, front.getStored(Elemenix.TERRIX));
        assertEquals(1000, front.getStored(Elemenix.FLUMIX));
        // An ejector facing west at 152 turns its front toward the outlet at 151, and an outlet
        // that feeds an ejector's front has no valid path.
        OutletBlockEntity intoFront = line(150, 0, "elemenix:elemenic_tank", "elemenix:elemenic_outlet", 0, "elemenix:elemenic_ejector[facing=west]");
        assertFalse(intoFront.getPath().valid());
    }
}
