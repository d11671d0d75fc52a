// Stand-in for Avaritia's ModDataComponents: the components the mod reads from Avaritia stacks.
package committee.nova.mods.avaritia.init.registry;

import committee.nova.mods.avaritia.common.component.InfinityContainerContents;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceLocation;

public final class ModDataComponents {
    public static final DataComponentType<ResourceLocation> SINGULARITY_ID = DataComponentType.<ResourceLocation>builder().persistent(ResourceLocation.CODEC).build();
    public static final DataComponentType<InfinityContainerContents> MATTER_CLUSTER = DataComponentType.<InfinityContainerContents>builder().build();

    private ModDataComponents() {}
}
