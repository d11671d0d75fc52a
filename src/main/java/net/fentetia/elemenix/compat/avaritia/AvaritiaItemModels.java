/*
 * Finds the model that a wrapped item model delegates to by following the mixin accessor's wrapped
 * reference through at most four layers. Null means the input was not unwrapped at all.
 */
package net.fentetia.elemenix.compat.avaritia;

import javax.annotation.Nullable;

import net.fentetia.elemenix.mixin.avaritia.WrappedItemModelAccessor;
import net.minecraft.client.resources.model.BakedModel;

public final class AvaritiaItemModels {
    private static final int MAX_WRAPPER_DEPTH = 4;

    private AvaritiaItemModels() {
    }

    @Nullable
    public static BakedModel getBaseModel(BakedModel model) {
        BakedModel base = model;
        for (int depth = 0; depth < MAX_WRAPPER_DEPTH && base instanceof WrappedItemModelAccessor accessor; depth++) {
            BakedModel wrapped = accessor.elemenix$getWrapped();
            // Stops early on a null or self-referencing wrapper, so a cycle cannot extend the
            // walk.
            if (wrapped == null || wrapped == base) {
                break;
            }
            base = wrapped;
        }

        // Returns null when not even one layer was unwrapped, so callers can tell "no base model"
        // apart from the input itself.
        return base == model ? null : base;
    }
}
