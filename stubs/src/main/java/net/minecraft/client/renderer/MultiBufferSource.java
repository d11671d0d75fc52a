// Stand-in for Minecraft's MultiBufferSource: vertex buffers by render type. The stand-in's keeps the
// quads drawn into it and, at the end of each batch, the outlines they make, and the items drawn into
// it, drawing nothing.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        /** The outlines drawn since the last frame began, where they were drawn (the world's are relative to the camera). */
        public final List<Outline> drawn = new ArrayList<>();
        /** The items drawn into it (by ItemRenderer) since the last flush, each with its pose. */
        public final List<Map.Entry<ItemStack, Matrix4f>> items = new ArrayList<>();
        private final List<Vector3f> positions = new ArrayList<>();
        private final List<Integer> colors = new ArrayList<>();
        private final VertexConsumer consumer = new VertexConsumer() {
            @Override public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
                positions.add(pose.transformPosition(x, y, z, new Vector3f()));
                colors.add(0xFFFFFFFF);
                return this;
            }

            @Override public VertexConsumer setColor(float red, float green, float blue, float alpha) {
                colors.set(colors.size() - 1, (int) (alpha * 255) << 24 | (int) (red * 255) << 16 | (int) (green * 255) << 8 | (int) (blue * 255));
                return this;
            }
        };

        @Override public VertexConsumer getBuffer(RenderType type) { return consumer; }

        /**
         * Ends the batch: its quads (four vertices each), joined where they share a corner of one colour,
         * become outlines, each kept as the box around it and its colour.
         */
        public void endBatch() {
            int[] parent = new int[positions.size()];
            Map<List<Object>, Integer> corners = new HashMap<>();
            for (int i = 0; i < parent.length; i++) {
                parent[i] = i % 4 == 0 ? i : i - i % 4;
                Integer same = corners.putIfAbsent(List.of(positions.get(i), colors.get(i)), i);
                if (same != null) parent[root(parent, i)] = root(parent, same);
            }
            Map<Integer, Outline> outlines = new LinkedHashMap<>();
            for (int i = 0; i < parent.length; i++) {
                Vector3f at = positions.get(i);
                outlines.merge(root(parent, i), new Outline(new Vector3f(at), new Vector3f(at), colors.get(i)),
                        (box, next) -> new Outline(box.min().min(at), box.max().max(at), box.color()));
            }
            drawn.addAll(outlines.values());
            positions.clear();
            colors.clear();
        }

        private static int root(int[] parent, int i) {
            while (parent[i] != i) i = parent[i] = parent[parent[i]];
            return i;
        }

        public record Outline(Vector3f min, Vector3f max, int color) {}
    }
}
