// Stand-in for Minecraft's Camera: where the view is and which way it turns (the player's eyes).
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private final Quaternionf rotation = new Quaternionf();

    public void setPosition(Vec3 position) { this.position = position; }

    public Vec3 getPosition() { return position; }

    public Quaternionf rotation() { return rotation; }
}
