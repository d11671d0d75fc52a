// Stand-in for Minecraft's GuiGraphics: draws nothing, but keeps the text it is asked to draw
// (with its position on screen, through the pose; off-screen text is not seen) and the items (with
// their glint) and tooltips, so a run can print what a screen shows.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.joml.Vector3f;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();
    /** What was drawn, in order: each text, item and tooltip line with its screen position. */
    public final List<String> drawn = new ArrayList<>();

    public PoseStack pose() { return pose; }

    public MultiBufferSource.BufferSource bufferSource() { return bufferSource; }

    public int guiWidth() { return Minecraft.getInstance().getWindow().getGuiScaledWidth(); }

    public int guiHeight() { return Minecraft.getInstance().getWindow().getGuiScaledHeight(); }

    private void keep(String what, int x, int y) { keep(what, pose.last().pose().transformPosition(new Vector3f(x, y, 0))); }

    private void keep(String what, Vector3f at) {
        if (at.x < 0 || at.y < 0 || at.x >= guiWidth() || at.y >= guiHeight()) return;
        drawn.add("(" + Math.round(at.x) + ", " + Math.round(at.y) + ") " + what);
    }

    public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        if (!text.isEmpty()) keep(text, x, y);
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color) { return drawString(font, text.getString(), x, y, color, true); }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) { return drawString(font, text.getString(), x, y, color, shadow); }

    public void drawCenteredString(Font font, String text, int x, int y, int color) { drawString(font, text, x - font.width(text) / 2, y, color); }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) { drawCenteredString(font, text.getString(), x, y, color); }

    public void fill(int x1, int y1, int x2, int y2, int color) {}

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {}

    public void blit(ResourceLocation texture, int x, int y, int z, float u, float v, int width, int height, int textureWidth, int textureHeight) {}

    public void renderItem(ItemStack stack, int x, int y) { if (!stack.isEmpty()) keep(item(stack), x, y); }

    private static String item(ItemStack stack) { return "[" + shown(stack) + "]"; }

    /** A drawn item as a run prints it: count, name, and the glint its item asks for. */
    public static String shown(ItemStack stack) {
        return stack.getCount() + " " + stack.getHoverName().getString() + (stack.getItem().isFoil(stack) ? " (glint)" : "");
    }

    public void renderTooltip(Font font, Component text, int x, int y) { renderComponentTooltip(font, List.of(text), x, y); }

    public void renderTooltip(Font font, List<Component> lines, Optional<?> image, int x, int y) { renderComponentTooltip(font, lines, x, y); }

    public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) {
        for (Component line : lines) keep("tooltip: " + line.getString(), x, y);
    }

    public void renderTooltip(Font font, ItemStack stack, int x, int y) {
        Minecraft mc = Minecraft.getInstance();
        renderComponentTooltip(font, stack.getTooltipLines(net.minecraft.world.item.Item.TooltipContext.of(mc.level), mc.player, TooltipFlag.NORMAL), x, y);
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {}

    public void disableScissor() {}

    /** Keeps the items that ItemRenderer drew into its buffers, each where its model's top left corner lies in its pose. */
    public void flush() {
        for (var item : bufferSource.items) keep(item(item.getKey()), item.getValue().transformPosition(new Vector3f(-0.5F, 0.5F, 0)));
        bufferSource.items.clear();
    }
}
