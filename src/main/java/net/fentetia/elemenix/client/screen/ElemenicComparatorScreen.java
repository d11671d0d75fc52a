/*
 * Client screen for editing a comparator's four settings: a target index, a comparison rule, a
 * threshold and a unit. init copies the values from the menu into local fields. Every arrow click
 * or text edit changes one field and then calls sendUpdate, which sends all four current values
 * together in one ComparatorUpdatePayload. Drawing reads only those local fields: renderLabels
 * shows the title, a summary line and the row names, and render adds the current target, rule and
 * unit text between the arrow buttons.
 */
package net.fentetia.elemenix.client.screen;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.system.menu.ElemenicComparatorMenu;
import net.fentetia.elemenix.common.util.ModUtils;
import net.fentetia.elemenix.core.Elemenix;
import net.fentetia.elemenix.network.misc.ComparatorUpdatePayload;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
@ParametersAreNonnullByDefault
public class ElemenicComparatorScreen extends AbstractContainerScreen<ElemenicComparatorMenu> {

    /**
     * Panel size in pixels; imageWidth and imageHeight take these values, so centring and the
     * background blit use the same 151×128 area.
     */
    private static final int GUI_WIDTH = 151, GUI_HEIGHT = 128;
    /**
     * Text y of each row relative to the panel top: row 0 target, 1 rule, 2 threshold, 3 unit. The
     * arrow buttons sit 3 pixels higher.
     */
    private static final int[] ENTRY_Y = {42, 63, 84, 105};
    private static final int LEFT_BTN_X = 50, RIGHT_BTN_X = 129, CONTENT_CENTER_X = 95;
    private static final int BTN_SIZE = 13;
    private static final int ENTRY_NAME_X = 11, ENTRY_NAME_WIDTH = 39;
    private static final int CONTENT_X = 62, CONTENT_WIDTH = 67;

    /**
     * Indexed by rule in the same order as RULE_KEYS; rule cycles 0 to 4, so both arrays need five
     * entries.
     */
    private static final String[] RULE_SYMBOLS = {">", "<", "=", "≥", "≤"};
    private static final String[] RULE_KEYS = {"gui.elemenix.rule.greater", "gui.elemenix.rule.less", "gui.elemenix.rule.equal", "gui.elemenix.rule.at_least", "gui.elemenix.rule.at_most"};
    private static final String[] UNIT_KEYS = {"gui.elemenix.unit.point", "gui.elemenix.unit.ten_thousand", "gui.elemenix.unit.hundred_million", "gui.elemenix.unit.trillion"};
    /**
     * Indexed by unit alongside UNIT_KEYS; the summary multiplies the threshold by the chosen
     * entry.
     */
    private static final long[] UNIT_MULTIPLIERS = {1L, 10_000L, 100_000_000L, 1_000_000_000_000L};

    private final ResourceLocation GUI_TEXTURE = ResourceLocation.fromNamespaceAndPath("elemenix", "textures/gui/elemenic_comparator.png");
    /**
     * Local copies of the menu values; they are what gets drawn and what sendUpdate sends.
     */
    private int target, rule, threshold, unit;
    private EditBox thresholdField;

    /**
     * The getter and setter pair lets addEntryButtons cycle any one of the int fields through
     * lambdas.
     */
    @FunctionalInterface
    private interface IntSetter { void set(int value); }
    @FunctionalInterface
    private interface IntGetter { int get(); }

    public ElemenicComparatorScreen(ElemenicComparatorMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = GUI_WIDTH;
        this.imageHeight = GUI_HEIGHT;
        // Places the inventory label y far below the 128-pixel panel.
        this.inventoryLabelY = 10000;
    }

    @Override
    protected void init() {
        super.init();
        // Top-left corner of the centred panel in screen coordinates; widget bounds are offsets
        // from it.
        int guiX = (this.width - this.imageWidth) / 2, guiY = (this.height - this.imageHeight) / 2;
        // Reloaded from the menu each time init runs, so the fields start from the menu's values
        // whenever the widgets are rebuilt.
        target = menu.getTarget();
        rule = menu.getRule();
        threshold = menu.getThreshold();
        unit = menu.getUnit();
        // The last argument is the highest index: target wraps 0–7, rule 0–4 and unit 0–3. Row 2
        // is skipped because the threshold has its own step buttons and text field.
        addEntryButtons(guiX, guiY, 0, () -> target, v -> target = v, 7);
        addEntryButtons(guiX, guiY, 1, () -> rule, v -> rule = v, 4);
        addEntryButtons(guiX, guiY, 3, () -> unit, v -> unit = v, 3);
        int row = 2;
        addRenderableWidget(Button.builder(Component.literal("<"), button -> {
            // Steps by 1,000 and clamps rather than wrapping, so pressing at 500 gives 0. The
            // field text is refreshed before the update is sent.
            threshold = Mth.clamp(threshold - 1_000, 0, 9_999_999);
            syncThresholdField();
            sendUpdate();
        }).bounds(guiX + LEFT_BTN_X - 1, guiY + ENTRY_Y[row] - 3, BTN_SIZE, BTN_SIZE).build());
        addRenderableWidget(Button.builder(Component.literal(">"), button -> {
            threshold = Mth.clamp(threshold + 1_000, 0, 9_999_999);
            syncThresholdField();
            sendUpdate();
        }).bounds(guiX + RIGHT_BTN_X - 1, guiY + ENTRY_Y[row] - 3, BTN_SIZE, BTN_SIZE).build());
        int fieldWidth = 60;
        // Centres the 60-pixel field in the 67-pixel content column: 62 + (67 − 60) / 2 = 65.
        int fieldX = guiX + CONTENT_X + (CONTENT_WIDTH - fieldWidth) / 2;
        thresholdField = new EditBox(this.font, fieldX, guiY + ENTRY_Y[row], fieldWidth, 9, Component.literal("threshold"));
        // Seven digits cap typed input at 9,999,999, the same limit the buttons and the responder
        // clamp to.
        thresholdField.setMaxLength(7);
        thresholdField.setBordered(false);
        // The field is filled before the responder is attached, so writing the starting value does
        // not send an update.
        thresholdField.setValue(String.valueOf(threshold));
        // Rejects any edit that would leave non-digits, so a minus sign or letters never reach the
        // responder.
        thresholdField.setFilter(s -> s.isEmpty() || s.matches("[0-9]+"));
        thresholdField.setResponder(s -> {
            // Clearing the field counts as 0 while the text stays empty.
            if (s.isEmpty()) {
                threshold = 0;
            } else {
                try {
                    threshold = Mth.clamp(Integer.parseInt(s), 0, 9_999_999);
                } catch (NumberFormatException ignored) {
                    threshold = 0;
                }
            }
            sendUpdate();
        });
        addRenderableWidget(thresholdField);
    }

    /**
     * Adds a wrapping pair of arrow buttons for one row. Each click reads the field through
     * getter, writes the neighbouring value through setter, then sends all values.
     */
    private void addEntryButtons(int guiX, int guiY, int row, IntGetter getter, IntSetter setter, int max) {
        addRenderableWidget(Button.builder(Component.literal("<"), button -> {
            int cur = getter.get();
            // Going left from 0 wraps to max; for example, target 0 becomes 7.
            int next = cur - 1 < 0 ? max : cur - 1;
            setter.set(next);
            sendUpdate();
        }).bounds(guiX + LEFT_BTN_X - 1, guiY + ENTRY_Y[row] - 3, BTN_SIZE, BTN_SIZE).build());
        addRenderableWidget(Button.builder(Component.literal(">"), button -> {
            int cur = getter.get();
            // Going right past max wraps back to 0.
            int next = cur + 1 > max ? 0 : cur + 1;
            setter.set(next);
            sendUpdate();
        }).bounds(guiX + RIGHT_BTN_X - 1, guiY + ENTRY_Y[row] - 3, BTN_SIZE, BTN_SIZE).build());
    }

    private void syncThresholdField() {
        if (thresholdField != null) thresholdField.setValue(String.valueOf(threshold));
    }

    /**
     * The update is dropped when there is no client or connection; the local field still holds the
     * change.
     */
    private void sendUpdate() {
        if (minecraft != null && minecraft.getConnection() != null) {
            minecraft.getConnection().send(new ComparatorUpdatePayload(target, rule, threshold, unit));
        }
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = (this.width - this.imageWidth) / 2, y = (this.height - this.imageHeight) / 2;
        graphics.blit(GUI_TEXTURE, x, y, 0, 0, this.imageWidth, this.imageHeight, this.imageWidth, this.imageHeight);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // renderLabels draws in panel-relative coordinates, so centring uses imageWidth rather
        // than the screen width.
        int titleX = (this.imageWidth - this.font.width(this.title)) / 2;
        graphics.drawString(this.font, this.title, titleX, 6, 0xFF404040, false);
        Component criterion = buildCriterion();
        int criterionW = this.font.width(criterion);
        if (criterionW <= 100) {
            int criterionX = (this.imageWidth - criterionW) / 2;
            graphics.drawString(this.font, criterion, criterionX, 21, 0xFFFFFFFF, false);
        } else {
            // Shrink the criterion line so it fits into 100 pixels
            float scale = 100.0f / criterionW;
            // Centres the scaled width. A 125-pixel line gets scale 0.8, spans 100 pixels, and
            // starts at round((151 − 100) / 2) = 26.
            int criterionX = Math.round((this.imageWidth - criterionW * scale) / 2);
            graphics.pose().pushPose();
            // Translating before scaling keeps the offset in unscaled pixels, so only the text
            // shrinks.
            graphics.pose().translate(criterionX, 21, 0);
            graphics.pose().scale(scale, scale, 1.0f);
            graphics.drawString(this.font, criterion, 0, 0, 0xFFFFFFFF, false);
            graphics.pose().popPose();
        }
        String[] entryNames = {
            Component.translatable("gui.elemenix.target").getString(),
            Component.translatable("gui.elemenix.rule").getString(),
            Component.translatable("gui.elemenix.threshold").getString(),
            Component.translatable("gui.elemenix.unit").getString(),
        };
        for (int i = 0; i < 4; i++) {
            // Centres each name inside the 39-pixel name column that starts at x = 11.
            int nameX = ENTRY_NAME_X + (ENTRY_NAME_WIDTH - this.font.width(entryNames[i])) / 2;
            graphics.drawString(this.font, entryNames[i], nameX, ENTRY_Y[i], 0xFF000000, false);
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // super.render draws the background, widgets and labels; the value text below is drawn
        // over them in screen coordinates.
        super.render(graphics, mouseX, mouseY, partialTick);
        int x = (this.width - this.imageWidth) / 2, y = (this.height - this.imageHeight) / 2;
        // Row 2 is not drawn here because the threshold edit box shows its own text.
        drawCenteredEntry(graphics, x, y, 0, targetName(), targetColor());
        drawCenteredEntry(graphics, x, y, 1, ruleName(), 0xFFFFFFFF);
        drawCenteredEntry(graphics, x, y, 3, unitName(), 0xFFFFFFFF);
        this.renderTooltip(graphics, mouseX, mouseY);
    }

    private void drawCenteredEntry(GuiGraphics graphics, int x, int y, int row, String text, int color) {
        // Centres the text on x = 95 from the panel's left edge, the midpoint between the left
        // button's right edge (62) and the right button's left edge (128).
        int cx = x + CONTENT_CENTER_X - this.font.width(text) / 2;
        graphics.drawString(this.font, text, cx, y + ENTRY_Y[row], color, false);
    }

    /**
     * Indices 6 and 7 map to the translated sum and any labels; lower values index
     * Elemenix.values() directly.
     */
    private String targetName() { return target == 6 ? Component.translatable("gui.elemenix.sum").getString() : target == 7 ? Component.translatable("gui.elemenix.any").getString() : Elemenix.values()[target].getName(); }
    /**
     * Sum and any are drawn white; other targets take the color of their Elemenix entry.
     */
    private int targetColor() { return (target == 6 || target == 7) ? 0xFFFFFFFF : Elemenix.values()[target].getColor(); }
    private String ruleName() { return Component.translatable(RULE_KEYS[rule]).getString(); }
    private String unitName() { return Component.translatable(UNIT_KEYS[unit]).getString(); }

    private Component buildCriterion() {
        Component targetPt = (target == 6)
                ? Component.translatable("gui.elemenix.elemenix_sum")
                : (target == 7)
                ? Component.translatable("gui.elemenix.elemenix_any")
                : Elemenix.values()[target].getComponent();
        // Widened to long before multiplying, so the product is not computed in int. For example,
        // threshold 2,500 with unit 1 gives 25,000,000.
        long actualValue = (long) threshold * UNIT_MULTIPLIERS[unit];
        // Holding Alt shows the raw digits instead of the ModUtils.formatNumber form.
        String numStr = Screen.hasAltDown() ? String.valueOf(actualValue) : ModUtils.formatNumber(actualValue);
        return Component.empty().append(targetPt).append(Component.literal(" " + RULE_SYMBOLS[rule] + " " + numStr));
    }
}
