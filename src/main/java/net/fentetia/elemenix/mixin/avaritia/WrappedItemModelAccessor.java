/*
 * Exposes the private wrapped BakedModel of a mod model class, named only by string; @Pseudo lets
 * the mixin apply even without that class at compile time.
 */
package net.fentetia.elemenix.mixin.avaritia;

import net.minecraft.client.resources.model.BakedModel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.gen.Accessor;

@Pseudo
@Mixin(targets = "committee.nova.mods.avaritia.api.client.model.bakedmodels.WrappedItemModel")
public interface WrappedItemModelAccessor {

    @Accessor("wrapped")
    BakedModel elemenix$getWrapped();
}
