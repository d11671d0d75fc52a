/*
 * Tests for the memory registrar and the registrar collection, an attachment on the player that
 * holds registered item ids. putIn resets the player and its collection, places a registrar and
 * uses it while holding a memorizer; ticks then register its entries one at a time. Other cases
 * open the registrar item's screen and drive it with scripted clicks, typing and key presses. They
 * then read the rendered frame as text lines prefixed with screen coordinates. Together they cover
 * return and drop of the memorizer, advancements, death and respawn, search, operator-only
 * developer mode and the detail view's tooltips.
 */
package net.fentetia.elemenix.common.memory;

import static net.fentetia.elemenix.TestGame.blockEntity;
import static net.fentetia.elemenix.TestGame.player;
import static net.fentetia.elemenix.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.UUID;

import net.fentetia.elemenix.TestGame;
import net.fentetia.elemenix.client.cache.ClientRegistrarCache;
import net.fentetia.elemenix.client.screen.RegistrarScreen;
import net.fentetia.elemenix.common.content.block.MemoryRegistrarBlock;
import net.fentetia.elemenix.common.content.blockentity.MemoryRegistrarBlockEntity;
import net.fentetia.elemenix.common.content.item.MemoryRegistrarItem;
import net.fentetia.elemenix.common.system.attachment.RegistrarCollection;
import net.fentetia.elemenix.common.util.ModUtils;
import net.fentetia.elemenix.compat.jech.JechCompat;
import net.fentetia.elemenix.register.content.ModItems;
import net.fentetia.elemenix.register.system.ModAttachments;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class RegistrarTest {
    /**
     * Both ids are compared against the Set that collection() returns, so membership matters and
     * order does not.
     */
    private static final ResourceLocation GUNPOWDER = ResourceLocation.parse("minecraft:gunpowder");
    private static final ResourceLocation FEATHER = ResourceLocation.parse("minecraft:feather");

    private static RegistrarCollection collection() {
        // player() is read on each call, so after a respawn this returns the new player's
        // attachment.
        return player().getData(ModAttachments.REGISTRAR_COLLECTION);
    }

    /** The player, with an empty collection, puts a memorizer of the items into a registrar at x. */
    private static MemoryRegistrarBlockEntity putIn(int x, String... ids) {
        TestGame.freshPlayer();
        // Starts every case from an empty collection, so the counts asserted below come only from
        // this registrar.
        player().setData(ModAttachments.REGISTRAR_COLLECTION, RegistrarCollection.empty());
        // Slot 0 is the slot "> hold 0" selects, so the memorizer is in hand when the registrar is
        // used.
        player().getInventory().setItem(0, PrinterTest.memorizer(ids));
        run("setblock " + x + " 64 0 elemenix:memory_registrar", "> hold 0", "> use " + x + " 64 0");
        return blockEntity(x, 64, 0);
    }

    @Test
    void registrarRegistersOneEntryPerIntervalThenGivesTheMemorizerBack() {
        MemoryRegistrarBlockEntity registrar = putIn(2200, "minecraft:gunpowder", "minecraft:feather");
        assertTrue(registrar.hasMemorizer());
        assertEquals(player().getUUID(), registrar.getOwner());
        // One entry is registered every 5 ticks, in the memorizer's order: gunpowder after 5
        // ticks, feather after 10.
        run("tick step 5");
        assertEquals(Set.of(GUNPOWDER), collection().items());
        run("tick step 5");
        assertEquals(Set.of(GUNPOWDER, FEATHER), collection().items());
        // After the last entry the memorizer leaves the block, and the player standing by picks it
        // up into slot 0.
        run("tick step 20");
        assertFalse(registrar.hasMemorizer());
        var messages = player().receivedMessages();
        // Only the newest chat message is compared: the success text with the count of registered
        // entries, here 2.
        assertEquals(Component.translatable("message.elemenix.registrar.success", 2).getString(), messages.get(messages.size() - 1).getString());
        assertTrue(player().getInventory().getItem(0).is(ModItems.ELEMENIC_MEMORIZER.get()), "popped out and picked up");
    }

    @Test
    void anOfflineOwnersMemorizerIsDropped() {
        MemoryRegistrarBlockEntity registrar = putIn(2202, "minecraft:gunpowder", "minecraft:feather");
        // A random UUID matches no online player, so the registrar treats its owner as offline.
        registrar.setOwner(UUID.randomUUID());
        run("tick step 20");
        assertFalse(registrar.hasMemorizer());
        // Nothing reaches this player's collection; the dropped memorizer is still picked up
        // because the player stands beside the block.
        assertTrue(collection().items().isEmpty());
        assertTrue(player().getInventory().getItem(0).is(ModItems.ELEMENIC_MEMORIZER.get()));
    }

    @Test
    void theThirdRegisteredMemoryMakesTheDataPacksAdvancement() {
        // datapacks/test/data/test/advancement/three_memories.json: elemenix:memories_registered, count 3.
        putIn(2204, "minecraft:gunpowder", "minecraft:feather", "minecraft:oak_planks");
        // The chat line announcing the data pack's advancement by its title.
        String made = "Player has reached the goal [Three Memories]";
        // At 5 ticks per entry, 10 ticks register two of the three ids, one short of the count of
        // 3.
        run("tick step 10");
        assertEquals(2, collection().items().size());
        assertFalse(player().receivedMessages().stream().anyMatch(message -> message.getString().equals(made)));
        // Five more ticks register the third entry, which must announce the advancement and show
        // its toast on the client.
        run("tick step 5");
        assertEquals(3, collection().items().size());
        assertTrue(player().receivedMessages().stream().anyMatch(message -> message.getString().equals(made)));
        assertTrue(Minecraft.getInstance().getToasts().shown.stream().anyMatch(toast -> toast.message().getString().equals("Three Memories")));
    }

    @Test
    void aKilledPlayerRespawnsWithItsCollectionAndLeavesItsInventoryWhereItDied() {
        TestGame.freshPlayer();
        player().setData(ModAttachments.REGISTRAR_COLLECTION, RegistrarCollection.empty());
        ServerPlayer dead = player();
        // The registrar command adds gunpowder straight to the collection without a block; the
        // three feathers end up on the ground after kill.
        run("registrar Player add minecraft:gunpowder", "give Player minecraft:feather 3", "> use 2210 64 0", "kill Player");
        // player() now returns the respawned ServerPlayer, a different object from the one that
        // died.
        assertNotSame(dead, player());
        assertEquals(Set.of(GUNPOWDER), collection().items(), "copyOnDeath");
        assertTrue(player().getInventory().isEmpty());
        // Forty ticks give the respawned player time to collect the feathers dropped at the death
        // spot.
        run("> use 2210 64 0", "tick step 40");
        assertTrue(player().getInventory().getItem(0).is(TestGame.item("minecraft:feather")), "picked up where it died");
    }

    @Test
    void registrarItemOpensTheScreenThatListsAndSearchesTheCollection() {
        TestGame.freshPlayer();
        // The collection is set directly, so the screen must show entries that no registrar block
        // ever produced.
        player().setData(ModAttachments.REGISTRAR_COLLECTION, new RegistrarCollection(Set.of(GUNPOWDER, FEATHER), Set.of()));
        run("give Player elemenix:memory_registrar", "> hold 0", "> use");
        assertInstanceOf(RegistrarScreen.class, Minecraft.getInstance().screen);
        // The client cache must hold the server's collection once the screen opens.
        assertEquals(Set.of(GUNPOWDER, FEATHER), ClientRegistrarCache.getItems());
        // renderFrame returns one string per drawn element; items appear as "[count key]".
        var drawn = String.join("\n", Minecraft.getInstance().renderFrame());
        assertTrue(drawn.contains("[1 item.minecraft.gunpowder]") && drawn.contains("[1 item.minecraft.feather]"), drawn);
        assertFalse(drawn.contains("[x] ") || drawn.contains("[ ] "), "a checkbox draws its box, not a mark in text");
        assertTrue(ModUtils.isDeveloper(Minecraft.getInstance().player), "the client's player knows it is an operator");

        // With jecharacters absent, JechCompat still provides a working searcher: "FEATH" finds
        // the entry stored as "Feather" with value 1, so matching ignores case.
        assertFalse(JechCompat.isAvailable(), "jecharacters is not loaded");
        Object searcher = JechCompat.createSearcher();
        JechCompat.putEntry(searcher, "Feather", 1);
        JechCompat.putEntry(searcher, "Gunpowder", 2);
        assertEquals(Set.of(1), JechCompat.searchValues(searcher, "FEATH"));
        // The click focuses the search box, and the typed text filters the list to the feather
        // entry.
        run("> click 270 60", "> type feath");
        drawn = String.join("\n", Minecraft.getInstance().renderFrame());
        assertTrue(drawn.contains("[1 item.minecraft.feather]") && !drawn.contains("gunpowder"), drawn);
        run("> close");

        run("> hold 5", "> use 2230 64 3", "> hold 0", "> look 2230 64 0", "> sneak place 2230 64 0");
        // The registrar is placed with sneak so that the use places the block, and its FACING is
        // read from the placed state.
        assertEquals(Direction.SOUTH, TestGame.state(2230, 64, 0).getValue(MemoryRegistrarBlock.FACING), "it faces the player, south of it");
    }

    @Test
    void theSearchBoxComesBackWithTheListAfterTheDetailView() {
        // The frame drawn after each line hides the box in the detail view and shows it again back in the list.
        TestGame.freshPlayer();
        player().setData(ModAttachments.REGISTRAR_COLLECTION, RegistrarCollection.empty());
        // The script types "gun", opens the first entry's detail view, returns with escape,
        // refocuses the box, erases "gun" with three backspaces and types "feath".
        run("registrar Player add minecraft:gunpowder", "registrar Player add minecraft:feather", "give Player elemenix:memory_registrar",
                "> hold 0", "> use", "> click 300 60", "> type gun", "> click 132 80", "> screen", "> key escape",
                "> click 300 60", "> key backspace", "> key backspace", "> key backspace", "> type feath");
        String drawn = String.join("\n", Minecraft.getInstance().renderFrame());
        // The box at (270, 57) must show exactly "feath" followed by a newline. Any leftover
        // letter of "gun" would break this match.
        assertTrue(drawn.contains("(270, 57) feath\n") && drawn.contains("[1 item.minecraft.feather]") && !drawn.contains("gunpowder"), drawn);
    }

    @Test
    void anOperatorFindsSpawnEggsByTheirEntityTagsAndADeoppedPlayerCannot() {
        TestGame.freshPlayer();
        // "*lg" followed by enter, typed in the search box, turns on developer mode for an
        // operator. "##" then searches by entity tag.
        run("give Player elemenix:memory_registrar", "> hold 0", "> use", "> click 270 60", "> type *lg", "> key enter", "> type ##minecraft:zombies");
        assertTrue(ClientRegistrarCache.isDeveloperMode());
        String drawn = String.join("\n", Minecraft.getInstance().renderFrame());
        // Exactly one match: the spawn egg at the first cell (132, 80), with nothing drawn in the
        // next cell at (152, 80).
        assertTrue(drawn.contains("(132, 80) [1 item.minecraft.zombie_spawn_egg]") && !drawn.contains("(152, 80)"), drawn);
        run("> click 135 83");
        drawn = String.join("\n", Minecraft.getInstance().renderFrame());
        assertTrue(drawn.contains("(243, 67) [1 item.minecraft.zombie_spawn_egg]\n(258, 70) minecraft:zombies"), "the entity tag with the resource pack's icon: " + drawn);
        // Clicking the tag line in the detail view puts "##minecraft:zombies" into the search box
        // and returns to the list.
        run("> click 258 72");
        drawn = String.join("\n", Minecraft.getInstance().renderFrame());
        assertTrue(drawn.contains("(270, 57) ##minecraft:zombies") && drawn.contains("(132, 80) [1 item.minecraft.zombie_spawn_egg]"), "clicked, the tag is searched: " + drawn);

        // The finally block restores operator status, so the assertion below and any later test
        // see an operator again.
        try {
            run("deop Player");
            assertFalse(ModUtils.isDeveloper(Minecraft.getInstance().player));
            run("> close", "> use", "> click 270 60", "> type *lg", "> key enter");
            // Developer mode stays on from the operator's earlier "*lg", both in the client cache
            // and on the held item, so a non-operator's "*lg" does not switch it off.
            assertTrue(ClientRegistrarCache.isDeveloperMode() && MemoryRegistrarItem.isDeveloperMode(player().getMainHandItem()), "*lg changes nothing");
            run("> type ##minecraft:zombies", "> click 135 83", "> click 258 72");
            drawn = String.join("\n", Minecraft.getInstance().renderFrame());
            // The tag line is still drawn, so the detail view stayed open after the click.
            assertTrue(drawn.contains("(258, 70) minecraft:zombies"), "the click does nothing: " + drawn);
        } finally {
            run("op Player");
        }
        assertTrue(ModUtils.isDeveloper(Minecraft.getInstance().player));
    }

    /** What the first icon of the entry's detail view says, hovered. */
    private static String firstDetailIcon(int entryX) {
        // The first click opens the entry at entryX in the row at y 83, and the second points at
        // the detail view's first icon. Escape then returns to the list, so each call starts from
        // the list.
        run("> click " + entryX + " 83", "> click 137 206");
        String drawn = String.join("\n", Minecraft.getInstance().renderFrame());
        run("> key escape");
        return drawn;
    }

    @Test
    void detailViewShowsTheDataPacksFuelAndWhatTheItemsAndPotionsGive() {
        // datapacks/test/data/neoforge/data_maps/item/furnace_fuels.json burns coal for 1600 ticks;
        // items.txt gives the apple its food; the elytra is epic.
        TestGame.freshPlayer();
        player().setData(ModAttachments.REGISTRAR_COLLECTION, RegistrarCollection.empty());
        run("registrar Player add minecraft:apple", "registrar Player add minecraft:coal", "registrar Player add minecraft:potion minecraft:luck",
                "registrar Player add minecraft:elytra", "give Player elemenix:memory_registrar", "> hold 0", "> use");
        // Entries sit 20 pixels apart from x 135; the test expects apple, coal, potion and elytra
        // in the order they were added.
        String apple = firstDetailIcon(135);
        assertTrue(apple.contains("tooltip: Hunger: 4") && apple.contains("tooltip: Saturation: 2.4"), apple);
        String coal = firstDetailIcon(155);
        // 1600 ticks at 20 ticks per second is 80 seconds, shown as 1 min 20 s.
        assertTrue(coal.contains("tooltip: Burn Time: 1 min 20 s"), coal);
        String elytra = firstDetailIcon(175);
        assertTrue(elytra.contains("tooltip: Rarity: Epic"), "the mod's language file names the rarity: " + elytra);
        String luck = firstDetailIcon(195);
        // A luck potion's effect lasts 5:00, and the effect is shown by its translation key.
        assertTrue(luck.contains("tooltip: effect.minecraft.luck 5:00"), luck);
    }
}
