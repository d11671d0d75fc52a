/*
 * Extends StorageItem with a RemoteStorageBinding component that holds one infuser position
 * together with its dimension. Using the item on an infuser block toggles that binding on the
 * server and tells the player which change happened. On any other block the click is passed on.
 * The tooltip reads the binding and, when bound, shows amounts from ClientInfuserCache, asking the
 * server for fresh data through RequestInfuserUpdatePayload when the cache reports they are due.
 */
package net.fentetia.elemenix.common.content.item;

import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

import net.fentetia.elemenix.client.cache.ClientInfuserCache;
import net.fentetia.elemenix.common.content.block.InfuserBlock;
import net.fentetia.elemenix.common.system.datacomponent.ElemenicStorage;
import net.fentetia.elemenix.common.system.datacomponent.RemoteStorageBinding;
import net.fentetia.elemenix.network.infuser.RequestInfuserUpdatePayload;
import net.fentetia.elemenix.register.system.ModDataComponents;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;

/**
 * A storage that stands for the infuser it is bound to: the player's instruments use that infuser's
 * target (AnalyzerMenu). Used on an infuser it binds to it, or unbinds if bound there already.
 */
@ParametersAreNonnullByDefault
public class RemoteStorageItem extends StorageItem {
    public RemoteStorageItem(Properties properties) {
        // New stacks start unbound; stacksTo(1) comes from StorageItem.
        super(properties.component(ModDataComponents.REMOTE_STORAGE_BINDING, RemoteStorageBinding.UNBOUND));
    }

    @Override
    public @NotNull InteractionResult useOn(UseOnContext context) {
        // PASS leaves a click on any other block to other handling, on both sides.
        if (!(context.getLevel().getBlockState(context.getClickedPos()).getBlock() instanceof InfuserBlock)) {
            return InteractionResult.PASS;
        }
        if (!context.getLevel().isClientSide) {
            // The dimension is part of the key, so an infuser at the same coordinates in another
            // dimension counts as a different binding.
            GlobalPos pos = GlobalPos.of(context.getLevel().dimension(), context.getClickedPos());
            ItemStack stack = context.getItemInHand();
            RemoteStorageBinding binding = stack.getOrDefault(ModDataComponents.REMOTE_STORAGE_BINDING, RemoteStorageBinding.UNBOUND);
            // The item unbinds only when the stored position equals this one. An unbound item, or
            // one bound elsewhere, is bound here, so clicking a second infuser moves the binding
            // rather than clearing it.
            boolean unbind = binding.boundPos().filter(pos::equals).isPresent();
            stack.set(ModDataComponents.REMOTE_STORAGE_BINDING, unbind ? RemoteStorageBinding.UNBOUND : new RemoteStorageBinding(java.util.Optional.of(pos)));
            // With no player the binding still changes; only the action-bar message is skipped.
            if (context.getPlayer() != null) {
                context.getPlayer().displayClientMessage(Component.translatable(unbind ? "message.elemenix.remote_storage.unbound" : "message.elemenix.remote_storage.bound"), true);
            }
        }
        // sidedSuccess gives SUCCESS on the client, which swings the arm, and CONSUME on the
        // server.
        return InteractionResult.sidedSuccess(context.getLevel().isClientSide);
    }

    /**
     * The bound infuser's storage, as the server last sent it; the tooltip asks for it again at
     * most once a second.
     */
    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        RemoteStorageBinding binding = stack.getOrDefault(ModDataComponents.REMOTE_STORAGE_BINDING, RemoteStorageBinding.UNBOUND);
        // Unbound stacks show one grey line and never touch the cache.
        if (binding.boundPos().isEmpty()) {
            tooltip.add(Component.translatable("tooltip.elemenix.remote_storage.unbound").withColor(0xFFA6A6A6));
            return;
        }
        GlobalPos pos = binding.boundPos().get();
        tooltip.add(Component.translatable("tooltip.elemenix.remote_storage.bound", pos.pos().toShortString()).withColor(0xFFA6A6A6));
        // The request goes out only from a client level and only when the cache says this position
        // is due.
        if (context.level() != null && context.level().isClientSide && ClientInfuserCache.shouldRequest(pos)) {
            PacketDistributor.sendToServer(new RequestInfuserUpdatePayload(pos));
        }
        // Until cached data arrives, only the bound line is shown; the data is wrapped in
        // ElemenicStorage to reuse its two-line layout.
        ClientInfuserCache.getCachedData(pos).ifPresent(data -> {
            tooltip.add(new ElemenicStorage(data).toComponentFormer());
            tooltip.add(new ElemenicStorage(data).toComponentLatter());
        });
    }
}
