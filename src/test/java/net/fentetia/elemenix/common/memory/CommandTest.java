/*
 * Tests the registrar and elemenicsexport commands on the test game's server. command runs one
 * line from a console source at a chosen permission level and collects, as plain strings, each
 * message sent back to that source. printed feeds lines to the test game's console as the start
 * does and captures standard output, which the tab-completion test reads. collected reads the
 * player's registrar attachment directly, so the tests check stored state as well as what the
 * command reports. Tests that depend on the collection's contents first clear it with remove all
 * or replace it with setData.
 */
package net.fentetia.elemenix.common.memory;

import static net.fentetia.elemenix.TestGame.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fentetia.elemenix.TestGame;
import net.fentetia.elemenix.common.system.attachment.RegistrarCollection;
import net.fentetia.elemenix.register.system.ModAttachments;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;

class CommandTest {
    /** Runs a command from a console of the given permission level and returns what it was told. */
    private static List<String> command(int permission, String line) {
        // Messages are kept in the order the command sends them, so tests can compare whole lists.
        List<String> told = new ArrayList<>();
        MinecraftServer server = TestGame.server();
        server.getCommands().performPrefixedCommand(
                new CommandSourceStack(message -> told.add(message.getString()), server, server.overworld(), null, permission, "Test"), line);
        return told;
    }

    /** Runs console lines as the start does and returns the lines they printed. */
    private static List<String> printed(String... lines) {
        PrintStream before = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Written and decoded as UTF-8 on both ends, so the captured bytes read back exactly as
        // printed.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            TestGame.run(lines);
        } finally {
            System.setOut(before);
        }
        return out.toString(StandardCharsets.UTF_8).lines().toList();
    }

    private static String text(String key, Object... args) {
        // Expected text is built from the same keys and arguments the commands use, so tests
        // compare translated strings, not fixed wording.
        return Component.translatable(key, args).getString();
    }

    private static Set<ResourceLocation> collected() {
        return player().getData(ModAttachments.REGISTRAR_COLLECTION).items();
    }

    @Test
    void registrarCommandAddsListsAndRemoves() {
        // Clears whatever earlier tests left in the player's collection.
        command(2, "registrar Player remove all");
        assertEquals(List.of(text("command.elemenix.registrar.add.success", "minecraft:stick")), command(2, "registrar Player add minecraft:stick"));
        command(2, "registrar Player add minecraft:gunpowder");
        // The list gives a header with the count 2, a namespace heading, and the entries sorted by
        // id, so gunpowder comes before stick though stick was added first. It ends with page 1 of
        // 1. Each entry is given the item's translation key and its id.
        assertEquals(List.of(text("command.elemenix.registrar.list.header", 2), "minecraft：",
                text("command.elemenix.registrar.list.entry", "item.minecraft.gunpowder", "minecraft:gunpowder"),
                text("command.elemenix.registrar.list.entry", "item.minecraft.stick", "minecraft:stick"),
                text("command.elemenix.registrar.list.page_info", 1, 1)), command(2, "registrar Player list"));
        assertEquals(List.of(text("command.elemenix.registrar.remove.success", "minecraft:stick")), command(2, "registrar Player remove minecraft:stick"));
        // After the removal, the attachment holds only gunpowder.
        assertEquals(Set.of(ResourceLocation.parse("minecraft:gunpowder")), collected());
    }

    @Test
    void tabListsTheItemOrPotionIdsBeingTypedAndRunsNothing() {
        // A trailing tab asks for completion: the console prints the single matching item id and
        // the add is not run.
        assertEquals(List.of("minecraft:gunpowder"), printed("registrar Player add minecraft:gun\t"));
        // After a potion-like item, the next argument completes potion ids, and the prefix
        // minecraft:l matches only luck.
        assertEquals(List.of("minecraft:luck"), printed("registrar Player add minecraft:potion minecraft:l\t"));
    }

    @Test
    void registrarCommandRefusesUnknownItemsPotionsOnPlainItemsPagesOutOfRangeAndTheUnpermitted() {
        command(2, "registrar Player remove all");
        command(2, "registrar Player add minecraft:stick");
        assertEquals(List.of(text("command.elemenix.registrar.invalid_item", "minecraft:nope")), command(2, "registrar Player add minecraft:nope"));
        // Naming a potion after a plain item such as stick is refused.
        assertEquals(List.of(text("command.elemenix.registrar.not_potionlike", "minecraft:stick")),
                command(2, "registrar Player add minecraft:stick minecraft:water"));
        // With one entry there is only one page, so page 2 is out of range and the message carries
        // the page count, 1.
        assertEquals(List.of(text("command.elemenix.registrar.list.page_out_of_range", 1)), command(2, "registrar Player list 2"));
        List<String> refused = command(0, "registrar Player add minecraft:gunpowder");
        // Exactly one message, the dispatcher's own unknown-command text, and nothing from the
        // registrar.
        assertTrue(refused.size() == 1 && refused.get(0).startsWith("Unknown or incomplete command"), refused.toString());
        // The collection still holds only stick, so none of the refused commands added anything.
        assertEquals(Set.of(ResourceLocation.parse("minecraft:stick")), collected());
    }

    @Test
    void registrarListPagesFiftyEntriesGroupedByNamespaceAndHintsTheNextPage() {
        Set<ResourceLocation> items = new HashSet<>();
        // Indices 0 to 25 give 26 elemenix ids, e00 to e25, and 26 to 50 give 25 minecraft ids,
        // e26 to e50. The two-digit padding makes the ids sort in numeric order.
        for (int i = 0; i < 51; i++) items.add(ResourceLocation.fromNamespaceAndPath(i < 26 ? "elemenix" : "minecraft", String.format("e%02d", i)));
        // Replaces the player's whole collection, and the second set is given empty.
        player().setData(ModAttachments.REGISTRAR_COLLECTION, new RegistrarCollection(items, Set.of()));
        List<String> first = command(2, "registrar Player list");
        assertEquals(List.of(text("command.elemenix.registrar.list.header", 51), "elemenix：", text("command.elemenix.registrar.list.entry", "elemenix:e00", "elemenix:e00")),
                first.subList(0, 3));
        // The header is at 0, the elemenix heading at 1 and its 26 entries at 2 to 27, so the
        // minecraft heading falls at 28.
        assertEquals("minecraft：", first.get(28));
        // A page that has a following page ends with its page info and then the next-page hint.
        assertEquals(List.of(text("command.elemenix.registrar.list.page_info", 1, 2), text("command.elemenix.registrar.list.next_page_hint")),
                first.subList(first.size() - 2, first.size()));
        // Page 1 holds 50 entries, e00 to e49, so page 2 shows only minecraft:e50 under its own
        // namespace heading. Being the last page, it ends with no hint.
        assertEquals(List.of(text("command.elemenix.registrar.list.header", 51), "minecraft：",
                text("command.elemenix.registrar.list.entry", "minecraft:e50", "minecraft:e50"),
                text("command.elemenix.registrar.list.page_info", 2, 2)), command(2, "registrar Player list 2"));
    }

    @Test
    void exportWritesItsFileUnderTheGameDirectoryOrSaysThereIsNothing() throws Exception {
        Path ignored = FMLPaths.GAMEDIR.get().resolve("elemenicsexport/command_ignored.json");
        // Deleted first, so the read below proves this run wrote the file.
        Files.deleteIfExists(ignored);
        List<String> told = command(2, "elemenicsexport ignored");
        assertTrue(Files.readString(ignored).contains("\"id\": \"minecraft:dirt_path\""));
        // The first message names the file's full path under the game directory.
        assertTrue(told.get(0).contains(ignored.toString()), told.toString());

        Path spawnEggs = FMLPaths.GAMEDIR.get().resolve("elemenicsexport/spawneggs.json");
        // Deleted first, so its absence afterwards shows that an empty export writes no file.
        Files.deleteIfExists(spawnEggs);
        assertEquals(List.of(text("command.elemenix.export.empty")), command(2, "elemenicsexport spawneggs"));
        assertFalse(Files.exists(spawnEggs));
    }
}
