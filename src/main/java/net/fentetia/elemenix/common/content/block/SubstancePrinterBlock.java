/*
 * Binds the shared printer behaviour of AbstractPrinterBlock to the substance printer.
 * getBlockEntityType hands the parent the registered substance printer type, and newBlockEntity
 * builds a SubstancePrinterBlockEntity for each placed block. The codec recreates the block from
 * its Properties alone.
 */
package net.fentetia.elemenix.common.content.block;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.common.content.blockentity.AbstractPrinterBlockEntity;
import net.fentetia.elemenix.common.content.blockentity.SubstancePrinterBlockEntity;
import net.fentetia.elemenix.register.content.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

@ParametersAreNonnullByDefault
public class SubstancePrinterBlock extends AbstractPrinterBlock {
    public static final MapCodec<SubstancePrinterBlock> CODEC = simpleCodec(SubstancePrinterBlock::new);

    public SubstancePrinterBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected @NotNull MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected BlockEntityType<? extends AbstractPrinterBlockEntity> getBlockEntityType() {
        // Read through the registry reference on each call rather than kept in a field.
        return ModBlockEntities.SUBSTANCE_PRINTER.get();
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SubstancePrinterBlockEntity(pos, state);
    }
}
