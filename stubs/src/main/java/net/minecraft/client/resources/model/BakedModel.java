// Stand-in for Minecraft's BakedModel: a model ready to draw.
package net.minecraft.client.resources.model;

public interface BakedModel {
    boolean usesBlockLight();
}
