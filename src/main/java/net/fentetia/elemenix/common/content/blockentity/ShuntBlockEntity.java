/*
 * Holds six per-element amounts for a shunt block and lets up to six touching shunts that face the
 * same way, on one plane across that facing, join into a group whose member with the smallest
 * position holds the pooled storage. On the server, each tick drops a binding whose loaded master
 * position no longer holds a shunt, tries to form a group when unbound, and then writes WORKING
 * and DISABLED into the block state from the binding and redstone power. Menu data, storage reads
 * and writes, and the ElemenixHolder methods all go through getMaster, so every member of a group
 * shows and changes the master's array. Changing the filter unbinds the whole group, and
 * redistributeGroupStorage spreads the master's amounts over the other members. Storage and links
 * are saved to NBT and sent to clients on every setChanged.
 */
package net.fentetia.elemenix.common.content.blockentity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.Elemenics;
import net.fentetia.elemenix.common.content.block.ShuntBlock;
import net.fentetia.elemenix.common.content.block.ThreeStateDeviceBlock;
import net.fentetia.elemenix.common.system.advancement.ShuntBindTrigger;
import net.fentetia.elemenix.common.system.misc.BlockEntitySync;
import net.fentetia.elemenix.common.system.transfer.ElemenixHolder;
import net.fentetia.elemenix.core.Elemenix;
import net.fentetia.elemenix.register.content.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.jetbrains.annotations.NotNull;

@ParametersAreNonnullByDefault
public class ShuntBlockEntity extends BlockEntity implements ElemenixHolder {

    //----- Data -----//

    public static final int FILTER_UNSPECIFIED = 6;

    @SuppressWarnings("CheckStyle")
    private final int[] elemenixStorage = new int[6];

    private static final String TAG_STORAGE = "ElemenixStorage";
    private static final String TAG_MASTER = "Master";
    private static final String TAG_GROUP = "Group";
    private static final String TAG_POS = "Pos";
    private static final String TAG_OWNER = "Owner";

    /**
     * Null when unbound; equal to worldPosition on the master itself, and the master's position on
     * every other member.
     */
    private BlockPos masterPos = null;
    /**
     * Set only on the master, listing all six member positions including its own; null on the
     * other members and on unbound shunts.
     */
    private List<BlockPos> groupMembers = null;

    private UUID ownerUuid = null;

    //----- Interaction Cache Data -----//

    private boolean groupDisabledCache = false;
    /**
     * Per-tick cache of the group's redstone state, kept on the master so that six members ticking
     * in one game tick compute it once. Long.MIN_VALUE never equals a real game time, so the first
     * call always computes.
     */
    private long groupDisabledTick = Long.MIN_VALUE;

    //----- Container Data -----//

    private final ContainerData dataAccess = new ContainerData() {
        // Indices 0 to 5 read the master's amounts and index 6 reads this block's own filter,
        // which matches the count of 7 below.
        @Override
        public int get(int index) {
            if (index < 6) return getMaster().elemenixStorage[index];
            return getFilterIndex();
        }

        @Override
        public void set(int index, int value) {
            if (index < 6) {
                // Negative amounts from the menu are stored as zero.
                getMaster().elemenixStorage[index] = Math.max(0, value);
            } else if (value != getFilterIndex()) {
                // A client's menu receives the filter it already shows; only a new one unbinds.
                setFilterIndex(value);
            }
        }

        @Override
        public int getCount() { return 7; }
    };

    //----- Init & Ticking -----//

    public ShuntBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.SHUNT.get(), pos, blockState);
    }

    /**
     * Runs on the server only, and does nothing until Elemenics.started is set.
     */
    public void tick(Level level, BlockPos pos, BlockState state) {
        if (level.isClientSide) return;
        if (!Elemenics.started) return;

        // Only a master position that is loaded and no longer holds a shunt ends the binding. An
        // unloaded master keeps the link, because isMasterMissing returns false for it.
        if (isMasterMissing()) {
            masterPos = null;
            groupMembers = null;
            setChanged();
        }

        boolean hasMaster = masterPos != null;
        if (!hasMaster) hasMaster = tryBind();

        // Computed for unbound shunts too, from their own redstone, so DISABLED can show on a lone
        // shunt.
        boolean disabled = isGroupDisabled();
        boolean newWorking = hasMaster && !disabled;

        boolean wasWorking = state.getValue(ShuntBlock.WORKING);
        boolean wasDisabled = state.getValue(ShuntBlock.DISABLED);

        // The block state is only rewritten when a flag changes, so an idle shunt sends no block
        // update each tick.
        if (wasWorking != newWorking || wasDisabled != disabled) {
            level.setBlock(pos,
                    ThreeStateDeviceBlock.setDeviceState(state, newWorking, disabled),
                    Block.UPDATE_ALL);
        }
    }

    /**
     * Binds only when this shunt has a filter, findGroup returns exactly six shunts, and all six
     * filters are set and distinct. For example, six connected unbound shunts with filters 0 to 5
     * bind, while two shunts sharing filter 2, or any shunt left at 6, stops the whole group from
     * binding.
     */
    private boolean tryBind() {
        if (getFilterIndex() == FILTER_UNSPECIFIED) return false;

        List<ShuntBlockEntity> group = findGroup();
        if (group.size() != 6) return false;

        Set<Integer> uniqueFilters = new HashSet<>();
        for (ShuntBlockEntity be : group) {
            if (be.getFilterIndex() != FILTER_UNSPECIFIED) {
                if (!uniqueFilters.add(be.getFilterIndex())) return false;
            } else {
                return false;
            }
        }

        // The member with the smallest packed position value becomes the master.
        ShuntBlockEntity master = group.stream()
                .min(Comparator.comparingLong(be -> be.worldPosition.asLong()))
                .orElse(this);

        List<BlockPos> members = new ArrayList<>();
        for (ShuntBlockEntity be : group) members.add(be.worldPosition);

        long[] total = new long[6];
        for (ShuntBlockEntity be : group) {
            for (int i = 0; i < 6; i++) {
                // Sums are kept in longs and capped at Integer.MAX_VALUE, so the int cast below
                // can't wrap. For example, two members each holding 2,000,000,000 give
                // 2,147,483,647, and the rest is dropped.
                total[i] = Math.min(Integer.MAX_VALUE, total[i] + be.elemenixStorage[i]);
                be.elemenixStorage[i] = 0;
            }
        }
        for (int i = 0; i < 6; i++) {
            master.elemenixStorage[i] = (int) total[i];
        }

        // Every member points at the master, but only the master keeps the member list, which is
        // what makes it the one that checks redstone and redistributes storage.
        for (ShuntBlockEntity be : group) {
            be.masterPos = master.worldPosition;
            be.groupMembers = (be == master) ? members : null;
            be.setChanged();
        }
        triggerBindAdvancement(group);
        return true;
    }

    /**
     * Fires the bind advancement once for each distinct owner among the members who is online on
     * this server; members with no owner are skipped.
     */
    private void triggerBindAdvancement(List<ShuntBlockEntity> group) {
        if (this.level == null) return;
        MinecraftServer server = this.level.getServer();
        if (server == null) return;

        Set<UUID> owners = new HashSet<>();
        for (ShuntBlockEntity be : group) {
            if (be.getOwnerUuid() != null) owners.add(be.getOwnerUuid());
        }

        for (UUID owner : owners) {
            ServerPlayer player =
                    server.getPlayerList().getPlayer(owner);
            if (player != null) {
                ShuntBindTrigger.TRIGGER
                        .get().trigger(player);
            }
        }
    }

    /**
     * Breadth-first search outward from this shunt over the six neighbouring positions. It accepts
     * only unbound shunts with the same front and the same coordinate along the front's axis, so
     * the group lies in one layer across the facing. The result always starts with this shunt.
     */
    private List<ShuntBlockEntity> findGroup() {
        Direction front = getFront();
        Direction.Axis alignAxis = front.getAxis();
        int alignCoord = worldPosition.get(alignAxis);

        List<ShuntBlockEntity> result = new ArrayList<>();
        Deque<ShuntBlockEntity> queue = new ArrayDeque<>();
        Set<BlockPos> visited = new HashSet<>();

        queue.add(this);
        visited.add(worldPosition);

        while (!queue.isEmpty()) {
            ShuntBlockEntity current = queue.poll();
            result.add(current);

            // Stops as soon as six are collected. A larger cluster therefore still yields six, the
            // nearest in search order, and the shunts still waiting in the queue are left out.
            if (result.size() >= 6) break;
            // With no level there are no neighbours to look up, so only this shunt is returned.
            if (level == null) continue;

            for (Direction dir : Direction.values()) {
                BlockPos next = current.worldPosition.relative(dir);
                if (visited.contains(next)) continue;
                if (!(level.getBlockEntity(next) instanceof ShuntBlockEntity shunt)) continue;

                if (shunt.masterPos != null) continue;
                if (shunt.getFront() != front) continue;
                if (shunt.worldPosition.get(alignAxis) != alignCoord) continue;

                visited.add(next);
                queue.add(shunt);
            }
        }
        return result;
    }

    /**
     * Reads the master's cache and recomputes it at most once per game time, so every member of a
     * group reports the same value in a tick.
     */
    private boolean isGroupDisabled() {
        if (level == null) return false;
        ShuntBlockEntity master = getMaster();
        long gameTime = level.getGameTime();
        if (master.groupDisabledTick != gameTime) {
            master.groupDisabledTick = gameTime;
            master.groupDisabledCache = master.computeGroupDisabled();
        }
        return master.groupDisabledCache;
    }

    /**
     * On a master, any powered member disables the whole group. Anywhere else, including a member
     * whose getMaster fell back to itself, only this block's own power counts.
     */
    private boolean computeGroupDisabled() {
        if (level == null) return false;
        if (groupMembers != null) {
            for (BlockPos memberPos : groupMembers) {
                if (level.hasNeighborSignal(memberPos)) return true;
            }
            return false;
        }
        return level.hasNeighborSignal(worldPosition);
    }

    /**
     * Never returns null. It falls back to this shunt when unbound, when this shunt is the master,
     * when there is no level, or when the master position holds no shunt.
     */
    private ShuntBlockEntity getMaster() {
        if (level == null || masterPos == null || masterPos.equals(worldPosition)) return this;
        if (level.getBlockEntity(masterPos) instanceof ShuntBlockEntity master) return master;
        return this;
    }

    /**
     * Gates canExtract and canReceive, so unbound shunts and members whose master isn't loaded
     * refuse transfers.
     */
    private boolean hasValidMaster() {
        if (masterPos == null) return false;
        if (masterPos.equals(worldPosition)) return true;
        if (level == null || !level.isLoaded(masterPos)) return false;
        return level.getBlockEntity(masterPos) instanceof ShuntBlockEntity;
    }

    /**
     * Unlike hasValidMaster, it treats an unloaded master as present, so a group spread over chunk
     * edges isn't broken by a chunk unloading.
     */
    private boolean isMasterMissing() {
        if (masterPos == null || masterPos.equals(worldPosition)) return false;
        if (level == null || !level.isLoaded(masterPos)) return false;
        return !(level.getBlockEntity(masterPos) instanceof ShuntBlockEntity);
    }

    /**
     * Empties the master's array and pours each element into the other listed members in list
     * order, skipping this shunt's own position. Each member is filled up to Integer.MAX_VALUE
     * before the next is used, and anything that fits nowhere is dropped. For example, 10 of
     * element 0 all go to the first other member in the list. If the resolved master has no member
     * list, the amounts are cleared without being moved.
     */
    public void redistributeGroupStorage() {
        if (level == null || level.isClientSide || masterPos == null) return;

        ShuntBlockEntity master = getMaster();

        long[] remaining = new long[6];
        for (int i = 0; i < 6; i++) {
            remaining[i] = Math.max(0, master.elemenixStorage[i]);
            master.elemenixStorage[i] = 0;
        }

        if (master.groupMembers != null) {
            for (BlockPos memberPos : master.groupMembers) {
                if (memberPos.equals(worldPosition)) continue;
                if (!(level.getBlockEntity(memberPos) instanceof ShuntBlockEntity survivor)) continue;

                for (int i = 0; i < 6; i++) {
                    if (remaining[i] <= 0) continue;
                    long current = Math.max(0, survivor.elemenixStorage[i]);
                    long room = Integer.MAX_VALUE - current;
                    if (room <= 0) continue;

                    long moved = Math.min(remaining[i], room);
                    survivor.elemenixStorage[i] = (int) (current + moved);
                    remaining[i] -= moved;
                }

                survivor.setChanged();
            }
        }
        master.setChanged();
    }

    /**
     * Clears the links on every loaded member of the master's list. If this shunt is not the
     * master and its master can't be reached, only its own link is cleared. Storage is not
     * touched, so the former master keeps the pooled amounts.
     */
    public void unbindGroup() {
        if (level == null) return;

        List<ShuntBlockEntity> members = new ArrayList<>();

        ShuntBlockEntity master = getMaster();
        if (master.groupMembers != null) {
            for (BlockPos p : master.groupMembers) {
                if (level.getBlockEntity(p) instanceof ShuntBlockEntity be) {
                    members.add(be);
                }
            }
        } else if (masterPos != null) {
            members.add(this);
        }

        for (ShuntBlockEntity be : members) {
            be.masterPos = null;
            be.groupMembers = null;
            be.setChanged();
        }
    }

    //----- Helpers -----//

    public Direction getFront() {
        // The facing comes from the ORIENTATION block state property, so it changes only when the
        // block state does.
        return getBlockState().getValue(BlockStateProperties.ORIENTATION).front();
    }

    public int getFilterIndex() {
        return getBlockState().getValue(ShuntBlock.FILTER);
    }

    public boolean isBound() { return masterPos != null; }

    public List<BlockPos> getGroupMembers() {
        ShuntBlockEntity master = getMaster();
        // Returns a copy, or an empty list when there is no member list to read.
        return master.groupMembers != null ? List.copyOf(master.groupMembers) : List.of();
    }

    public UUID getOwnerUuid() { return ownerUuid; }
    public void setOwnerUuid(UUID ownerUuid) {
        this.ownerUuid = ownerUuid;
        setChanged();
    }

    public void setFilterIndex(int index) {
        // Unbinds first, so the next tick's tryBind looks at the new filter. The block state is
        // written only when FILTER or WORKING actually changes.
        int filter = (index >= 0 && index <= FILTER_UNSPECIFIED) ? index : FILTER_UNSPECIFIED;
        unbindGroup();
        Level lvl = this.level;
        if (lvl != null) {
            BlockState state = getBlockState();
            BlockState newState = state
                    .setValue(ShuntBlock.FILTER, filter)
                    .setValue(ShuntBlock.WORKING, false);
            if (newState != state) lvl.setBlock(worldPosition, newState, Block.UPDATE_CLIENTS);
        }
        setChanged();
    }

    //----- Getters -----//

    public ContainerData getDataAccess() { return dataAccess; }

    public int[] getElemenixStorage() {
        // A copy of the master's array, so callers can't change storage through it.
        return getMaster().elemenixStorage.clone();
    }

    //----- Elemenix Transferable -----//

    @Override
    public long getStored(Elemenix elemenix) {
        return getMaster().elemenixStorage[elemenix.getIndex()];
    }

    @Override
    public boolean canExtract(Elemenix elemenix) { return hasValidMaster(); }

    @Override
    public boolean canReceive(Elemenix elemenix) { return hasValidMaster(); }

    @Override
    public boolean hasRoom(Elemenix elemenix) {
        return getMaster().elemenixStorage[elemenix.getIndex()] < Integer.MAX_VALUE;
    }

    @Override
    public void extract(Elemenix elemenix, long amount) {
        if (amount <= 0) return;
        ShuntBlockEntity master = getMaster();
        int idx = elemenix.getIndex();
        // The subtraction is done in long and floored at zero, so extracting more than is stored
        // empties the slot. The result can't exceed the old int, so the cast is lossless.
        master.elemenixStorage[idx] = (int) Math.max(0, master.elemenixStorage[idx] - amount);
        master.setChanged();
    }

    @Override
    public long receive(Elemenix elemenix, long amount) {
        if (amount <= 0) return 0L;
        ShuntBlockEntity master = getMaster();
        int idx = elemenix.getIndex();
        // Capped by the room left below Integer.MAX_VALUE. For example, with Integer.MAX_VALUE
        // minus 5 stored, a receive of 100 accepts 5.
        long accepted = Math.min(amount, (long) Integer.MAX_VALUE - master.elemenixStorage[idx]);
        if (accepted <= 0) return 0L;
        master.elemenixStorage[idx] += (int) accepted;
        master.setChanged();
        return accepted;
    }

    //----- Serialization / Sync -----//

    @Override
    @NotNull
    @SuppressWarnings("CheckStyle")
    public CompoundTag getUpdateTag(HolderLookup.@NotNull Provider registries) {
        // Carries this block's own array and links but not the owner, so clients never learn the
        // owner from this tag.
        CompoundTag tag = super.getUpdateTag(registries);
        tag.putIntArray(TAG_STORAGE, this.elemenixStorage);
        if (masterPos != null) tag.putLong(TAG_MASTER, masterPos.asLong());
        if (groupMembers != null) {
            ListTag list = new ListTag();
            for (BlockPos p : groupMembers) {
                CompoundTag posTag = new CompoundTag();
                posTag.putLong(TAG_POS, p.asLong());
                list.add(posTag);
            }
            tag.put(TAG_GROUP, list);
        }
        return tag;
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void setChanged() {
        super.setChanged();
        // Every change is also pushed to clients, so each storage or link update is synced as it
        // happens.
        BlockEntitySync.syncToClient(this);
    }

    @Override
    protected void loadAdditional(CompoundTag tag,
                                  HolderLookup.@NotNull Provider provider) {
        super.loadAdditional(tag, provider);

        // A shorter array leaves the remaining slots as they were, and a longer one is cut to six.
        if (tag.contains(TAG_STORAGE, Tag.TAG_INT_ARRAY)) {
            int[] stored = tag.getIntArray(TAG_STORAGE);
            System.arraycopy(stored, 0, this.elemenixStorage, 0,
                    Math.min(stored.length, 6));
        }

        // A tag without them means unbound, or not the master, so an update tag clears them too.
        this.masterPos = tag.contains(TAG_MASTER, Tag.TAG_LONG) ? BlockPos.of(tag.getLong(TAG_MASTER)) : null;
        this.groupMembers = null;
        if (tag.contains(TAG_GROUP, Tag.TAG_LIST)) {
            this.groupMembers = new ArrayList<>();
            ListTag list = tag.getList(TAG_GROUP, Tag.TAG_COMPOUND);
            for (int i = 0; i < list.size(); i++) {
                groupMembers.add(BlockPos.of(list.getCompound(i).getLong(TAG_POS)));
            }
        }
        // The owner is only overwritten when present, so update tags, which omit it, keep the
        // value already known.
        if (tag.hasUUID(TAG_OWNER)) this.ownerUuid = tag.getUUID(TAG_OWNER);
    }

    @Override
    protected void saveAdditional(CompoundTag tag,
                                  HolderLookup.@NotNull Provider provider) {
        super.saveAdditional(tag, provider);

        tag.putIntArray(TAG_STORAGE, this.elemenixStorage);

        // Writes the same fields as the update tag, plus the owner.
        if (masterPos != null) tag.putLong(TAG_MASTER, masterPos.asLong());
        if (groupMembers != null) {
            ListTag list = new ListTag();
            for (BlockPos p : groupMembers) {
                CompoundTag posTag = new CompoundTag();
                posTag.putLong(TAG_POS, p.asLong());
                list.add(posTag);
            }
            tag.put(TAG_GROUP, list);
        }
        if (ownerUuid != null) tag.putUUID(TAG_OWNER, ownerUuid);
    }
}
