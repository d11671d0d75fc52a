/*
 * Drives the instrument-options key through the test game's scripted client. An analyzer and a
 * memorizer box are both sneak-used into curio slots, so the key finds two instruments and opens
 * the picker. Clicking the picker's first slot opens the analyzer screen, whose menu stays valid
 * although the inventory is empty. Pressing the key again over that screen goes to the screen and
 * reopens the picker.
 */
package net.fentetia.elemenix.common.instrument;

import static net.fentetia.elemenix.TestGame.player;
import static net.fentetia.elemenix.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fentetia.elemenix.TestGame;
import net.fentetia.elemenix.client.screen.AnalyzerScreen;
import net.fentetia.elemenix.client.screen.InstrumentOptionsScreen;
import net.fentetia.elemenix.common.system.menu.AnalyzerMenu;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

class InstrumentOptionsTest {
    @Test
    void instrumentKeyOpensThePickerWhichOpensTheAnalyzerFromItsCurioSlot() {
        TestGame.freshPlayer();
        // A fresh player keeps whatever curios earlier tests left, so the slots are emptied first;
        // leftovers would change how many instruments the key finds.
        InstrumentScreens.emptyCurioSlots();
        // Each item is held and sneak-used into its curio slot, which leaves the inventory empty,
        // as checked below.
        run("give Player elemenix:elemenic_analyzer", "give Player elemenix:memorizer_box", "> hold 0", "> sneak use", "> hold 1", "> sneak use",
                "> key key.elemenix.instrument_options");
        assertInstanceOf(InstrumentOptionsScreen.class, Minecraft.getInstance().screen, "two instruments: the picker");

        run("> click 204 140"); // the picker's first slot, the analyzer's
        assertInstanceOf(AnalyzerScreen.class, Minecraft.getInstance().screen);
        assertTrue(player().getInventory().isEmpty());
        // The inventory is empty at this point, so a valid menu can only have found the analyzer
        // in its curio slot.
        assertTrue(assertInstanceOf(AnalyzerMenu.class, player().containerMenu).stillValid(player()), "it found the analyzer in its curio slot");

        run("> key key.elemenix.instrument_options");
        assertInstanceOf(InstrumentOptionsScreen.class, Minecraft.getInstance().screen, "over a screen, the key goes to it: the picker");
        // Closed so no screen stays open for the next test.
        run("> close");
    }
}
