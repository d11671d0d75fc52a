/*
 * Checks the wrench and the analytical wrench as a player uses them on placed blocks. The wrench
 * flips a channel and reports an outlet's path in chat. The analytical wrench copies a
 * comparator's criterion into the item, applies it to another comparator and clears it. Chat
 * replies are compared through lastMessage against the translated text of the expected keys.
 */
package net.fentetia.elemenix.common.content;

import static net.fentetia.elemenix.TestGame.blockEntity;
import static net.fentetia.elemenix.TestGame.player;
import static net.fentetia.elemenix.TestGame.run;
import static net.fentetia.elemenix.TestGame.state;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import net.fentetia.elemenix.TestGame;
import net.fentetia.elemenix.common.content.block.ChannelBlock;
import net.fentetia.elemenix.common.content.block.ElemenicComparatorBlock;
import net.fentetia.elemenix.common.content.blockentity.ElemenicComparatorBlockEntity;
import net.fentetia.elemenix.common.system.datacomponent.ComparatorCriterion;
import net.fentetia.elemenix.register.system.ModDataComponents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

class WrenchTest {
    /**
     * Returns the text of the newest message the player received, and fails if the player has
     * received none.
     */
    private static String lastMessage() {
        var messages = player().receivedMessages();
        return messages.get(messages.size() - 1).getString();
    }

    @Test
    void wrenchFlipsChannelsAndShowsOutletPaths() {
        TestGame.freshPlayer();
        // Using the wrench on a channel that faces east with input west swaps the two, so it faces
        // west and takes from the east.
        run("give Player elemenix:wrench", "> hold 0", "setblock 240 64 0 elemenix:elemenic_channel[facing=east,input=west]", "> use 240 64 0");
        assertEquals(Direction.WEST, state(240, 64, 0).getValue(ChannelBlock.FACING));
        assertEquals(Direction.EAST, state(240, 64, 0).getValue(ChannelBlock.INPUT));

        // The tank at 242 is behind the outlet at 243 and nothing is in front, so the path is
        // reported invalid. Once a tank stands at 244, the message names the source and the
        // target, both tanks here.
        run("setblock 242 64 0 elemenix:elemenic_tank", "setblock 243 64 0 elemenix:elemenic_outlet[facing=east]", "> use 243 64 0");
        assertEquals(Component.translatable("gui.elemenix.outlet_path_invalid").getString(), lastMessage());
        run("setblock 244 64 0 elemenix:elemenic_tank", "> use 243 64 0");
        assertEquals(Component.translatable("gui.elemenix.outlet_path", Component.translatable("block.elemenix.elemenic_tank"),
                Component.translatable("block.elemenix.elemenic_tank")).getString(), lastMessage());
    }

    @Test
    void wrenchRecordsAComparatorsCriterionAppliesItAndClearsIt() {
        TestGame.freshPlayer();
        run("give Player elemenix:analytical_wrench", "> hold 0", "setblock 250 64 0 elemenix:elemenic_comparator", "setblock 252 64 0 elemenix:elemenic_comparator");
        ((ElemenicComparatorBlockEntity) blockEntity(250, 64, 0)).setCriterion(2, 3, 45, 1);
        // The comparator was given target 2, rule 3 and threshold 45, and sneak-use copies all
        // four values into the item's COMPARATOR_CRITERION component.
        run("> sneak use 250 64 0");
        assertEquals(new ComparatorCriterion(2, 3, 45, 1), player().getMainHandItem().get(ModDataComponents.COMPARATOR_CRITERION.get()));

        // A plain use on the second comparator applies the stored criterion to its TARGET and RULE
        // state and to its threshold.
        run("> use 252 64 0");
        assertEquals(2, state(252, 64, 0).getValue(ElemenicComparatorBlock.TARGET));
        assertEquals(3, state(252, 64, 0).getValue(ElemenicComparatorBlock.RULE));
        assertEquals(45, ((ElemenicComparatorBlockEntity) blockEntity(252, 64, 0)).getThreshold());
        assertEquals(45, ((ElemenicComparatorBlockEntity) net.minecraft.client.Minecraft.getInstance().level.getBlockEntity(new BlockPos(252, 64, 0))).getThreshold(), "the client's copy too");
        assertNull(net.minecraft.client.Minecraft.getInstance().screen, "the wrench does not open the menu");

        // Sneak-using a block that is not a comparator clears the component and sends the cleared
        // message.
        run("setblock 254 64 0 elemenix:elemenic_tank", "> sneak use 254 64 0");
        assertNull(player().getMainHandItem().get(ModDataComponents.COMPARATOR_CRITERION.get()));
        assertEquals(Component.translatable("message.elemenix.wrench.criterion_cleared").getString(), lastMessage());
    }
}
