/*
 * Redstone comparator for elemenix storage: it reads the holder behind it, possibly through a
 * straight row of same-facing comparators, and powers when its criterion holds. Each comparator's
 * criterion combines TARGET and RULE from its block state with a threshold and unit held in the
 * entity. isPassing requires this comparator and every same-facing one behind it to pass. The
 * server re-evaluates every second tick and updates POWERED only on change. On a rising edge it
 * may grant a chain advancement to the owners of the comparators in the row. Threshold, unit and
 * owner are saved, synced, and editable through the menu data.
 */
package net.fentetia.elemenix.common.content.blockentity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.content.block.ElemenicComparatorBlock;
import net.fentetia.elemenix.common.system.advancement.ComparatorChainTrigger;
import net.fentetia.elemenix.common.system.misc.BlockEntitySync;
import net.fentetia.elemenix.common.system.transfer.ElemenixHolder;
import net.fentetia.elemenix.core.Elemenix;
import net.fentetia.elemenix.register.content.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

@ParametersAreNonnullByDefault
public class ElemenicComparatorBlockEntity extends BlockEntity {

    /**
     * Seven decimal digits; larger values are clamped on every write path.
     */
    public static final int MAX_THRESHOLD = 9_999_999;

    /**
     * TARGET values 0 to 5 select a single elemenix through Elemenix.values(), 6 sums all types, 7
     * passes if any single type matches.
     */
    public static final int TARGET_SUM = 6;

    public static final int TARGET_ANY = 7;

    /**
     * Indexed by unit: threshold 25 with unit 2 means 25 × 100,000,000 = 2,500,000,000.
     */
    private static final long[] UNIT_MULTIPLIERS = {
            1L, 10_000L, 100_000_000L, 1_000_000_000_000L
    };

    private int threshold = 0;
    private int unit = 0;

    /**
     * Counts ticks so the criterion is evaluated on every second tick.
     */
    private int tickCounter = 0;
    /**
     * Used only to find online players for the chain advancement.
     */
    private UUID ownerUuid = null;

    /**
     * Menu slots: 0 is threshold and 1 is unit; writes are clamped to the same ranges as
     * setCriterion and loadAdditional.
     */
    private final ContainerData dataAccess = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case 0 -> threshold;
                case 1 -> unit;
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            switch (index) {
                case 0 -> threshold = Mth.clamp(value, 0, MAX_THRESHOLD);
                case 1 -> unit = Mth.clamp(value, 0, UNIT_MULTIPLIERS.length - 1);
                default -> {}
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    };

    public ElemenicComparatorBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.COMPARATOR.get(), pos, blockState);
    }

    public void tick(Level level, BlockPos pos, BlockState state) {
        if (level.isClientSide)
            return;

        this.tickCounter++;
        if (this.tickCounter < 2)
            return;
        this.tickCounter = 0;

        boolean passing = this.isPassing();
        boolean powered = state.getValue(ElemenicComparatorBlock.POWERED);
        // Rewrites the block only when the result differs from POWERED; the advancement check runs
        // only on the off-to-on transition.
        if (passing != powered) {
            level.setBlock(pos, state.setValue(ElemenicComparatorBlock.POWERED, passing), Block.UPDATE_ALL);
            if (passing)
                this.tryTriggerChainAdvancement(level);
        }
    }

    public boolean isPassing() {
        ElemenixHolder holder = this.findStorageHolder();
        if (holder == null)
            return false;
        return this.isPassing(holder, 0);
    }

    /**
     * Tests only this comparator's criterion, ignoring the comparators behind it.
     */
    public boolean isOwnCriterionPassing() {
        ElemenixHolder holder = this.findStorageHolder();
        return holder != null && this.checkCriterion(this.getBlockState(), holder);
    }

    /**
     * Walks backward, against the facing, past up to 16 same-facing comparators, then returns the
     * block entity at the first other position if it is a holder. Example: for a comparator facing
     * north, the walk goes south. If all 16 steps find comparators, the 17th position behind is
     * checked.
     */
    private ElemenixHolder findStorageHolder() {
        Level level = this.level;
        if (level == null)
            return null;

        BlockState state = this.getBlockState();
        Direction facing = state.getValue(ElemenicComparatorBlock.FACING);
        BlockPos storage = this.worldPosition.relative(facing.getOpposite());

        for (int i = 0; i < 16; ++i) {
            BlockEntity be = level.getBlockEntity(storage);
            if (!(be instanceof ElemenicComparatorBlockEntity other)
                    || other.getBlockState().getValue(ElemenicComparatorBlock.FACING) != facing)
                break;
            storage = storage.relative(facing.getOpposite());
        }

        return level.getBlockEntity(storage) instanceof ElemenixHolder holder ? holder : null;
    }

    /**
     * Each level checks its own criterion and then defers to the same-facing comparator behind it.
     * The whole row must pass, and depths 0 to 16 are checked, 17 comparators at most. Past that
     * depth the result is true.
     */
    private boolean isPassing(ElemenixHolder holder, int depth) {
        if (depth > 16)
            return true;
        if (!this.checkCriterion(this.getBlockState(), holder))
            return false;

        Level level = this.level;
        if (level == null)
            return false;

        Direction facing = this.getBlockState().getValue(ElemenicComparatorBlock.FACING);
        BlockPos behind = this.worldPosition.relative(facing.getOpposite());
        BlockEntity behindBe = level.getBlockEntity(behind);

        if (behindBe instanceof ElemenicComparatorBlockEntity other
                && other.getBlockState().getValue(ElemenicComparatorBlock.FACING) == facing)
            return other.isPassing(holder, depth + 1);
        return true;
    }

    /**
     * For TARGET_ANY the first matching type decides; otherwise the value is a saturated sum or
     * the single type selected by the target index.
     */
    private boolean checkCriterion(BlockState state, ElemenixHolder holder) {
        int target = state.getValue(ElemenicComparatorBlock.TARGET);
        int rule = state.getValue(ElemenicComparatorBlock.RULE);
        long actualThreshold = multiplyThreshold(this.threshold, UNIT_MULTIPLIERS[this.unit]);

        if (target == TARGET_ANY) {
            for (Elemenix type : Elemenix.values())
                if (matchesRule(holder.getStored(type), actualThreshold, rule))
                    return true;
            return false;
        }

        long value;
        if (target == TARGET_SUM) {
            long sum = 0;
            for (Elemenix type : Elemenix.values())
                sum = saturatingAdd(sum, holder.getStored(type));
            value = sum;
        }
        else
            value = holder.getStored(Elemenix.values()[target]);

        return matchesRule(value, actualThreshold, rule);
    }

    /**
     * Rules 0 to 4 mean >, <, ==, >=, <=; any other rule never matches.
     */
    private static boolean matchesRule(long value, long threshold, int rule) {
        return switch (rule) {
            case 0 -> value > threshold;
            case 1 -> value < threshold;
            case 2 -> value == threshold;
            case 3 -> value >= threshold;
            case 4 -> value <= threshold;
            default -> false;
        };
    }

    /**
     * Only overflow from a positive addend is clamped; stored amounts are summed this way.
     */
    private static long saturatingAdd(long a, long b) {
        return (b > 0 && a > Long.MAX_VALUE - b) ? Long.MAX_VALUE : a + b;
    }

    /**
     * Saturates instead of overflowing. At the largest unit, Long.MAX_VALUE / 10^12 is 9,223,372,
     * so a threshold of 9,999,999 becomes Long.MAX_VALUE.
     */
    private static long multiplyThreshold(int threshold, long multiplier) {
        if (threshold <= 0)
            return 0L;
        return threshold > Long.MAX_VALUE / multiplier ? Long.MAX_VALUE : threshold * multiplier;
    }

    /**
     * Threshold and unit live in the entity, while target and rule go into the block state,
     * clamped to 0..7 and 0..4. The state is written with UPDATE_CLIENTS only, so neighbours get
     * no update from this call.
     */
    public void setCriterion(int target, int rule, int newThreshold, int newUnit) {
        this.threshold = Mth.clamp(newThreshold, 0, MAX_THRESHOLD);
        this.unit = Mth.clamp(newUnit, 0, UNIT_MULTIPLIERS.length - 1);

        Level level = this.level;
        if (level != null) {
            BlockState state = this.getBlockState();
            level.setBlock(this.worldPosition,
                    state.setValue(ElemenicComparatorBlock.TARGET, Mth.clamp(target, 0, TARGET_ANY))
                            .setValue(ElemenicComparatorBlock.RULE, Mth.clamp(rule, 0, 4)), Block.UPDATE_CLIENTS);
        }
        this.setChanged();
    }

    public ContainerData getDataAccess() {
        return this.dataAccess;
    }

    public int getThreshold() {
        return this.threshold;
    }

    public int getUnit() {
        return this.unit;
    }

    public UUID getOwnerUuid() {
        return this.ownerUuid;
    }

    public void setOwnerUuid(UUID ownerUuid) {
        this.ownerUuid = ownerUuid;
        this.setChanged();
    }

    /**
     * Requires at least five comparators in the row, all others already POWERED. It also needs at
     * least five distinct target/rule pairs. The key target * 8 + rule is unique because rule is
     * below 8; target 6 with rule 3 gives 51. Each online owner is triggered once per comparator
     * they own.
     */
    private void tryTriggerChainAdvancement(Level level) {
        List<ElemenicComparatorBlockEntity> chain = this.collectChain();
        if (chain.size() < 5)
            return;
        for (ElemenicComparatorBlockEntity be : chain)
            if (be != this && !be.getBlockState().getValue(ElemenicComparatorBlock.POWERED))
                return;

        Set<Long> criteria = new HashSet<>();
        for (ElemenicComparatorBlockEntity be : chain) {
            BlockState s = be.getBlockState();
            long key = s.getValue(ElemenicComparatorBlock.TARGET) * 8L
                    + s.getValue(ElemenicComparatorBlock.RULE);
            criteria.add(key);
        }
        if (criteria.size() < 5)
            return;

        for (ElemenicComparatorBlockEntity be : chain) {
            UUID owner = be.getOwnerUuid();
            if (owner == null)
                continue;
            MinecraftServer server = level.getServer();
            if (server == null)
                return;
            ServerPlayer player = server.getPlayerList().getPlayer(owner);
            if (player != null)
                ComparatorChainTrigger.TRIGGER.get().trigger(player);
        }
    }

    /**
     * Collects this comparator plus up to 16 same-facing ones behind and up to 16 in front, 33 at
     * most, stopping each direction at the first gap or differently facing block.
     */
    private List<ElemenicComparatorBlockEntity> collectChain() {
        Level level = this.level;
        if (level == null)
            return List.of();
        Direction facing = this.getBlockState().getValue(ElemenicComparatorBlock.FACING);
        List<ElemenicComparatorBlockEntity> chain = new ArrayList<>();
        chain.add(this);

        BlockPos cursor = this.worldPosition.relative(facing.getOpposite());
        for (int i = 0; i < 16; ++i) {
            BlockEntity be = level.getBlockEntity(cursor);
            if (!(be instanceof ElemenicComparatorBlockEntity other)
                    || other.getBlockState().getValue(ElemenicComparatorBlock.FACING) != facing)
                break;
            chain.add(other);
            cursor = cursor.relative(facing.getOpposite());
        }

        cursor = this.worldPosition.relative(facing);
        for (int i = 0; i < 16; ++i) {
            BlockEntity be = level.getBlockEntity(cursor);
            if (!(be instanceof ElemenicComparatorBlockEntity other)
                    || other.getBlockState().getValue(ElemenicComparatorBlock.FACING) != facing)
                break;
            chain.add(other);
            cursor = cursor.relative(facing);
        }

        return chain;
    }

    @Override
    public void setChanged() {
        super.setChanged();
        BlockEntitySync.syncToClient(this);
    }

    @Override
    public @NotNull CompoundTag getUpdateTag(HolderLookup.@NotNull Provider registries) {
        // Uses the same keys as saveAdditional so clients receive threshold, unit and owner.
        CompoundTag tag = super.getUpdateTag(registries);
        tag.putInt("Threshold", this.threshold);
        tag.putInt("Unit", this.unit);
        if (this.ownerUuid != null) tag.putUUID("Owner", this.ownerUuid);
        return tag;
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.@NotNull Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("Threshold", this.threshold);
        tag.putInt("Unit", this.unit);
        if (this.ownerUuid != null) tag.putUUID("Owner", this.ownerUuid);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.@NotNull Provider registries) {
        super.loadAdditional(tag, registries);
        // Loaded values are clamped again, and a missing owner tag clears the owner to null.
        this.threshold = Mth.clamp(tag.getInt("Threshold"), 0, MAX_THRESHOLD);
        this.unit = Mth.clamp(tag.getInt("Unit"), 0, UNIT_MULTIPLIERS.length - 1);
        this.ownerUuid = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
    }
}
