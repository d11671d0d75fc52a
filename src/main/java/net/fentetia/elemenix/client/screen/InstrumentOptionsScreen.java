/*
 * Client screen that shows four instrument slots and opens a carried instrument when its slot is
 * clicked, by sending that instrument's open payload. The static helpers look up each of the four
 * items with ModUtils.findItemInCuriosSlot in a fixed order. openForCurrentCarried then either
 * opens the single carried instrument directly or shows this picker. The list is captured once in
 * the constructor, so render, tooltips and clicks all work from that snapshot.
 */
package net.fentetia.elemenix.client.screen;

import java.util.List;

import net.fentetia.elemenix.client.render.ItemIconRenderer;
import net.fentetia.elemenix.common.util.ModUtils;
import net.fentetia.elemenix.network.memorizerbox.CollectMemorizersPayload;
import net.fentetia.elemenix.network.open.OpenAnalysisTerminalPayload;
import net.fentetia.elemenix.network.open.OpenAnalyzerPayload;
import net.fentetia.elemenix.network.open.OpenMemorizerBoxPayload;
import net.fentetia.elemenix.network.open.OpenMemoryBurnerPayload;
import net.fentetia.elemenix.register.content.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

@OnlyIn(Dist.CLIENT)
public class InstrumentOptionsScreen extends Screen {

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("elemenix", "textures/gui/instrument_options.png");
    private static final int GUI_WIDTH = 110, GUI_HEIGHT = 50;
    private static final int TITLE_Y = 6, SLOT_Y = 22, SLOT_SIZE = 16;
    /**
     * Left x of each slot relative to the panel, 24 pixels apart. Every per-slot array here is
     * indexed the same way.
     */
    private static final int[] SLOT_X = {11, 35, 59, 83};
    /**
     * The slot ids also form the path of each empty-slot texture in slotTexture.
     */
    private static final String[] SLOT_IDS = {"analyzer", "memorizer_box", "analysis_terminal", "memory_burner"};
    private static final Item[] SLOT_ITEMS = {ModItems.ELEMENIC_ANALYZER.asItem(), ModItems.MEMORIZER_BOX.asItem(), ModItems.ANALYSIS_TERMINAL.asItem(), ModItems.MEMORY_BURNER.asItem()};

    /**
     * Snapshot taken once at construction; it is not refreshed while the screen stays open.
     */
    private final List<ItemStack> carried;

    public InstrumentOptionsScreen() {
        super(Component.translatable("gui.elemenix.instrument_options"));
        this.carried = getCarriedInstruments();
    }

    public static List<ItemStack> getCarriedInstruments() {
        Player player = Minecraft.getInstance().player;
        // With no player, all four entries are empty, so callers see nothing carried.
        if (player == null) return List.of(ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY);
        return List.of(
            ModUtils.findItemInCuriosSlot(player, SLOT_IDS[0], SLOT_ITEMS[0]),
            ModUtils.findItemInCuriosSlot(player, SLOT_IDS[1], SLOT_ITEMS[1]),
            ModUtils.findItemInCuriosSlot(player, SLOT_IDS[2], SLOT_ITEMS[2]),
            ModUtils.findItemInCuriosSlot(player, SLOT_IDS[3], SLOT_ITEMS[3])
        );
    }

    public static int getCarriedCount() {
        int count = 0;
        for (ItemStack stack : getCarriedInstruments()) if (!stack.isEmpty()) count++;
        return count;
    }

    public static void open() {
        Minecraft.getInstance().setScreen(new InstrumentOptionsScreen());
    }

    public static void openForCurrentCarried() {
        List<ItemStack> stacks = getCarriedInstruments();
        // carriedIndex ends as the last non-empty slot, which only matters when exactly one is
        // found.
        int count = 0, carriedIndex = -1;
        for (int i = 0; i < stacks.size(); i++) {
            if (!stacks.get(i).isEmpty()) {
                count++;
                carriedIndex = i;
            }
        }
        // A single instrument opens directly; for example, carrying only the memorizer box gives
        // index 1 and sends an OpenMemorizerBoxPayload. None does nothing, and two or more open
        // the picker.
        if (count == 1) {
            openCarriedInstrument(carriedIndex);
        } else if (count > 1) {
            open();
        }
    }

    /**
     * Lets another screen hand over to the picker. With two or more instruments it closes that
     * screen, opens this one and returns true; otherwise it returns false and leaves the screen
     * open.
     */
    public static boolean openFromScreen(Screen screen) {
        if (getCarriedCount() > 1) {
            screen.onClose();
            open();
            return true;
        }
        return false;
    }

    private static void openCarriedInstrument(int index) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        // Without a connection no request is sent; an index outside 0–3 also sends nothing.
        if (connection == null) return;
        switch (index) {
            case 0 -> connection.send(new OpenAnalyzerPayload());
            case 1 -> connection.send(new OpenMemorizerBoxPayload());
            case 2 -> connection.send(new OpenAnalysisTerminalPayload());
            case 3 -> connection.send(new OpenMemoryBurnerPayload());
        }
    }

    @Override
    public void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Super draws first, so the panel, slots and tooltip are painted on top of it.
        super.render(graphics, mouseX, mouseY, partialTick);
        int x = (this.width - GUI_WIDTH) / 2, y = (this.height - GUI_HEIGHT) / 2;
        graphics.blit(TEXTURE, x, y, 0, 0, GUI_WIDTH, GUI_HEIGHT, GUI_WIDTH, GUI_HEIGHT);
        graphics.drawString(this.font, this.title, x + (GUI_WIDTH - this.font.width(this.title)) / 2, y + TITLE_Y, 0xFF000000, false);
        for (int i = 0; i < 4; i++) {
            int slotX = x + SLOT_X[i], slotY = y + SLOT_Y;
            ItemStack stack = carried.get(i);
            // Empty slots show a placeholder texture named after the slot id instead of an item
            // icon.
            if (stack.isEmpty()) {
                graphics.blit(slotTexture(i), slotX, slotY, 0, 0, SLOT_SIZE, SLOT_SIZE, SLOT_SIZE, SLOT_SIZE);
            } else {
                ItemIconRenderer.render(graphics, stack, slotX, slotY);
            }
            if (this.isHovering(i, mouseX, mouseY)) {
                // A translucent white overlay (alpha 0x50) marks the hovered slot.
                graphics.fill(slotX, slotY, slotX + SLOT_SIZE, slotY + SLOT_SIZE, 0x50FFFFFF);
            }
        }
        int hovered = getHoveredSlot(mouseX, mouseY);
        if (hovered >= 0) renderSlotTooltip(graphics, hovered, mouseX, mouseY);
    }

    private static ResourceLocation slotTexture(int index) {
        return ResourceLocation.fromNamespaceAndPath("elemenix", "textures/slot/" + SLOT_IDS[index] + ".png");
    }

    private int getHoveredSlot(int mouseX, int mouseY) {
        for (int i = 0; i < 4; i++) if (isHovering(i, mouseX, mouseY)) return i;
        return -1;
    }

    private boolean isHovering(int index, int mouseX, int mouseY) {
        int x = (this.width - GUI_WIDTH) / 2, y = (this.height - GUI_HEIGHT) / 2;
        int slotX = x + SLOT_X[index], slotY = y + SLOT_Y;
        // Bounds are half-open, so a 16-pixel slot covers slotX to slotX + 15.
        return mouseX >= slotX && mouseX < slotX + SLOT_SIZE && mouseY >= slotY && mouseY < slotY + SLOT_SIZE;
    }

    private void renderSlotTooltip(GuiGraphics graphics, int index, int mouseX, int mouseY) {
        ItemStack stack = carried.get(index);
        // For an empty slot the name comes from a fresh stack of the expected item, so the tooltip
        // still says which instrument belongs there.
        Component name = stack.isEmpty()
                ? new ItemStack(SLOT_ITEMS[index]).getHoverName().copy().withColor(0xFFFFFFFF)
                : stack.getHoverName().copy().withColor(0xFFFFFFFF);
        // Checked first, so an empty slot always gets the not-carried line, even at index 1 or 2.
        if (stack.isEmpty()) {
            Component notCarried = Component.translatable("tooltip.elemenix.not_carried").withColor(0xFF555555);
            graphics.renderComponentTooltip(this.font, List.of(name, notCarried), mouseX, mouseY);
        } else if (index == 2 && carried.get(0).isEmpty() && carried.get(1).isEmpty()) {
            Component warning = Component.translatable("tooltip.elemenix.requires_analyzer_or_box").withColor(0xFF555555);
            graphics.renderComponentTooltip(this.font, List.of(name, warning), mouseX, mouseY);
        } else if (index == 1) {
            Component hint = Component.translatable("tooltip.elemenix.memorizer_box.collect_all").withColor(0xFF555555);
            graphics.renderComponentTooltip(this.font, List.of(name, hint), mouseX, mouseY);
        } else {
            graphics.renderComponentTooltip(this.font, List.of(name), mouseX, mouseY);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Mouse coordinates are truncated to int so clicks use the same hover test as rendering.
        int hovered = getHoveredSlot((int) mouseX, (int) mouseY);
        // Clicks on empty slots, and buttons other than those handled below, fall through to the
        // default handling.
        if (hovered >= 0 && !carried.get(hovered).isEmpty()) {
            if (button == 0) {
                openCarriedInstrument(hovered);
                return true;
            } else if (button == 1 && hovered == 1) {
                ClientPacketListener connection = Minecraft.getInstance().getConnection();
                if (connection != null) connection.send(new CollectMemorizersPayload());
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a single-player game running while the picker is open.
        return false;
    }
}
