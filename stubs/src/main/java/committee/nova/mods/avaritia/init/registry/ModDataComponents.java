// Stand-in for Avaritia's ModDataComponents: the components the mod reads from Avaritia stacks
// (registered as avaritia:singularity_id and avaritia:matter_cluster while Avaritia is loaded).
package committee.nova.mods.avaritia.init.registry;

import committee.nova.mods.avaritia.common.component.InfinityContainerContents;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class ModDataComponents {
    public static final DataComponentType<ResourceLocation> SINGULARITY_ID = DataComponentType.<ResourceLocation>builder().persistent(ResourceLocation.CODEC).build();
    public static final DataComponentType<InfinityContainerContents> MATTER_CLUSTER = DataComponentType.<InfinityContainerContents>builder()
            .persistent(ItemStack.CODEC.listOf().xmap(InfinityContainerContents::new, InfinityContainerContents::items)).build();

    private ModDataComponents() {}
}
