// Stand-in for Minecraft's client: the client side in the same process, as in single-player. It
// ticks its level and screen, draws frames into text (the world's overlays, the items its block
// entity renderers draw, the open screen) and acts for the player through its game mode.
package net.minecraft.client;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.LogicalSide;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.fml.util.thread.EffectiveSide;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Vector3f;

public class Minecraft {
    private static Minecraft instance;

    @Nullable public ClientLevel level;
    @Nullable public LocalPlayer player;
    @Nullable public Screen screen;
    @Nullable public HitResult hitResult;
    @Nullable public MultiPlayerGameMode gameMode;
    public final Font font = new Font();
    /** Where the stand-in's mouse is, in GUI coordinates. */
    public double mouseX, mouseY;
    private final Window window = new Window();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final Camera camera = new Camera();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final ModelManager modelManager = new ModelManager();
    private final ToastComponent toasts = new ToastComponent();
    @Nullable private ClientPacketListener connection;

    public static Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /** The client joins the server's world as the given player. */
    public void joinWorld(ServerPlayer serverPlayer) {
        level = new ClientLevel();
        level.setPotionBrewing(serverPlayer.serverLevel().potionBrewing());
        player = new LocalPlayer(level, serverPlayer.getGameProfile());
        player.setPermissionLevel(serverPlayer.getServer().getProfilePermissions(serverPlayer));
        connection = new ClientPacketListener();
        gameMode = new MultiPlayerGameMode();
        serverPlayer.getServer().syncClient();
    }

    @Nullable public ClientPacketListener getConnection() { return connection; }

    public Window getWindow() { return window; }

    public RenderBuffers renderBuffers() { return renderBuffers; }

    public ItemRenderer getItemRenderer() { return itemRenderer; }

    public ModelManager getModelManager() { return modelManager; }

    public ToastComponent getToasts() { return toasts; }

    private ResourceManager resourceManager;

    /** The client's resources: each mod's assets/, then those of each resource pack in the game directory's resourcepacks/, all enabled. */
    public ResourceManager getResourceManager() {
        if (resourceManager == null) {
            List<PackResources> packs = new java.util.ArrayList<>();
            ModLoader.modFiles().forEach((modId, location) -> packs.add(PathPackResources.open("mod/" + modId, location, PackType.CLIENT_RESOURCES)));
            Path resourcepacks = FMLPaths.GAMEDIR.get().resolve("resourcepacks");
            if (Files.isDirectory(resourcepacks)) {
                try (Stream<Path> entries = Files.list(resourcepacks)) {
                    entries.filter(pack -> Files.isDirectory(pack) || pack.toString().endsWith(".zip")).sorted()
                            .forEach(pack -> packs.add(PathPackResources.open("file/" + pack.getFileName(), pack, PackType.CLIENT_RESOURCES)));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            resourceManager = new MultiPackResourceManager(packs);
        }
        return resourceManager;
    }

    public LanguageManager getLanguageManager() { return LanguageManager.INSTANCE; }

    public void setScreen(@Nullable Screen next) {
        if (screen != null) screen.removed();
        screen = next;
        if (next != null) {
            next.added();
            next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    /** One client tick: the tick events around the screen's and the level's ticks. */
    public void tick() {
        EffectiveSide.runAs(LogicalSide.CLIENT, () -> {
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
            if (screen != null) screen.tick();
            if (level != null) level.tick();
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        });
    }

    /** One frame: the level's render stages and block entities from the player's eyes (their text, outlines and items are kept), then the screen. */
    public List<String> renderFrame() {
        GuiGraphics graphics = new GuiGraphics();
        EffectiveSide.runAs(LogicalSide.CLIENT, () -> {
            font.drawnInWorld.clear();
            renderBuffers.bufferSource().drawn.clear();
            itemRenderer.drawnInWorld.clear();
            if (player != null) camera.setPosition(new Vec3(player.getX(), player.getY() + 1.62, player.getZ()));
            for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
                NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(), camera));
            }
            if (level != null) renderBlockEntities();
            if (screen != null) screen.render(graphics, (int) mouseX, (int) mouseY, 0);
        });
        return graphics.drawn;
    }

    /** As the game's level renderer: each block entity within 64 blocks of the camera (a renderer's default view distance) through its type's renderer, posed at its block relative to the camera. */
    @SuppressWarnings("unchecked")
    private void renderBlockEntities() {
        Vec3 eye = camera.getPosition();
        for (BlockEntity blockEntity : level.blockEntities()) {
            var renderer = (BlockEntityRenderer<BlockEntity>) EntityRenderersEvent.BLOCK_ENTITY_RENDERERS.get(blockEntity.getType());
            BlockPos pos = blockEntity.getBlockPos();
            if (renderer == null || !Vec3.atCenterOf(pos).closerThan(eye, 64)) continue;
            PoseStack pose = new PoseStack();
            pose.translate(pos.getX() - eye.x, pos.getY() - eye.y, pos.getZ() - eye.z);
            renderer.render(blockEntity, 0, pose, renderBuffers.bufferSource(), LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
        }
    }

    /** The items that the last frame drew into the world, at their position in the world (the camera's position added back). */
    public List<ItemRenderer.Drawn> itemsInWorld() {
        Vec3 eye = camera.getPosition();
        return itemRenderer.drawnInWorld.stream().map(item -> new ItemRenderer.Drawn(item.stack(), item.at().add((float) eye.x, (float) eye.y, (float) eye.z, new Vector3f()))).toList();
    }

    /** The outlines that the last frame drew into the world: their corners in the world (the camera's position added back) and colour. */
    public List<String> outlinesInWorld() {
        Vec3 eye = camera.getPosition();
        return renderBuffers.bufferSource().drawn.stream().map(outline -> String.format(java.util.Locale.ROOT, "%.2f %.2f %.2f to %.2f %.2f %.2f, colour #%08X",
                outline.min().x + eye.x, outline.min().y + eye.y, outline.min().z + eye.z, outline.max().x + eye.x, outline.max().y + eye.y, outline.max().z + eye.z, outline.color())).toList();
    }
}
