/*
 * Extends the analyzer screen with terminal controls: it swaps in the terminal's reconstruct
 * payloads through the two protected hooks and adds four buttons to the right of the panel. Each
 * click only sends a payload built from the menu's current selection or flags. The button labels
 * are rewritten every container tick from the menu, so they show whatever state the menu holds at
 * that time.
 */
package net.fentetia.elemenix.client.screen;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.system.datacomponent.PotionMemories;
import net.fentetia.elemenix.common.system.menu.AnalysisTerminalMenu;
import net.fentetia.elemenix.network.terminal.TerminalCarriedDeconstructPayload;
import net.fentetia.elemenix.network.terminal.TerminalFlagsPayload;
import net.fentetia.elemenix.network.terminal.TerminalMemorizerSelectPayload;
import net.fentetia.elemenix.network.terminal.TerminalPotionReconstructPayload;
import net.fentetia.elemenix.network.terminal.TerminalReconstructPayload;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Container screen for the analysis terminal: the analyzer's, with a column of buttons beside it
 * that step to the next carried memorizer, switch the two flags and take apart the carried stack.
 * The memorizer in use is drawn where the analyzer has its slot; with none in use, a line says
 * where they come from.
 */
@OnlyIn(Dist.CLIENT)
@ParametersAreNonnullByDefault
public class AnalysisTerminalScreen extends AnalyzerScreen<AnalysisTerminalMenu> {
    private Button memorizerButton;
    private Button recordButton;
    private Button singleButton;

    public AnalysisTerminalScreen(AnalysisTerminalMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    protected void init() {
        super.init();
        // Four pixels right of the panel's right edge; the buttons stack 16 pixels apart, each 13
        // high, leaving a 3 pixel gap between them.
        int x = this.leftPos + this.imageWidth + 4;
        this.memorizerButton = this.addRenderableWidget(Button.builder(Component.empty(), button -> selectNext())
                .bounds(x, this.topPos, 60, 13).build());
        this.recordButton = this.addRenderableWidget(Button.builder(Component.empty(), button -> toggle(AnalysisTerminalMenu.FLAG_NO_RECORD))
                .bounds(x, this.topPos + 16, 60, 13).build());
        this.singleButton = this.addRenderableWidget(Button.builder(Component.empty(), button -> toggle(AnalysisTerminalMenu.FLAG_SINGLE))
                .bounds(x, this.topPos + 32, 60, 13).build());
        this.addRenderableWidget(Button.builder(Component.translatable("gui.elemenix.terminal.deconstruct_carried"), button -> send(new TerminalCarriedDeconstructPayload()))
                .bounds(x, this.topPos + 48, 60, 13).build());
        // The call inside super.init ran before these buttons existed and returned early, so this
        // second call gives them their first labels.
        containerTick();
    }

    private void selectNext() {
        // Steps to the next index with wrap-around: with 3 memorizers and index 2 selected, (2 +
        // 1) % 3 sends 0. With none carried nothing is sent, which also avoids a modulo by zero.
        int count = this.menu.getMemorizerCount();
        if (count > 0) send(new TerminalMemorizerSelectPayload((this.menu.getSelected() + 1) % count));
    }

    private void toggle(int flag) {
        // XOR flips only the one bit: flags 0 with the flag gives that flag set, a second click
        // clears it again, and the other flag is left as it was.
        send(new TerminalFlagsPayload(this.menu.getFlags() ^ flag));
    }

    /**
     * Terminal variant of the hook that AnalyzerScreen.reconstruct calls for a plain item memory;
     * the shift state passes through unchanged.
     */
    @Override
    protected CustomPacketPayload reconstructPayload(ResourceLocation itemId, boolean shift) {
        return new TerminalReconstructPayload(itemId, shift);
    }

    @Override
    protected CustomPacketPayload reconstructPotionPayload(PotionMemories.Entry entry, boolean shift) {
        return new TerminalPotionReconstructPayload(entry.itemId(), entry.potionId(), shift);
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // AnalyzerScreen.init calls this override before the buttons below are built, so the guard
        // returns while they are still null.
        if (this.recordButton == null) return;
        int flags = this.menu.getFlags();
        int count = this.menu.getMemorizerCount();
        // Shows 0/count while no memorizer is active, otherwise the one-based position; with the
        // second of three selected the argument is 2/3.
        this.memorizerButton.setMessage(Component.translatable("gui.elemenix.terminal.selected", (this.menu.getActiveMemorizer().isEmpty() ? 0 : this.menu.getSelected() + 1) + "/" + count));
        this.recordButton.setMessage(Component.translatable("gui.elemenix.terminal.record",
                Component.translatable((flags & AnalysisTerminalMenu.FLAG_NO_RECORD) == 0 ? "gui.elemenix.on" : "gui.elemenix.off")));
        this.singleButton.setMessage(Component.translatable((flags & AnalysisTerminalMenu.FLAG_SINGLE) != 0 ? "gui.elemenix.terminal.single" : "gui.elemenix.terminal.whole"));
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        super.renderLabels(graphics, mouseX, mouseY);
        // Drawn in the panel's coordinate space: y -20 puts the hint above the panel, above the
        // storage line the analyzer draws at -10.
        if (this.menu.getActiveMemorizer().isEmpty()) {
            graphics.drawString(this.font, Component.translatable("tooltip.elemenix.requires_analyzer_or_box"), 8, -20, 0xFFFFFFFF, false);
        } else {
            graphics.renderItem(this.menu.getActiveMemorizer(), 44, 20);
        }
    }
}
