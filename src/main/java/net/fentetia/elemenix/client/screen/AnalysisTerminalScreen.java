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
 * that choose the memorizer in use, switch the two flags and take apart the carried stack.
 */
@OnlyIn(Dist.CLIENT)
@ParametersAreNonnullByDefault
public class AnalysisTerminalScreen extends AnalyzerScreen<AnalysisTerminalMenu> {
    private Button recordButton;
    private Button singleButton;

    public AnalysisTerminalScreen(AnalysisTerminalMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    protected void init() {
        super.init();
        int x = this.leftPos + this.imageWidth + 4;
        for (int i = 0; i < AnalysisTerminalMenu.MEMORIZER_SLOTS; i++) {
            int index = i;
            this.addRenderableWidget(Button.builder(Component.literal(String.valueOf(i + 1)), button -> send(new TerminalMemorizerSelectPayload(index)))
                    .bounds(x + i * 14, this.topPos, 13, 13).build());
        }
        this.recordButton = this.addRenderableWidget(Button.builder(Component.empty(), button -> toggle(AnalysisTerminalMenu.FLAG_NO_RECORD))
                .bounds(x, this.topPos + 16, 60, 13).build());
        this.singleButton = this.addRenderableWidget(Button.builder(Component.empty(), button -> toggle(AnalysisTerminalMenu.FLAG_SINGLE))
                .bounds(x, this.topPos + 32, 60, 13).build());
        this.addRenderableWidget(Button.builder(Component.translatable("gui.elemenix.terminal.deconstruct_carried"), button -> send(new TerminalCarriedDeconstructPayload()))
                .bounds(x, this.topPos + 48, 60, 13).build());
        containerTick();
    }

    private void toggle(int flag) {
        send(new TerminalFlagsPayload(this.menu.getFlags() ^ flag));
    }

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
        if (this.recordButton == null) return;
        int flags = this.menu.getFlags();
        this.recordButton.setMessage(Component.translatable("gui.elemenix.terminal.record",
                Component.translatable((flags & AnalysisTerminalMenu.FLAG_NO_RECORD) == 0 ? "gui.elemenix.on" : "gui.elemenix.off")));
        this.singleButton.setMessage(Component.translatable((flags & AnalysisTerminalMenu.FLAG_SINGLE) != 0 ? "gui.elemenix.terminal.single" : "gui.elemenix.terminal.whole"));
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        super.renderLabels(graphics, mouseX, mouseY);
        graphics.drawString(this.font, Component.translatable("gui.elemenix.terminal.selected", this.menu.getSelected() + 1), 116, 6, 0xFF404040, false);
    }
}
