package net.fentetia.elemenix.common.content.block;

import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Subclasses get the WORKING and DISABLED state properties. A subclass that overrides
 * createBlockStateDefinition must call super, or these properties are missing.
 */
public abstract class ThreeStateDeviceBlock extends BaseEntityBlock {
    public static final BooleanProperty WORKING = BooleanProperty.create("working");
    public static final BooleanProperty DISABLED = BooleanProperty.create("disabled");

    protected ThreeStateDeviceBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(WORKING, DISABLED);
    }

    /**
     * Sets both flags in one call. The state must belong to a block defining them, or setValue
     * throws.
     */
    public static BlockState setDeviceState(BlockState state, boolean working, boolean disabled) {
        return state.setValue(WORKING, working).setValue(DISABLED, disabled);
    }
}
