/*
 * Checks the lines Jade shows for a tank and for an elemenic comparator placed east of it. lookAt
 * turns the player toward a block, takes the client's hit result as a block hit and asks Jade's
 * plugin loader for the tooltip at that position as plain strings. The tank shows its six element
 * counts in two rows of three, and the comparator shows its criterion and whether it passes.
 */
package net.fentetia.elemenix.compat;

import static net.fentetia.elemenix.TestGame.blockEntity;
import static net.fentetia.elemenix.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.fentetia.elemenix.common.content.blockentity.ElemenicComparatorBlockEntity;
import net.fentetia.elemenix.common.content.blockentity.TankBlockEntity;
import net.fentetia.elemenix.core.Elemenix;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.BlockHitResult;

import org.junit.jupiter.api.Test;

import snownee.jade.impl.WailaPluginLoader;

class JadeTest {
    /** The Jade lines of the block the player looks at. */
    private static List<String> lookAt(int x, int y, int z) {
        run("> look " + x + " " + y + " " + z);
        // The cast assumes the look lands on a block; any other hit result throws a
        // ClassCastException here.
        BlockHitResult hit = (BlockHitResult) Minecraft.getInstance().hitResult;
        return WailaPluginLoader.tooltip(hit.getBlockPos()).stream().map(Component::getString).toList();
    }

    @Test
    void jadeShowsATanksStorageAndAComparatorsCriterionAndJudgment() {
        run("setblock 3000 64 0 elemenix:elemenic_tank", "setblock 3001 64 0 elemenix:elemenic_comparator[facing=east]");
        TankBlockEntity tank = blockEntity(3000, 64, 0);
        assertEquals(List.of(), lookAt(3000, 64, 0), "an empty tank shows no lines");
        tank.receive(Elemenix.ORGANIX, 25_000);
        tank.receive(Elemenix.ARCANIX, 7);
        // 25,000 is shortened to "25K"; every element is listed, including those at 0, two spaces
        // apart.
        assertEquals(List.of("Storage:", "Organix: 25K  Terrix: 0  Flumix: 0", "Metallix: 0  Energix: 0  Arcanix: 7"), lookAt(3000, 64, 0));

        ElemenicComparatorBlockEntity comparator = blockEntity(3001, 64, 0);
        comparator.setCriterion(Elemenix.ORGANIX.getIndex(), 3, 2, 1);
        // With 25,000 organix in the tank, the criterion "≥ 20K" passes.
        assertEquals(List.of("Criterion: Organix ≥ 20K", "Judgment: Pass"), lookAt(3001, 64, 0));
        comparator.setCriterion(ElemenicComparatorBlockEntity.TARGET_SUM, 0, 3, 1);
        // The sum is 25,000 + 7 = 25,007, which is not above 30K, so the judgment is Fail.
        assertEquals(List.of("Criterion: Elemenix Sum > 30K", "Judgment: Fail"), lookAt(3001, 64, 0));
    }
}
