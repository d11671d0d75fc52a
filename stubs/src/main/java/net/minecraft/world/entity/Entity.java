// Stand-in for Minecraft's Entity: something with a position and a level, ticked by the level,
// saved to NBT with its attachments.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.attachment.AttachmentHolder;

public abstract class Entity extends AttachmentHolder {
    protected Level level;
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot;
    private boolean removed;

    protected Entity(Level level) {
        this.level = level;
    }

    public Level level() { return level; }

    public UUID getUUID() { return uuid; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public Direction getDirection() { return Direction.fromYRot(yRot); }

    public boolean hasPermissions(int level) { return false; }

    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public ChunkPos chunkPosition() { return new ChunkPos(blockPosition()); }

    /**
     * Moves only the coordinates; Minecraft's setPos also refits the bounding box.
     */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** A box 0.6 wide and 1.8 high at the feet, as a player's. */
    public AABB getBoundingBox() { return new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3); }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public void tick() {}

    public boolean isRemoved() { return removed; }

    /**
     * Only sets a flag; Minecraft's discard() goes through remove(RemovalReason.DISCARDED).
     */
    public void discard() { removed = true; }

    public abstract Component getName();

    public Component getDisplayName() { return getName(); }

    public MinecraftServer getServer() { return level.getServer(); }

    /** Why an entity leaves its level. */
    public enum RemovalReason { KILLED }

    /** The entity's own data (addAdditionalSaveData), and its attachments under "neoforge:attachments". */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Saves no position, rotation or UUID, which Minecraft's saveWithoutId writes before the
        // subclass data.
        addAdditionalSaveData(tag);
        CompoundTag attachments = serializeAttachments(level.registryAccess());
        if (attachments != null) tag.put(ATTACHMENTS_NBT_KEY, attachments);
        return tag;
    }

    public void load(CompoundTag tag) {
        // Nor does load read position, rotation or UUID back.
        if (tag.contains(ATTACHMENTS_NBT_KEY, Tag.TAG_COMPOUND)) deserializeAttachments(level.registryAccess(), tag.getCompound(ATTACHMENTS_NBT_KEY));
        readAdditionalSaveData(tag);
    }

    protected void readAdditionalSaveData(CompoundTag tag) {}

    protected void addAdditionalSaveData(CompoundTag tag) {}
}
