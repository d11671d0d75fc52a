/*
 * Tests how memorizers react to off-hand items and to crafting. A dye sets the memorizer's style
 * and a honeycomb waxes it read-only with the player as owner. The owner's axe unwaxes it, and
 * another owner's wax stays and brings a message naming that owner. A crafting-table test checks
 * that a plainly crafted memorizer has style 0 and grants nothing. Taking a styled one from the
 * same table grants the advancement defined in the test datapack. Each test starts from a fresh
 * player and acts through the scripted hold, use and slot commands.
 */
package net.fentetia.elemenix.common.memory;

import static net.fentetia.elemenix.TestGame.player;
import static net.fentetia.elemenix.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Optional;
import java.util.UUID;

import net.fentetia.elemenix.TestGame;
import net.fentetia.elemenix.common.content.item.MemorizerItem;
import net.fentetia.elemenix.common.content.item.WitchcraftMemorizerItem;
import net.fentetia.elemenix.common.system.datacomponent.Waxed;
import net.fentetia.elemenix.register.system.ModDataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class MemorizerTest {
    @Test
    void offHandDyeStylesHoneycombWaxesAndTheOwnersAxeUnwaxes() {
        TestGame.freshPlayer();
        // Two red dyes go in the off-hand, so the check below can show that exactly one is used
        // up.
        run("give Player elemenix:elemenic_memorizer", "> hold 0", "> offhand minecraft:red_dye 2", "> use");
        ItemStack memorizer = player().getMainHandItem();
        // The style is the dye colour's id plus one, which keeps 0 free for a memorizer with no
        // style.
        assertEquals(DyeColor.RED.getId() + 1, MemorizerItem.getOrCreateStyle(memorizer).style());
        assertEquals(1, player().getOffhandItem().getCount(), "one dye is used up");

        run("> offhand minecraft:honeycomb", "> use");
        assertTrue(MemorizerItem.isReadonly(memorizer));
        // The wax records the player who applied it as its owner.
        assertTrue(memorizer.get(ModDataComponents.WAXED.get()).isOwnedBy(player()));
        assertTrue(player().getOffhandItem().isEmpty(), "the honeycomb is used up");

        run("> offhand minecraft:iron_axe", "> use");
        // The same player who waxed it uses the axe, so the wax comes off.
        assertFalse(MemorizerItem.isReadonly(memorizer));
    }

    @Test
    void takingAStyledMemorizerFromTheCraftingTableMakesTheStyleAdvancement() {
        // datapacks/test/data/test/: recipe/plain_memorizer.json (two paper), recipe/styled_memorizer.json
        // (glowstone dust over paper, style 3), advancement/styled_memorizer.json on elemenix:style.
        TestGame.freshPlayer();
        String made = "Player has made the advancement [Styled Memorizer]";
        run("setblock 30 64 30 minecraft:crafting_table", "give Player minecraft:paper 3", "give Player minecraft:glowstone_dust",
                "> use 30 64 30", "> slot 37", "> slot 1 right", "> slot 9 right", "> slot 0 shift");
        // The plain recipe's result was shift-clicked out into inventory slot 8, with style 0 and
        // no advancement message yet.
        assertEquals(0, MemorizerItem.getOrCreateStyle(player().getInventory().getItem(8)).style());
        assertFalse(player().receivedMessages().stream().anyMatch(message -> message.getString().equals(made)));

        // The remaining paper and the dust are placed, and the result is taken with a plain click,
        // which puts it on the cursor rather than into the inventory.
        run("> slot 5", "> slot 38", "> slot 2", "> slot 0");
        assertEquals(3, MemorizerItem.getOrCreateStyle(player().containerMenu.getCarried()).style());
        // Both ingredient slots, 2 and 5, are empty after the result is taken.
        assertFalse(player().containerMenu.getSlot(2).hasItem() || player().containerMenu.getSlot(5).hasItem(), "the ingredients are used up");
        assertTrue(player().receivedMessages().stream().anyMatch(message -> message.getString().equals(made)));
    }

    @Test
    void anotherPlayersWaxStaysOnTheWitchcraftMemorizer() {
        TestGame.freshPlayer();
        run("give Player elemenix:witchcraft_memorizer", "> hold 0", "> offhand minecraft:iron_axe");
        ItemStack memorizer = player().getMainHandItem();
        // A random owner id differs from the player's, so the player is not the owner.
        memorizer.set(ModDataComponents.WAXED.get(), new Waxed(true, Optional.of(UUID.randomUUID()), Optional.of("Steve")));
        run("> use");
        // The axe use leaves the memorizer read-only.
        assertTrue(WitchcraftMemorizerItem.isReadonly(memorizer));
        var messages = player().receivedMessages();
        // The last message received is the owner-only notice carrying the recorded owner's name.
        assertEquals(Component.translatable("message.elemenix.memorizer.wax_off_owner_only", "Steve").getString(),
                messages.get(messages.size() - 1).getString());
    }
}
