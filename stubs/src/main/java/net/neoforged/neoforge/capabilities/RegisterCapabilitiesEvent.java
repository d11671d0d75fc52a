// Stand-in for NeoForge's RegisterCapabilitiesEvent: mods say which block entity types offer which
// capabilities; Level.getCapability asks the providers kept here.
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterCapabilitiesEvent extends Event implements IModBusEvent {
    private static final Map<BlockCapability<?, ?>, Map<BlockEntityType<?>, ICapabilityProvider<?, ?, ?>>> PROVIDERS = new HashMap<>();

    public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> capability, BlockEntityType<BE> type, ICapabilityProvider<? super BE, C, T> provider) {
        // A second provider for one capability and type replaces the first here; NeoForge keeps
        // all, using the first non-null answer.
        PROVIDERS.computeIfAbsent(capability, c -> new HashMap<>()).put(type, provider);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Nullable public static <T, C> T query(BlockCapability<T, C> capability, BlockEntity blockEntity, @Nullable C context) {
        ICapabilityProvider provider = PROVIDERS.getOrDefault(capability, Map.of()).get(blockEntity.getType());
        return provider == null ? null : (T) provider.getCapability(blockEntity, context);
    }
}
