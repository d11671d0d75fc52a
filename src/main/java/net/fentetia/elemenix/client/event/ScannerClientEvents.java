/*
 * Each client tick, this looks at the block under the crosshair and, depending on the tools in the
 * player's hands, draws an outline box and sometimes a floating text panel through the shared
 * OutlineRendererHelper. Only one handler runs per tick, chosen in priority order: a scanning
 * storage item in the main hand, then a scanner, then a remote storage item, then the off-hand
 * versions. The scanning storage path sends throttled scan requests to the server and colours its
 * box from the reply stored in ClientScanningCache. The static target position and countdown timer
 * carry that throttle state from one tick to the next.
 */
package net.fentetia.elemenix.client.event;

import java.util.ArrayList;
import java.util.List;

import net.fentetia.elemenix.client.cache.ClientScanningCache;
import net.fentetia.elemenix.client.render.OutlineRendererHelper;
import net.fentetia.elemenix.common.content.block.InfuserBlock;
import net.fentetia.elemenix.common.content.item.AnalyticalWrenchItem;
import net.fentetia.elemenix.common.content.item.RemoteStorageItem;
import net.fentetia.elemenix.common.content.item.ScannerItem;
import net.fentetia.elemenix.common.content.item.ScanningStorageItem;
import net.fentetia.elemenix.common.system.datacomponent.RemoteStorageBinding;
import net.fentetia.elemenix.common.system.misc.ScanHelper;
import net.fentetia.elemenix.core.Constituents;
import net.fentetia.elemenix.core.resolver.BaseResolver;
import net.fentetia.elemenix.network.scan.RequestContainerScanPayload;
import net.fentetia.elemenix.register.system.ModDataComponents;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Registered only on the client distribution, so onClientTick is subscribed automatically and
 * never runs on a dedicated server.
 */
@EventBusSubscriber(modid = "elemenix", value = Dist.CLIENT)
public class ScannerClientEvents {

    // Unique keys for the outline slots
    private static final Object SCANNER_SLOT = new Object();
    /**
     * Each handler passes its own identity-compared key to the renderer, so the scanner, storage
     * and remote outlines occupy separate slots.
     */
    private static final Object STORAGE_SLOT = new Object();
    private static final Object REMOTE_SLOT = new Object();

    // Colors (ARGB)
    private static final int DEFAULT_COLOR = 0xFFA1FBE8;
    private static final int TITLE_COLOR = 0xFFD5FFF6;
    private static final int WHITE = 0xFFFFFFFF;

    // Throttle request sending: re-send scan request at most once per STORAGE_RESCAN_INTERVAL ticks
    private static BlockPos cachedStoragePos = null;
    /**
     * Counts down by one for each tick the storage handler reaches its request step; a request
     * goes out when it is zero or below.
     */
    private static int storageRescanTimer = 0;
    /**
     * Trace: on the first tick at a container the timer is 0, a request is sent, and the timer is
     * set to 10 then decremented to 9. It reaches 0 nine ticks later, so the next request goes out
     * ten ticks after the first.
     */
    private static final int STORAGE_RESCAN_INTERVAL = 10; // ticks between re-scan requests

    // =================== Main Tick ===================
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        updateOverlay();
    }

    private static void updateOverlay() {
        Minecraft mc = Minecraft.getInstance();
        // With no player or world loaded, such as on the title screen, nothing is drawn or sent.
        if (mc.player == null || mc.level == null) return;

        ItemStack main = mc.player.getMainHandItem();
        ItemStack off = mc.player.getOffhandItem();

        HitResult hit = mc.hitResult;
        // Misses and entity hits return before any handler runs, so no outline is requested for
        // them.
        if (!(hit instanceof BlockHitResult blockHit) || blockHit.getType() != HitResult.Type.BLOCK) return;

        Level level = mc.level;
        BlockPos pos = blockHit.getBlockPos();
        BlockState state = level.getBlockState(pos);
        BlockEntity be = level.getBlockEntity(pos);

        Item mainItem = main.getItem();
        Item offItem = off.getItem();

        // ───────────────────────────────────────
        // 1. Scanning Storage (highest priority)
        // ───────────────────────────────────────
        if (mainItem instanceof ScanningStorageItem) {
            handleScanningStorage(level, pos, state, be);
        }
        // ───────────────────────────────────────
        // 2. Scanner (main hand)
        // ───────────────────────────────────────
        else if (mainItem instanceof ScannerItem) {
            handleScanner(level, pos, state);
        }
        // ───────────────────────────────────────
        // 3. Remote Storage (main hand)
        // ───────────────────────────────────────
        else if (mainItem instanceof RemoteStorageItem) {
            handleRemoteStorage(level, pos, state, main);
        }
        // ───────────────────────────────────────
        // 4. Scanner / Remote Storage in Off-Hand (no priority over main hand tools)
        // ───────────────────────────────────────
        else if (offItem instanceof ScannerItem && !(mainItem instanceof AnalyticalWrenchItem)) {
            // These off-hand branches are reached only when the main hand holds none of the three
            // tools above. They are also skipped while the main hand holds an analytical wrench.
            handleScanner(level, pos, state);
        }
        else if (offItem instanceof RemoteStorageItem && !(mainItem instanceof AnalyticalWrenchItem)) {
            handleRemoteStorage(level, pos, state, off);
        }
    }

    // =================== Scanner Handler ===================
    private static void handleScanner(Level level, BlockPos pos, BlockState state) {
        VoxelShape shape = state.getShape(level, pos);
        // Blocks with an empty outline shape get neither a box nor a text panel.
        if (shape.isEmpty()) return;

        // Shape bounds are local to the block, so they are shifted to world coordinates. For
        // example, a full block at (10, 64, -3) spans 0..1 locally and becomes 10..11, 64..65,
        // -3..-2.
        OutlineRendererHelper.INSTANCE.showBox(SCANNER_SLOT,
                shape.bounds().move(pos.getX(), pos.getY(), pos.getZ()),
                DEFAULT_COLOR);

        List<Component> lines = new ArrayList<>();

        ItemStack itemStack = new ItemStack(state.getBlock().asItem());
        // Blocks that have no item form yield air, so the name line is skipped and the
        // unanalysable line is shown instead.
        boolean hasItem = itemStack.getItem() != Items.AIR;

        if (hasItem) {
            lines.add(Component.translatable("status.elemenix.block_name")
                    .withColor(TITLE_COLOR)
                    .append(Component.literal(itemStack.getHoverName().getString()).withColor(WHITE)));
        }

        // The resolver is called only for a real item. A null or unanalysable result falls through
        // to the red line.
        Constituents constituents = hasItem ? BaseResolver.getConstituents(itemStack, level) : null;

        if (hasItem && constituents != null && !constituents.isUnanalysable()) {
            lines.add(Component.translatable("tooltip.elemenix.constituents").withColor(TITLE_COLOR));
            lines.add(constituents.toComponentFormer());
            lines.add(constituents.toComponentLatter());
        } else {
            lines.add(Component.translatable("tooltip.elemenix.unanalysable").withColor(0xFFFF5555));
        }

        // The text sits 0.15 above the top of the shape: 1.15 for a full block, or 0.65 for a
        // bottom slab whose maxY is 0.5.
        float height = (float) shape.bounds().maxY + 0.15f;
        OutlineRendererHelper.INSTANCE.showText(SCANNER_SLOT, pos, height, lines);
    }

    // =================== Scanning Storage Handler ===================
    private static void handleScanningStorage(Level level, BlockPos pos, BlockState state, BlockEntity be) {
        // Must be a container block entity
        if (!(be instanceof BaseContainerBlockEntity)) return;
        // Blacklisted containers get no outline, and no scan request is sent for them.
        if (ScanHelper.isStorageBlacklisted(state)) return;

        VoxelShape shape = state.getShape(level, pos);
        if (shape.isEmpty()) return;

        // Send scan request to server (throttled)
        if (cachedStoragePos == null || !cachedStoragePos.equals(pos)) {
            // Switching to a different container resets the timer, so its first request goes out
            // on this same tick instead of waiting for the interval.
            cachedStoragePos = pos;
            storageRescanTimer = 0;
        }

        if (storageRescanTimer <= 0) {
            storageRescanTimer = STORAGE_RESCAN_INTERVAL;
            // Send scan request to server via networking
            Minecraft mc = Minecraft.getInstance();
            if (mc.getConnection() != null) {
                // Without a connection no request is sent, but the timer was already reset, so the
                // next attempt waits a full interval.
                mc.getConnection().send(new RequestContainerScanPayload(pos));
            }
        }
        // The decrement also runs on the tick a request is sent, which is why the interval comes
        // out to exactly ten ticks.
        storageRescanTimer--;

        // Read result from cache
        Boolean hasParseable = ClientScanningCache.getHasParseable(pos);
        // The cache is keyed by position. Until the server has answered for this block, no box is
        // drawn.
        if (hasParseable == null) {
            // No response yet — show nothing (server hasn't replied)
            return;
        }

        // A red box means the server reported nothing parseable in the container.
        int color = hasParseable ? DEFAULT_COLOR : 0xFFFF5555;
        OutlineRendererHelper.INSTANCE.showBox(STORAGE_SLOT,
                shape.bounds().move(pos.getX(), pos.getY(), pos.getZ()),
                color);
    }

    // =================== Remote Storage Handler ===================
    private static void handleRemoteStorage(Level level, BlockPos pos, BlockState state, ItemStack stack) {
        // Must be an Infuser block
        if (!(state.getBlock() instanceof InfuserBlock)) return;

        VoxelShape shape = state.getShape(level, pos);
        if (shape.isEmpty()) return;

        // Default outline color when not bound to this Infuser
        int outlineColor = 0xFF26AF4A;

        // Check if Remote Storage item is bound to this Infuser
        RemoteStorageBinding binding = stack.get(ModDataComponents.REMOTE_STORAGE_BINDING.get());
        // All three conditions must hold: a binding component, a bound flag and a stored position.
        if (binding != null && binding.isBound() && binding.boundPos().isPresent()) {
            GlobalPos boundPos = binding.boundPos().get();
            // The dimension is compared too, so an Infuser at the same coordinates in another
            // dimension keeps the unbound colour.
            if (boundPos.dimension().equals(level.dimension()) && boundPos.pos().equals(pos)) {
                outlineColor = 0xFFB5E45A; // Color when bound
            }
        }

        OutlineRendererHelper.INSTANCE.showBox(REMOTE_SLOT,
                shape.bounds().move(pos.getX(), pos.getY(), pos.getZ()),
                outlineColor);
    }
}
