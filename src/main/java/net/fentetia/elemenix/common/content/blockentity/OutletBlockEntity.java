/*
 * Moves stored amounts of each Elemenix type from the holder directly behind this outlet to the
 * holder at the far end of a chain of channel blocks in front of it. Each server tick, tick calls
 * resolvePath, which reuses a remembered route (PathCache) or a remembered dead end (FailedPath)
 * while the blocks they watch are unchanged, and otherwise traces the chain again. isPathValid and
 * isTypeTransferable apply the direction and filter rules of ejectors, shunts and transformers,
 * and transfer runs once every configured interval. Output percent is shared with menus through
 * dataAccess, and the percent and timer are saved in NBT.
 */
package net.fentetia.elemenix.common.content.blockentity;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.Elemenics;
import net.fentetia.elemenix.common.content.block.AbstractTransformerBlock;
import net.fentetia.elemenix.common.content.block.ChannelBlock;
import net.fentetia.elemenix.common.content.block.OutletBlock;
import net.fentetia.elemenix.common.content.block.ShuntBlock;
import net.fentetia.elemenix.common.content.block.ThreeStateDeviceBlock;
import net.fentetia.elemenix.common.system.transfer.ElemenixHolder;
import net.fentetia.elemenix.config.CommonConfig;
import net.fentetia.elemenix.core.Elemenix;
import net.fentetia.elemenix.register.content.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

@ParametersAreNonnullByDefault
public class OutletBlockEntity extends BlockEntity{
	/**
	 * The percent is always kept within 0..100 by clampPercent, and 0 makes tick treat the outlet
	 * as disabled.
	 */
	public static final int DEFAULT_OUTPUT_PERCENT = 100;
    public static final int MIN_OUTPUT_PERCENT = 0;
    public static final int MAX_OUTPUT_PERCENT = 100;

    private int outputPercent = DEFAULT_OUTPUT_PERCENT;
	
	/**
	 * Counts ready ticks toward OUTLET_OUTPUT_INTERVAL and restarts at 0 on any tick where no
	 * transfer is possible.
	 */
	private int outputTimer = 0;
	/**
	 * Ticks left in which WORKING stays on after transfers stop, so the block state only switches
	 * off after 20 idle ticks.
	 */
	private int workGrace = 0;
	/**
	 * Last successful trace, reused while PathCache.isValid holds.
	 */
	@Nullable
	private PathCache cachedPath = null;
	/**
	 * Last failed trace, so buildPath is not rerun every tick until one of its watched blocks
	 * changes.
	 */
	@Nullable
	private FailedPath failedPath = null;
    /**
     * Exposes a single slot: get ignores the index, and set clamps the value like
     * setOutputPercent.
     */
    private final ContainerData dataAccess = new ContainerData() {
        @Override
        public int get(int index) {
            return outputPercent;
        }

        @Override
        public void set(int index, int value) {
            outputPercent = clampPercent(value);
        }

        @Override
        public int getCount() {
            return 1;
        }
    };

    public OutletBlockEntity(BlockPos pos, BlockState blockState) {
    	super(ModBlockEntities.OUTLET.get(), pos, blockState);
	}

    /**
     * Marks the entity changed so the clamped percent is saved.
     */
    public void setOutputPercent(int percent) {
        this.outputPercent = clampPercent(percent);
        setChanged();
    }

    public ContainerData getDataAccess() {
        return this.dataAccess;
    }

    private static int clampPercent(int value) {
        return Math.max(MIN_OUTPUT_PERCENT, Math.min(MAX_OUTPUT_PERCENT, value));
    }

	
	/**
	 * Does nothing on the client or before Elemenics.started, and writes the block state only at
	 * the end, after working and disabled are settled.
	 */
	public void tick(Level level, BlockPos pos, BlockState state) {
		if (level.isClientSide)
			return;
		if (!Elemenics.started)
            return;

        boolean wasWorking = state.getValue(OutletBlock.WORKING);
        boolean wasDisabled = state.getValue(OutletBlock.DISABLED);
        // A redstone signal or a percent of 0 disables the outlet.
        boolean disabled = level.hasNeighborSignal(pos) || outputPercent == 0;
        boolean isWorking = false;

        // Dropping both caches forces a fresh trace once the outlet is enabled again.
        if (disabled) {
            outputTimer = 0;
            cachedPath = null;
            failedPath = null;
        } else {
            PathCache path = resolvePath(level);
            ElemenixHolder source = path == null ? null : path.sourceHolder();
            ElemenixHolder target = path == null ? null : path.targetHolder();
            // No transfer when the route is missing, both ends are the same holder, or no type can
            // currently move.
            if (source == null || target == null || source == target || !canTransfer(source, target)) {
                outputTimer = 0;
            } else {
                // With an interval of 10, transfer runs on the tenth consecutive ready tick;
                // WORKING is set on every ready tick, not only on transfer ticks.
                outputTimer++;
                if (outputTimer >= CommonConfig.OUTLET_OUTPUT_INTERVAL.get()) {
                    outputTimer = 0;
                    transfer(source, target);
                }
                isWorking = true;
            }
        }

        // After the last working tick, WORKING stays on for 20 more ticks while workGrace counts
        // down to 0.
        if (isWorking) {
            workGrace = 20;
        } else if (workGrace > 0) {
            workGrace--;
            isWorking = true;
        }

        // Writing only on change avoids a block update every tick.
        if (wasWorking != isWorking || wasDisabled != disabled) {
        	level.setBlock(pos, ThreeStateDeviceBlock.setDeviceState(state, isWorking, disabled), Block.UPDATE_ALL);
        }
    }

    @Nullable
    private PathCache resolvePath(Level level) {
        // Order matters: a valid route wins, then a still-valid failure returns null without
        // retracing, and only then is the chain walked again. A rebuild overwrites cachedPath even
        // when it yields null.
        PathCache cached = this.cachedPath;
        if (cached != null && cached.isValid(level, this)) {
            return cached;
        }

        FailedPath failed = this.failedPath;
        if (failed != null && failed.isValid(level, this)) {
            return null;
        }

        PathCache rebuilt = buildPath(level);
        this.cachedPath = rebuilt;
        return rebuilt;
    }

    @Nullable
    private PathCache buildPath(Level level) {
        // The source is the block behind the outlet, opposite FACING, and the walk starts at the
        // outlet and steps forward.
        BlockState outletState = getBlockState();
        if (!(outletState.getBlock() instanceof OutletBlock)) {
            this.failedPath = null;
            return null;
        }

        Direction facing = outletState.getValue(OutletBlock.FACING);
        BlockPos sourcePos = worldPosition.relative(facing.getOpposite());
        BlockEntity source = level.getBlockEntity(sourcePos);
        if (!(source instanceof ElemenixHolder)) {
            rememberFailure(facing, List.of(), List.of(), sourcePos, level.getBlockState(sourcePos));
            return null;
        }

        Direction current = facing;
        BlockPos cursor = worldPosition;
        List<BlockPos> positions = new ArrayList<>();
        List<BlockState> states = new ArrayList<>();
        // Each channel must have its INPUT facing the block it was entered from, after which the
        // walk turns to that channel's FACING. For example, stepping north requires INPUT south.
        // The first non-channel block reached is the target candidate.
        int maxChannels = CommonConfig.OUTLET_MAX_CHANNEL_LENGTH.get();
        for (int i = 0; i < maxChannels; i++) {
            cursor = cursor.relative(current);
            BlockState state = level.getBlockState(cursor);
            if (!(state.getBlock() instanceof ChannelBlock)) {
                return connectTarget(level, facing, sourcePos, source, positions, states, cursor, state);
            }

            if (state.getValue(ChannelBlock.INPUT) != current.getOpposite()) {
                rememberFailure(facing, positions, states, cursor, state);
                return null;
            }

            positions.add(cursor.immutable());
            states.add(state);
            current = state.getValue(ChannelBlock.FACING);
        }

        // After maxChannels channels, one more step is taken, and a channel there means the chain
        // is too long. With a maximum of 0, a channel right in front of the outlet fails this way.
        cursor = cursor.relative(current);
        BlockState state = level.getBlockState(cursor);
        if (state.getBlock() instanceof ChannelBlock) {
            rememberFailure(facing, positions, states, cursor, state);
            return null;
        }
        return connectTarget(level, facing, sourcePos, source, positions, states, cursor, state);
    }

    @Nullable
    private PathCache connectTarget(
            Level level,
            Direction facing,
            BlockPos sourcePos,
            BlockEntity source,
            List<BlockPos> positions,
            List<BlockState> states,
            BlockPos targetPos,
            BlockState targetState
    ) {
        // The target must be a holder. On success, the stale failure record is cleared.
        BlockEntity target = level.getBlockEntity(targetPos);
        if (!(target instanceof ElemenixHolder)) {
            rememberFailure(facing, positions, states, targetPos, targetState);
            return null;
        }

        this.failedPath = null;
        return new PathCache(
                facing,
                sourcePos,
                source,
                positions.toArray(BlockPos[]::new),
                states.toArray(BlockState[]::new),
                targetPos.immutable(),
                targetState.getBlock(),
                target
        );
    }

    /**
     * Snapshots the channels walked so far, the block that ended the walk and the current maximum
     * length, so that a change to any of them invalidates the failure.
     */
    private void rememberFailure(
            Direction facing,
            List<BlockPos> positions,
            List<BlockState> states,
            BlockPos failPos,
            BlockState failState
    ) {
        this.failedPath = new FailedPath(
                facing,
                positions.toArray(BlockPos[]::new),
                states.toArray(BlockState[]::new),
                failPos.immutable(),
                failState,
                CommonConfig.OUTLET_MAX_CHANNEL_LENGTH.get()
        );
    }

    /**
     * isValid returns true while the same trace would fail the same way. States are compared by
     * identity, which works because block states are shared instances.
     */
    private record FailedPath(
            Direction facing,
            BlockPos[] positions,
            BlockState[] states,
            BlockPos failPos,
            BlockState failState,
            int maxChannels
    ) {
        private boolean isValid(Level level, OutletBlockEntity outlet) {
            BlockState outletState = outlet.getBlockState();
            if (!(outletState.getBlock() instanceof OutletBlock)
                    || outletState.getValue(OutletBlock.FACING) != this.facing
                    || CommonConfig.OUTLET_MAX_CHANNEL_LENGTH.get() != this.maxChannels) {
                return false;
            }

            for (int i = 0; i < this.positions.length; i++) {
                if (level.getBlockState(this.positions[i]) != this.states[i]) {
                    return false;
                }
            }
            return level.getBlockState(this.failPos) == this.failState;
        }
    }
	
	/**
	 * Identifies the route by its facing, the source and target block entity instances, each
	 * channel state and the target block. Unlike FailedPath, a raised maximum length keeps it
	 * valid, and only a maximum below the channel count drops it.
	 */
	private static final class PathCache {
		private final Direction facing;
		private final BlockPos sourcePos;
		private final BlockEntity source;
		private final BlockPos[] positions;
		private final BlockState[] states;
		private final BlockPos targetPos;
		private final Block targetBlock;
		private final BlockEntity target;

        private PathCache(
                Direction facing,
                BlockPos sourcePos,
                BlockEntity source,
                BlockPos[] positions,
                BlockState[] states,
                BlockPos targetPos,
                Block targetBlock,
                BlockEntity target
        ) {
			this.facing = facing;
			this.sourcePos = sourcePos;
			this.source = source;
			this.positions = positions;
			this.states = states;
			this.targetPos = targetPos;
			this.targetBlock = targetBlock;
			this.target = target;
		}

		private boolean isValid(Level level, OutletBlockEntity outlet) {
			BlockState outletState = outlet.getBlockState();
			if (!(outletState.getBlock() instanceof OutletBlock)
					|| outletState.getValue(OutletBlock.FACING) != this.facing
					|| this.positions.length > CommonConfig.OUTLET_MAX_CHANNEL_LENGTH.get()
					|| level.getBlockEntity(this.sourcePos) != this.source) {
				return false;
			}
			for (int i = 0; i < this.positions.length; i++) {
				if (level.getBlockState(this.positions[i]) != this.states[i]) {
					return false;
				}
			}
			return level.getBlockState(this.targetPos).getBlock() == this.targetBlock
					&& level.getBlockEntity(this.targetPos) == this.target;
		}

		/**
		 * The casts hold because connectTarget builds a PathCache only when both ends are
		 * ElemenixHolder.
		 */
		private ElemenixHolder sourceHolder() {
			return (ElemenixHolder) this.source;
		}

		private ElemenixHolder targetHolder() {
			return (ElemenixHolder) this.target;
		}
	}
	
	/**
	 * True when the whole route passes isPathValid and at least one type is allowed, extractable,
	 * receivable and has a stored amount above zero.
	 */
	private boolean canTransfer(ElemenixHolder source, ElemenixHolder target) {
		if (!isPathValid(source, target)) {
            return false;
        }

        for (Elemenix type : Elemenix.values()) {
            if (isTypeTransferable(source, target, type)
                    && source.canExtract(type)
                    && target.canReceive(type)
                    && source.getStored(type) > 0L) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each type is moved independently, capped per type, and the source loses only what the target
     * accepted. Example: cap 100 with 40 stored offers 40; if 25 are accepted, 25 are extracted.
     */
    private void transfer(ElemenixHolder source, ElemenixHolder target) {
    	boolean filterSingle = isFrontSingleFilter(source);
    	long cap = getMaxOutputPerType();
        if (filterSingle) {
        	// Any fractional part of the bonus product is dropped by the cast.
        	cap = (long)(cap * CommonConfig.EJECTOR_FRONT_BONUS.get());
        }
        for (Elemenix type : Elemenix.values()) {
        	if (!isTypeTransferable(source, target, type)) continue;
        	if (!source.canExtract(type) || !target.canReceive(type)) continue;
        	
        	long available = source.getStored(type);
        	if (available <= 0L) continue;
        	long amount = Math.min(available, cap);
        	long accepted = target.receive(type, amount);
        	if (accepted > 0L) {
        		source.extract(type, accepted);
        	}
        }
    }
  //<editor-fold> Directional stuff
    private boolean isExtractingFromFront(EjectorBlockEntity ejector) {
        // True when the ejector's front faces this outlet, since the source sits one block behind
        // the outlet.
        Direction outletFacing = getBlockState().getValue(OutletBlock.FACING);
        return outletFacing == ejector.getFront();
    }

    private boolean isExtractingFromFront(ShuntBlockEntity shunt) {
        Direction outletFacing = getBlockState().getValue(OutletBlock.FACING);
        return outletFacing == shunt.getFront();
    }

    private boolean isReceivingFromFront(EjectorBlockEntity ejector) {
        // Compares the target's front against the outlet's own facing, not against the direction
        // of the last channel.
        Direction outletFacing = getBlockState().getValue(OutletBlock.FACING);
        return outletFacing == ejector.getFront().getOpposite();
    }

    private boolean isReceivingFromFront(ShuntBlockEntity shunt) {
        Direction outletFacing = getBlockState().getValue(OutletBlock.FACING);
        return outletFacing == shunt.getFront().getOpposite();
    }

    private boolean canExtractFromEjector(EjectorBlockEntity ejector, Elemenix type) {
        // With filter index 2, front extraction yields only type 2, while any other face yields
        // every type except 2.
        int filterIndex = ejector.getFilterIndex();
        if (filterIndex == EjectorBlockEntity.FILTER_ALL) return true;

        if (isExtractingFromFront(ejector)) {
            return type.getIndex() == filterIndex;
        }
        return type.getIndex() != filterIndex;
    }

    private boolean canExtractFromShunt(ShuntBlockEntity shunt, Elemenix type) {
        // An unspecified shunt filter blocks every type, unlike the ejector's FILTER_ALL.
        int filterIndex = shunt.getFilterIndex();
        if (filterIndex == ShuntBlockEntity.FILTER_UNSPECIFIED) return false;

        if (isExtractingFromFront(shunt)) {
            return type.getIndex() == filterIndex;
        }
        return type.getIndex() != filterIndex;
    }

    private boolean canReceiveIntoEjector(EjectorBlockEntity ejector) {
        return !isReceivingFromFront(ejector);
    }

    private boolean canReceiveIntoShunt(ShuntBlockEntity shunt) {
        return !isReceivingFromFront(shunt);
    }

    /**
     * Selects the case that earns EJECTOR_FRONT_BONUS in transfer.
     */
    private boolean isFrontSingleFilter(ElemenixHolder source) {
        return source instanceof EjectorBlockEntity ejector
            && isExtractingFromFront(ejector)
            && ejector.getFilterIndex() != EjectorBlockEntity.FILTER_ALL;
    }

    /**
     * Per-type check: source filters decide the type, while targets are refused only when
     * receiving through their front.
     */
    private boolean isTypeTransferable(ElemenixHolder source, ElemenixHolder target, Elemenix type) {
        if (source instanceof EjectorBlockEntity ejector && !canExtractFromEjector(ejector, type)) {
            return false;
        }
        if (source instanceof ShuntBlockEntity shunt && !canExtractFromShunt(shunt, type)) {
            return false;
        }
        if (target instanceof EjectorBlockEntity ejector && !canReceiveIntoEjector(ejector)) {
            return false;
        }
        if (target instanceof ShuntBlockEntity shunt && !canReceiveIntoShunt(shunt)) {
            return false;
        }
        return true;
    }

    /**
     * Whole-route rules, independent of type: the target must not be fed through its front, and a
     * disabled ejector or shunt blocks front extraction.
     */
    private boolean isPathValid(ElemenixHolder source, ElemenixHolder target) {
        if (target instanceof EjectorBlockEntity ejector && isReceivingFromFront(ejector)) {
            return false;
        }
        if (target instanceof ShuntBlockEntity shunt && isReceivingFromFront(shunt)) {
            return false;
        }

        if (source instanceof EjectorBlockEntity ejector && isExtractingFromFront(ejector)) {
            if (ejector.isDisabled()) {
                return false;
            }
            int filterIndex = ejector.getFilterIndex();
            if (filterIndex != EjectorBlockEntity.FILTER_ALL) {
                // The filter index is used directly as a position in Elemenix.values(). A
                // transformer only accepts the filtered type if it is one of its two inputs.
                Elemenix filterType = Elemenix.values()[filterIndex];
                if (target instanceof TransformerBlockEntity transformer) {
                    AbstractTransformerBlock block = transformer.getTransformerBlock();
                    if (block != null && filterType != block.getInputElemenixA() && filterType != block.getInputElemenixB()) {
                        return false;
                    }
                }
            }
        }
        if (source instanceof ShuntBlockEntity shunt && isExtractingFromFront(shunt)) {
            if (shunt.getBlockState().getValue(ShuntBlock.DISABLED)) {
                return false;
            }
            int filterIndex = shunt.getFilterIndex();
            if (filterIndex != ShuntBlockEntity.FILTER_UNSPECIFIED) {
                Elemenix filterType = Elemenix.values()[filterIndex];
                if (target instanceof TransformerBlockEntity transformer) {
                    AbstractTransformerBlock block = transformer.getTransformerBlock();
                    if (block != null && filterType != block.getInputElemenixA() && filterType != block.getInputElemenixB()) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    
    /**
     * Falls back to 1 when the block here is no longer an OutletBlock.
     */
    public int getOutputMultiplier() {
        return getBlockState().getBlock() instanceof OutletBlock outletBlock
            ? outletBlock.getOutputMultiplier()
            : 1;
    }

    private long getMaxOutputPerType() {
    	// The config value is widened to long before multiplying, and the division comes last.
    	// Example: 1000 * 2 * 50 / 100 = 1000.
    	return (long) CommonConfig.OUTLET_MAX_OUTPUT_PER_TYPE.get() * getOutputMultiplier() * outputPercent / 100L;
    }
    
  //<editor-fold> Accessors
    public boolean[] getAllowedOutputs() {
        // May trigger a path rebuild through resolvePath. The six slots are indexed by
        // type.getIndex().
        if (level == null) {
            return new boolean[6];
        }
    	return getAllowedOutputs(resolvePath(level));
    }

    /**
     * Unlike canTransfer, this requires room in the target, ignores stored amounts and skips
     * isPathValid.
     */
    private boolean[] getAllowedOutputs(@Nullable PathCache path) {
        boolean[] allowed = new boolean[6];
        if (path == null) {
            return allowed;
        }
        ElemenixHolder source = path.sourceHolder();
        ElemenixHolder target = path.targetHolder();
        if (source == target) {
            return allowed;
        }
        for (Elemenix type : Elemenix.values()) {
            if (isTypeTransferable(source, target, type)
                    && source.canExtract(type)
                    && target.canReceive(type)
                    && target.hasRoom(type)) {
                allowed[type.getIndex()] = true;
            }
        }
        return allowed;
    }

    /**
     * A type counts as current when it is allowed and the source has some of it stored.
     */
    public boolean[] getCurrentOutputs() {
        boolean[] current = new boolean[6];
        if (level == null) {
            return current;
        }
        PathCache path = resolvePath(level);
        if (path == null) {
            return current;
        }
        boolean[] allowed = getAllowedOutputs(path);
        ElemenixHolder source = path.sourceHolder();
        for (Elemenix type : Elemenix.values()) {
            current[type.getIndex()] = allowed[type.getIndex()] && source.getStored(type) > 0L;
        }
        return current;
    }

    /**
     * Reports both end blocks and whether isPathValid passes, or nulls with false when there is no
     * route or both ends are the same holder.
     */
    public OutletPath getPath() {
        if (level == null) {
            return new OutletPath(null, null, false);
        }
        PathCache path = resolvePath(level);
        if (path == null || path.source == path.target) {
            return new OutletPath(null, null, false);
        }
        return new OutletPath(path.source.getBlockState().getBlock(), path.target.getBlockState().getBlock(), isPathValid(path.sourceHolder(), path.targetHolder()));
    }

  //<editor-fold> Util records
    public record OutletPath(@Nullable Block source, @Nullable Block target, boolean valid) {}

  //<editor-fold> NBT
    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider lookupProvider) {
        // Clamping keeps a stored value outside 0..100 in range. Path caches are not saved and are
        // rebuilt on the first tick.
        super.loadAdditional(tag, lookupProvider);
        this.outputPercent = clampPercent(tag.getInt("OutputPercent"));
        this.outputTimer = tag.getInt("OutputTimer");
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider lookupProvider) {
        // Saves the timer as well, so a partially counted interval resumes after reload.
        super.saveAdditional(tag, lookupProvider);
        tag.putInt("OutputPercent", this.outputPercent);
        tag.putInt("OutputTimer", this.outputTimer);
    }
}
