// Stand-in for Avaritia's SingularityUtils: finds the singularity a stack names.
package committee.nova.mods.avaritia.util;

import committee.nova.mods.avaritia.core.singularity.Singularity;
import committee.nova.mods.avaritia.init.registry.ModDataComponents;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class SingularityUtils {
    /** The known singularities, by id. */
    public static final Map<ResourceLocation, Singularity> SINGULARITIES = new LinkedHashMap<>();

    private SingularityUtils() {}

    @Nullable
    public static Singularity getSingularity(ItemStack stack) {
        ResourceLocation id = stack.get(ModDataComponents.SINGULARITY_ID);
        return id == null ? null : SINGULARITIES.get(id);
    }
}
