/*
 * Keeps keyed overlays (sets of outlined boxes and stacks of floating text lines) and draws them
 * in world space until they fade out. A caller refreshes an overlay by calling showShape, showBox
 * or showText again with the same slot key, which reuses the entry and resets its countdown to 1.
 * tick lowers every countdown by one per call and drops an entry once it falls below the negative
 * configured fade length. render turns that countdown into alpha through computeAlpha, so an entry
 * stays opaque while it keeps being refreshed and fades cubically once refreshes stop.
 */
package net.fentetia.elemenix.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.fentetia.elemenix.config.ClientConfig;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.joml.Matrix4f;

/**
 * Renders fading overlays in the world: outlined boxes for shapes and boxes,
 * plus floating text drawn above a block.
 */
@OnlyIn(Dist.CLIENT)
public class OutlineRendererHelper {

    /**
     * Shared instance; callers going through it all read and write the same two maps, which have
     * no locking.
     */
    public static final OutlineRendererHelper INSTANCE = new OutlineRendererHelper();

    /**
     * Thickness of each outline edge in blocks; each edge cuboid reaches half of this on either
     * side of the box's edge line.
     */
    private static final float LINE_WIDTH = 1f / 32f;
    /**
     * Translucent entity render type over a white texture, so the vertex colour and alpha alone
     * decide how the outline looks.
     */
    private static final RenderType OUTLINE = RenderType.entityTranslucent(
            ResourceLocation.withDefaultNamespace("textures/misc/white.png"));

    /**
     * Keyed by a caller-chosen slot; showing again under an equal key replaces the earlier overlay
     * instead of adding another.
     */
    private final Map<Object, BoxEntry> boxes = new HashMap<>();
    private final Map<Object, TextEntry> texts = new HashMap<>();

    /**
     * renderBox treats the collected box coordinates as world positions, so the shape must already
     * be moved to where it should appear.
     */
    public void showShape(Object slot, VoxelShape shape, int color) {
        List<AABB> aabbs = new ArrayList<>();
        shape.forAllBoxes((x0, y0, z0, x1, y1, z1) ->
                aabbs.add(new AABB(x0, y0, z0, x1, y1, z1)));
        // computeIfAbsent reuses an existing entry, and set resets its countdown, which keeps a
        // repeatedly shown overlay at full alpha.
        boxes.computeIfAbsent(slot, k -> new BoxEntry()).set(aabbs, color);
    }

    public void showBox(Object slot, AABB aabb, int color) {
        // Same path as showShape with a single box; List.of throws on a null box.
        boxes.computeIfAbsent(slot, k -> new BoxEntry()).set(List.of(aabb), color);
    }

    /**
     * height is the offset in blocks above pos.getY() at which the last text line is drawn.
     */
    public void showText(Object slot, BlockPos pos, float height, List<Component> lines) {
        texts.computeIfAbsent(slot, k -> new TextEntry()).set(pos, height, lines);
    }

    /**
     * Drops every overlay at once, skipping the fade.
     */
    public void clear() {
        boxes.clear();
        texts.clear();
    }

    /**
     * Fading only advances through these calls; without them every entry stays at its countdown
     * and keeps full alpha.
     */
    public void tick() {
        tickMap(boxes);
        tickMap(texts);
    }

    /**
     * With a fade length of 20, a fresh entry goes 1, 0, -1, … and is removed when it reaches -21,
     * on the 22nd call without a refresh.
     */
    private static <T extends Entry> void tickMap(Map<Object, T> map) {
        // The iterator's remove lets entries be dropped during the loop without a
        // ConcurrentModificationException.
        Iterator<T> it = map.values().iterator();
        while (it.hasNext()) {
            T entry = it.next();
            entry.ticksTillRemoval--;
            if (entry.ticksTillRemoval < -ClientConfig.ANALYTICAL_WRENCH_FADE_TICKS.get()) {
                it.remove();
            }
        }
    }

    public void render(PoseStack pose, MultiBufferSource buffer, Camera camera) {
        if (boxes.isEmpty() && texts.isEmpty()) return;

        for (BoxEntry entry : boxes.values()) {
            renderBox(pose, buffer.getBuffer(OUTLINE), entry, camera);
        }
        for (TextEntry entry : texts.values()) {
            renderText(pose, buffer, entry, camera);
        }
    }

    private void renderBox(PoseStack pose, VertexConsumer consumer, BoxEntry entry, Camera camera) {
        float alpha = computeAlpha(entry.ticksTillRemoval);
        // Because alpha is t³, anything at t ≤ 0.5 falls to 0.125 or below and is skipped. With a
        // fade of 20, the entry stops drawing from countdown -10.
        if (alpha <= 0.125f) return;

        Vec3 cam = camera.getPosition();
        // The top byte of color is ignored here; alpha comes from the fade. Each channel is turned
        // from sRGB into linear, e.g. 0x80 → 0.502 → about 0.216.
        float r = srgbToLinear(((entry.color >> 16) & 0xFF) / 255f);
        float g = srgbToLinear(((entry.color >> 8) & 0xFF) / 255f);
        float b = srgbToLinear((entry.color & 0xFF) / 255f);
        // Positions are made camera-relative by hand below, so this matrix is used without adding
        // a translation.
        Matrix4f mat = pose.last().pose();

        float w = LINE_WIDTH / 2;
        // Grows each box by 1/128 block on every side so the outline sits just outside faces that
        // coincide with the box.
        float inflate = 1 / 128f;
        // Each box is drawn as twelve thin cuboids, one per edge, each extended by w past both
        // corners so meeting edges overlap and fill the corners.
        for (AABB box : entry.aabbs) {
            // Subtracting in double before casting to float keeps precision at large world
            // coordinates.
            float x0 = (float) (box.minX - cam.x) - inflate;
            float y0 = (float) (box.minY - cam.y) - inflate;
            float z0 = (float) (box.minZ - cam.z) - inflate;
            float x1 = (float) (box.maxX - cam.x) + inflate;
            float y1 = (float) (box.maxY - cam.y) + inflate;
            float z1 = (float) (box.maxZ - cam.z) + inflate;

            // Edges along x
            drawCuboid(consumer, mat, x0 - w, y0 - w, z0 - w, x1 + w, y0 + w, z0 + w, r, g, b, alpha);
            drawCuboid(consumer, mat, x0 - w, y1 - w, z0 - w, x1 + w, y1 + w, z0 + w, r, g, b, alpha);
            drawCuboid(consumer, mat, x0 - w, y0 - w, z1 - w, x1 + w, y0 + w, z1 + w, r, g, b, alpha);
            drawCuboid(consumer, mat, x0 - w, y1 - w, z1 - w, x1 + w, y1 + w, z1 + w, r, g, b, alpha);

            // Edges along y
            drawCuboid(consumer, mat, x0 - w, y0 - w, z0 - w, x0 + w, y1 + w, z0 + w, r, g, b, alpha);
            drawCuboid(consumer, mat, x1 - w, y0 - w, z0 - w, x1 + w, y1 + w, z0 + w, r, g, b, alpha);
            drawCuboid(consumer, mat, x0 - w, y0 - w, z1 - w, x0 + w, y1 + w, z1 + w, r, g, b, alpha);
            drawCuboid(consumer, mat, x1 - w, y0 - w, z1 - w, x1 + w, y1 + w, z1 + w, r, g, b, alpha);

            // Edges along z
            drawCuboid(consumer, mat, x0 - w, y0 - w, z0 - w, x0 + w, y0 + w, z1 + w, r, g, b, alpha);
            drawCuboid(consumer, mat, x1 - w, y0 - w, z0 - w, x1 + w, y0 + w, z1 + w, r, g, b, alpha);
            drawCuboid(consumer, mat, x0 - w, y1 - w, z0 - w, x0 + w, y1 + w, z1 + w, r, g, b, alpha);
            drawCuboid(consumer, mat, x1 - w, y1 - w, z0 - w, x1 + w, y1 + w, z1 + w, r, g, b, alpha);
        }
    }

    /**
     * Emits 24 vertices as six quads, one per face, each with its outward normal. Full-bright
     * light makes the outline ignore world lighting.
     */
    private void drawCuboid(VertexConsumer consumer, Matrix4f mat,
                            float x0, float y0, float z0, float x1, float y1, float z1,
                            float r, float g, float b, float a) {
        int light = LightTexture.FULL_BRIGHT;
        int overlay = OverlayTexture.NO_OVERLAY;

        vertex(consumer, mat, x0, y0, z0, 0, -1, 0, r, g, b, a, light, overlay);
        vertex(consumer, mat, x1, y0, z0, 0, -1, 0, r, g, b, a, light, overlay);
        vertex(consumer, mat, x1, y0, z1, 0, -1, 0, r, g, b, a, light, overlay);
        vertex(consumer, mat, x0, y0, z1, 0, -1, 0, r, g, b, a, light, overlay);

        vertex(consumer, mat, x0, y1, z1, 0, 1, 0, r, g, b, a, light, overlay);
        vertex(consumer, mat, x1, y1, z1, 0, 1, 0, r, g, b, a, light, overlay);
        vertex(consumer, mat, x1, y1, z0, 0, 1, 0, r, g, b, a, light, overlay);
        vertex(consumer, mat, x0, y1, z0, 0, 1, 0, r, g, b, a, light, overlay);

        vertex(consumer, mat, x0, y1, z0, 0, 0, -1, r, g, b, a, light, overlay);
        vertex(consumer, mat, x1, y1, z0, 0, 0, -1, r, g, b, a, light, overlay);
        vertex(consumer, mat, x1, y0, z0, 0, 0, -1, r, g, b, a, light, overlay);
        vertex(consumer, mat, x0, y0, z0, 0, 0, -1, r, g, b, a, light, overlay);

        vertex(consumer, mat, x0, y0, z1, 0, 0, 1, r, g, b, a, light, overlay);
        vertex(consumer, mat, x1, y0, z1, 0, 0, 1, r, g, b, a, light, overlay);
        vertex(consumer, mat, x1, y1, z1, 0, 0, 1, r, g, b, a, light, overlay);
        vertex(consumer, mat, x0, y1, z1, 0, 0, 1, r, g, b, a, light, overlay);

        vertex(consumer, mat, x0, y0, z0, -1, 0, 0, r, g, b, a, light, overlay);
        vertex(consumer, mat, x0, y0, z1, -1, 0, 0, r, g, b, a, light, overlay);
        vertex(consumer, mat, x0, y1, z1, -1, 0, 0, r, g, b, a, light, overlay);
        vertex(consumer, mat, x0, y1, z0, -1, 0, 0, r, g, b, a, light, overlay);

        vertex(consumer, mat, x1, y1, z0, 1, 0, 0, r, g, b, a, light, overlay);
        vertex(consumer, mat, x1, y1, z1, 1, 0, 0, r, g, b, a, light, overlay);
        vertex(consumer, mat, x1, y0, z1, 1, 0, 0, r, g, b, a, light, overlay);
        vertex(consumer, mat, x1, y0, z0, 1, 0, 0, r, g, b, a, light, overlay);
    }

    private void vertex(VertexConsumer consumer, Matrix4f mat,
                        float x, float y, float z, float nx, float ny, float nz,
                        float r, float g, float b, float a, int light, int overlay) {
        // UV is fixed at 0,0 because every point of the white texture gives the same colour.
        consumer.addVertex(mat, x, y, z)
                .setColor(r, g, b, a)
                .setUv(0, 0)
                .setOverlay(overlay)
                .setLight(light)
                .setNormal(nx, ny, nz);
    }

    private void renderText(PoseStack pose, MultiBufferSource buffer, TextEntry entry, Camera camera) {
        float alpha = computeAlpha(entry.ticksTillRemoval);
        if (alpha <= 0.125f) return;

        // Alpha goes into the top byte over white, e.g. alpha 0.5 → 127 → 0x7FFFFFFF.
        int color = ((int) (alpha * 255) << 24) | 0xFFFFFF;

        Vec3 cam = camera.getPosition();
        // Centered horizontally on the block; the last line sits at entry.height and earlier lines stack upward.
        double x = entry.pos.getX() + 0.5 - cam.x;
        float lineSpacing = 10f;
        float scale = ClientConfig.ANALYTICAL_WRENCH_TEXT_SCALE.get().floatValue();
        // Raises the start by (lines − 1) line heights so that, with lines stepping downward, the
        // last one lands at height. For 3 lines at scale 0.02 that is 2 × 10 × 0.02 = 0.4 blocks.
        double y = entry.pos.getY() + entry.height + (entry.lines.size() - 1) * lineSpacing * scale - cam.y;
        double z = entry.pos.getZ() + 0.5 - cam.z;

        Font font = Minecraft.getInstance().font;
        pose.pushPose();
        pose.translate(x, y, z);
        // Applying the camera rotation turns the text plane to face the viewer.
        pose.mulPose(camera.rotation());
        // The negative y scale flips the font's downward y axis so text is upright; offsetY then
        // steps each line below the previous one.
        pose.scale(scale, -scale, scale);

        for (int i = 0; i < entry.lines.size(); i++) {
            Component line = entry.lines.get(i);
            // Shifting left by half the line's width centres it on the block's x.
            float offsetX = -font.width(line) / 2f;
            float offsetY = i * lineSpacing;
            // SEE_THROUGH draws the text through blocks; background colour 0 gives no backdrop.
            font.drawInBatch(line, offsetX, offsetY, color, false,
                    pose.last().pose(), buffer, Font.DisplayMode.SEE_THROUGH, 0,
                    LightTexture.FULL_BRIGHT);
        }
        // Restores the pose so the next entry starts from the caller's transform.
        pose.popPose();
    }

    /** 1.0 while fully visible, fading to 0 once ticksTillRemoval dips below zero. */
    private static float computeAlpha(int ticksTillRemoval) {
        // A non-negative countdown means the entry was refreshed within the last tick call.
        if (ticksTillRemoval >= 0) return 1f;
        // With a fade of 20, countdown -10 gives t = 0.5 and alpha 0.125, and -20 gives 0. Below
        // that t³ is negative and is clamped to 0.
        float t = 1f + (float) ticksTillRemoval / ClientConfig.ANALYTICAL_WRENCH_FADE_TICKS.get();
        return Math.max(0f, t * t * t);
    }

    private static float srgbToLinear(float c) {
        // The sRGB decoding curve, a linear segment near black and a 2.4 power above.
        return c <= 0.04045f ? c / 12.92f : (float) Math.pow((c + 0.055) / 1.055, 2.4);
    }

    private static class Entry {
        /**
         * Starts at 1, the same value set restores, so an entry stays at full alpha through one
         * tick call (1 then 0) and starts fading after the second.
         */
        int ticksTillRemoval = 1;
    }

    private static class BoxEntry extends Entry {
        List<AABB> aabbs = List.of();
        int color = 0xFFFFFFFF;

        void set(List<AABB> aabbs, int color) {
            this.aabbs = aabbs;
            this.color = color;
            // Resetting here is what counts as a refresh; without it a re-shown overlay would keep
            // fading.
            this.ticksTillRemoval = 1;
        }
    }

    private static class TextEntry extends Entry {
        BlockPos pos = BlockPos.ZERO;
        float height = 1f;
        List<Component> lines = List.of();

        void set(BlockPos pos, float height, List<Component> lines) {
            this.pos = pos;
            this.height = height;
            this.lines = lines;
            // Same refresh rule as BoxEntry.set.
            this.ticksTillRemoval = 1;
        }
    }
}
