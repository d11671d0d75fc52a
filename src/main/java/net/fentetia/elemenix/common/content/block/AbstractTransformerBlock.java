/*
 * Base block for transformers: each subclass fixes two input elements and one output element at
 * construction and exposes them through the getters. Every transformer creates the same block
 * entity class, registered as one type and ticked only on the server, so the entity must tell
 * machines apart by the block it belongs to.
 */
package net.fentetia.elemenix.common.content.block;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.content.blockentity.TransformerBlockEntity;
import net.fentetia.elemenix.core.Elemenix;
import net.fentetia.elemenix.register.content.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;

/**
 * A transformer takes in its two input elements and turns one of each into an essence of its output
 * element (TransformerBlockEntity); each machine also has a page of its own work.
 */
@ParametersAreNonnullByDefault
public abstract class AbstractTransformerBlock extends ThreeStateDeviceBlock {
    /**
     * Fixed per block instance; with no setters, they cannot change after construction.
     */
    private final Elemenix inputElemenixA;
    private final Elemenix inputElemenixB;
    private final Elemenix outputElemenix;

    protected AbstractTransformerBlock(Properties properties, Elemenix inputElemenixA, Elemenix inputElemenixB, Elemenix outputElemenix) {
        super(properties.mapColor(MapColor.METAL).sound(SoundType.METAL).strength(3.5f).requiresCorrectToolForDrops().noOcclusion());
        this.inputElemenixA = inputElemenixA;
        this.inputElemenixB = inputElemenixB;
        this.outputElemenix = outputElemenix;
        registerDefaultState(stateDefinition.any().setValue(WORKING, false).setValue(DISABLED, false));
    }

    public Elemenix getInputElemenixA() {
        return inputElemenixA;
    }

    public Elemenix getInputElemenixB() {
        return inputElemenixB;
    }

    public Elemenix getOutputElemenix() {
        return outputElemenix;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The same entity class serves every transformer; TransformerScreen tells them apart
        // through the entity's getTransformerBlock.
        return new TransformerBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // There is no ticker on the client. createTickerHelper returns one only when the type is
        // TRANSFORMER, and that ticker then calls the entity's tick on each server tick.
        return level.isClientSide ? null : createTickerHelper(type, ModBlockEntities.TRANSFORMER.get(),
                (tickLevel, pos, tickState, transformer) -> transformer.tick(tickLevel, pos, tickState));
    }
}
