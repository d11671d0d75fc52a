// Stand-in for Minecraft's ItemEntity: a stack lying in the level; once its pick-up delay is over,
// a player whose box (grown by one block) reaches it picks it up.
package net.minecraft.world.entity.item;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack item;
    private int pickupDelay;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(level);
        this.item = item.copy();
        setPos(x, y, z);
    }

    public void setDefaultPickUpDelay() { pickupDelay = 10; }

    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }

    @Override public void tick() {
        if (pickupDelay > 0) pickupDelay--;
        if (pickupDelay > 0 || !(level instanceof ServerLevel serverLevel)) return;
        for (ServerPlayer player : serverLevel.players()) {
            if (!player.getBoundingBox().inflate(1).contains(getX(), getY(), getZ())) continue;
            player.getInventory().add(item);
            if (item.isEmpty()) discard();
        }
    }

    @Override public Component getName() { return item.getHoverName(); }
}
