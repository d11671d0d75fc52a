// Stand-in for Minecraft's Player: a named player on either side, with an inventory and stats.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.Map;
import java.util.OptionalInt;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final java.util.List<Component> messages = new java.util.ArrayList<>();
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final Map<ResourceLocation, Integer> customStats = new HashMap<>();
    private boolean shiftKeyDown;
    public final InventoryMenu inventoryMenu = new InventoryMenu();
    /** The menu open now; the inventory's when no other is. */
    public AbstractContainerMenu containerMenu = inventoryMenu;

    protected Player(Level level, GameProfile gameProfile) {
        super(level);
        this.gameProfile = gameProfile;
        this.uuid = gameProfile.getId();
    }

    public GameProfile getGameProfile() { return gameProfile; }

    @Override public Component getName() { return Component.literal(gameProfile.getName()); }

    public String getScoreboardName() { return gameProfile.getName(); }

    public Inventory getInventory() { return inventory; }

    /**
     * Only the inventory is saved and read here, while the game also stores the selected slot,
     * abilities, experience and more.
     */
    @Override protected void addAdditionalSaveData(CompoundTag tag) { tag.put("Inventory", inventory.save(new ListTag())); }

    @Override protected void readAdditionalSaveData(CompoundTag tag) { inventory.load(tag.getList("Inventory", Tag.TAG_COMPOUND)); }

    public Abilities getAbilities() { return abilities; }

    /**
     * Read from instabuild here, whereas the game's Player asks the player's game mode.
     */
    public boolean isCreative() { return abilities.instabuild; }

    @Override public boolean hasInfiniteMaterials() { return isCreative(); }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

    @Override public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            case FEET, LEGS, CHEST, HEAD -> inventory.armor.get(slot.ordinal() - EquipmentSlot.FEET.ordinal());
            case BODY -> ItemStack.EMPTY;
        };
    }

    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            case FEET, LEGS, CHEST, HEAD -> inventory.armor.set(slot.ordinal() - EquipmentSlot.FEET.ordinal(), stack);
            case BODY -> { }
        }
    }

    /** Opens the provider's menu; on the server (ServerPlayer), and for the client's screen too. */
    public OptionalInt openMenu(@Nullable MenuProvider provider) { return openMenu(provider, buf -> {}); }

    public OptionalInt openMenu(@Nullable MenuProvider provider, BlockPos pos) { return openMenu(provider, buf -> buf.writeBlockPos(pos)); }

    /** The extra data goes to the client, where the menu type's factory reads it. */
    public OptionalInt openMenu(@Nullable MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) { return OptionalInt.empty(); }

    public void closeContainer() { containerMenu = inventoryMenu; }

    /** The stack thrown from the eyes, an item entity that can be picked up after 40 ticks (the stand-in moves no entity). */
    @Nullable public ItemEntity drop(ItemStack droppedItem, boolean dropAround, boolean includeThrowerName) {
        if (droppedItem.isEmpty()) return null;
        // includeThrowerName and dropAround have no effect here, while the game records the
        // thrower when asked and, with dropAround, throws the stack in a random direction.
        ItemEntity entity = new ItemEntity(level, getX(), getY() + 1.62 - 0.3, getZ(), droppedItem);
        entity.setPickUpDelay(40);
        level.addFreshEntity(entity);
        return entity;
    }

    /** Whether the block is within reach (4.5 blocks from the eyes) plus the margin given. */
    public boolean canInteractWithBlock(BlockPos pos, double margin) {
        // Range is fixed at 4.5 and eye height at 1.62 here, whereas the game reads the block
        // interaction range attribute and the current pose's eye height, which is lower when
        // crouching.
        double ex = getX(), ey = getY() + 1.62, ez = getZ();
        double dx = Math.max(Math.max(pos.getX() - ex, ex - pos.getX() - 1), 0), dy = Math.max(Math.max(pos.getY() - ey, ey - pos.getY() - 1), 0),
                dz = Math.max(Math.max(pos.getZ() - ez, ez - pos.getZ() - 1), 0);
        double range = 4.5 + margin;
        return dx * dx + dy * dy + dz * dz < range * range;
    }

    public void awardStat(ResourceLocation stat) { awardStat(stat, 1); }

    public void awardStat(ResourceLocation stat, int amount) { customStats.merge(stat, amount, Integer::sum); }

    public int getStat(ResourceLocation stat) { return customStats.getOrDefault(stat, 0); }

    /** Shows a message; the stand-in keeps it, and prints it to the console. */
    public void displayClientMessage(Component message, boolean actionBar) {
        messages.add(message);
        System.out.println("[" + gameProfile.getName() + (actionBar ? " action bar] " : " chat] ") + message.getString());
    }

    public java.util.List<Component> receivedMessages() { return messages; }
}
