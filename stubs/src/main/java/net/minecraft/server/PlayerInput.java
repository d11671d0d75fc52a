// The stand-in's player input (not a class of the real game): the console lines that begin with
// ">" are what the player does with mouse and keys, acted out through the client as the game
// would (its game mode, its open screen). Acting on a block, the player first steps onto it.
package net.minecraft.server;

import java.util.Map;

import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.library.load.PluginLoader;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.LogicalSide;
import net.neoforged.fml.util.thread.EffectiveSide;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class PlayerInput {
    private static final Map<String, Integer> KEYS = Map.ofEntries(Map.entry("escape", 256), Map.entry("enter", 257), Map.entry("tab", 258),
            Map.entry("backspace", 259), Map.entry("delete", 261), Map.entry("right", 262), Map.entry("left", 263), Map.entry("down", 264),
            Map.entry("up", 265), Map.entry("home", 268), Map.entry("end", 269), Map.entry("space", 32));

    private PlayerInput() {}

    /**
     * Acts out one line (without its ">"): hold, offhand, use, sneak use, place, break, look, screen, click,
     * drag, scroll, key (a key's name, a letter, or a key mapping's name), type, slot, close, jei.
     */
    public static void handle(MinecraftServer server, String line) {
        EffectiveSide.runAs(LogicalSide.CLIENT, () -> {
            try {
                act(server, line.trim().split("\\s+"));
            } catch (RuntimeException e) {
                System.out.println("Cannot do \"" + line.trim() + "\": " + e.getMessage());
            }
        });
    }

    private static void act(MinecraftServer server, String[] args) {
        Minecraft mc = Minecraft.getInstance();
        ServerPlayer serverPlayer = server.getPlayerList().getPlayer(mc.player.getUUID());
        boolean sneak = args[0].equals("sneak");
        String[] a = sneak ? java.util.Arrays.copyOfRange(args, 1, args.length) : args;
        Screen screen = mc.screen;
        switch (a[0]) {
            case "hold" -> {
                mc.player.getInventory().selected = Integer.parseInt(a[1]);
                serverPlayer.getInventory().selected = Integer.parseInt(a[1]);
            }
            case "offhand" -> {
                ItemStack stack = new ItemStack(net.minecraft.core.registries.BuiltInRegistries.ITEM.get(net.minecraft.resources.ResourceLocation.parse(a[1])), a.length > 2 ? Integer.parseInt(a[2]) : 1);
                serverPlayer.setItemInHand(InteractionHand.OFF_HAND, stack);
                mc.player.setItemInHand(InteractionHand.OFF_HAND, stack.copy());
            }
            case "use", "place", "break" -> {
                BlockPos pos = a.length >= 4 ? new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])) : null;
                Direction face = a.length >= 5 ? Direction.byName(a[4]) : Direction.UP;
                if (pos == null && !a[0].equals("use")) throw new IllegalArgumentException("a position is needed");
                if (pos != null) standOn(mc.player, serverPlayer, pos);
                mc.player.setShiftKeyDown(sneak);
                serverPlayer.setShiftKeyDown(sneak);
                // Calls destroyBlock directly, skipping the start-and-continue digging that
                // holding the attack button goes through in the game.
                if (a[0].equals("break")) mc.gameMode.destroyBlock(pos);
                else if (pos == null) useItem(mc);
                else if (a[0].equals("place")) useOn(mc, hit(placeAgainst(mc, pos, face), face));
                else useOn(mc, hit(pos, face));
                mc.player.setShiftKeyDown(false);
                serverPlayer.setShiftKeyDown(false);
            }
            case "look" -> {
                BlockPos target = new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
                mc.hitResult = hit(target, Direction.UP);
                turnTo(mc.player, target);
                turnTo(serverPlayer, target);
            }
            case "screen" -> printScreen(mc);
            case "click" -> {
                move(mc, a[1], a[2]);
                var options = java.util.Arrays.asList(a).subList(3, a.length);
                int button = options.contains("right") ? 1 : 0;
                // A static flag stands in for the keyboard state that Screen.hasShiftDown reads in
                // the game; it is cleared after the release so later clicks are unshifted.
                Screen.shiftHeld = options.contains("shift");
                // Clicks go straight to the screen, without the NeoForge
                // ScreenEvent.MouseButtonPressed events that the game fires around them.
                screen.mouseClicked(mc.mouseX, mc.mouseY, button);
                screen.mouseReleased(mc.mouseX, mc.mouseY, button);
                Screen.shiftHeld = false;
            }
            case "drag" -> {
                move(mc, a[1], a[2]);
                screen.mouseClicked(mc.mouseX, mc.mouseY, 0);
                double fromX = mc.mouseX, fromY = mc.mouseY;
                move(mc, a[3], a[4]);
                // One drag call carries the whole move, where the game sends a call for each mouse
                // movement while the button is held.
                screen.mouseDragged(mc.mouseX, mc.mouseY, 0, mc.mouseX - fromX, mc.mouseY - fromY);
                screen.mouseReleased(mc.mouseX, mc.mouseY, 0);
            }
            case "scroll" -> {
                move(mc, a[1], a[2]);
                // Only vertical scrolling is sent; the horizontal amount is always 0, unlike the
                // game, which passes both.
                screen.mouseScrolled(mc.mouseX, mc.mouseY, 0, Double.parseDouble(a[3]));
            }
            case "key" -> {
                // Over a screen the key goes to it (NeoForge's event first, which may cancel it) and clicks no key mapping.
                KeyMapping mapping = KeyMapping.byName(a[1]);
                Integer key = mapping != null ? Integer.valueOf(mapping.getKeyCode()) : KEYS.get(a[1]);
                // A single letter or digit becomes its uppercase character code, which is the GLFW
                // key code for letters and digits ("a" gives 65, GLFW's A).
                if (key == null && a[1].length() == 1) key = (int) Character.toUpperCase(a[1].charAt(0));
                if (key == null) throw new IllegalArgumentException("unknown key " + a[1]);
                if (screen == null) {
                    if (mapping != null) mapping.click();
                } else if (!NeoForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(screen, key, 0)).isCanceled()) screen.keyPressed(key, 0, 0);
            }
            case "type" -> {
                String text = String.join(" ", java.util.Arrays.copyOfRange(a, 1, a.length));
                for (char c : text.toCharArray()) screen.charTyped(c, 0);
            }
            case "slot" -> {
                AbstractContainerScreen<?> container = (AbstractContainerScreen<?>) screen;
                Slot slot = container.getMenu().getSlot(Integer.parseInt(a[1]));
                mc.mouseX = container.getGuiLeft() + slot.x + 8;
                mc.mouseY = container.getGuiTop() + slot.y + 8;
                int button = a.length > 2 && a[2].equals("right") ? 1 : 0;
                Screen.shiftHeld = a.length > 2 && a[2].equals("shift");
                container.mouseClicked(mc.mouseX, mc.mouseY, button);
                container.mouseReleased(mc.mouseX, mc.mouseY, button);
                Screen.shiftHeld = false;
            }
            case "close" -> { if (screen != null) screen.onClose(); }
            case "jei" -> printJei(a.length > 1 ? a[1] : null);
            default -> throw new IllegalArgumentException("unknown input");
        }
    }

    /** JEI's list: each category with its recipe count, or one category's recipes as it lays them out; then the info pages. */
    private static void printJei(String category) {
        for (IRecipeCategory<?> shown : PluginLoader.getCategories()) {
            String uid = shown.getRecipeType().getUid().toString();
            if (category == null) System.out.println("JEI category " + uid + " \"" + shown.getTitle().getString() + "\": " + PluginLoader.getRecipes(shown.getRecipeType()).size() + " recipe(s)");
            else if (uid.equals(category)) printRecipes(shown);
        }
        if (category == null) PluginLoader.getInfoPages().forEach(page -> System.out.println("JEI info " + page.stack().getHoverName().getString() + ": "
                + page.lines().stream().map(Component::getString).collect(java.util.stream.Collectors.joining(" "))));
    }

    private static <T> void printRecipes(IRecipeCategory<T> category) {
        int n = 0;
        for (T recipe : PluginLoader.getRecipes(category.getRecipeType())) {
            System.out.println("Recipe " + ++n + ":");
            PluginLoader.describe(category, recipe).forEach(line -> System.out.println("  " + line));
        }
    }

    private static void move(Minecraft mc, String x, String y) {
        mc.mouseX = Double.parseDouble(x);
        mc.mouseY = Double.parseDouble(y);
    }

    /** The player walks onto the block, so it is within reach. */
    private static void standOn(Player client, ServerPlayer server, BlockPos pos) {
        client.setPos(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5);
        server.setPos(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5);
    }

    /** The player turns toward the block, unless it stands right above or below it. */
    private static void turnTo(Player player, BlockPos pos) {
        double dx = pos.getX() + 0.5 - player.getX(), dz = pos.getZ() + 0.5 - player.getZ();
        // Only the yaw changes; the pitch stays as it was. Yaw 0 faces +Z, so a block due east (dx
        // 1, dz 0) gives atan2 of 0, minus 90: yaw -90.
        if (dx != 0 || dz != 0) player.setYRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90);
    }

    /** The block the player clicks to place at pos: the one behind that face, or pos itself when there is nothing there to click. */
    private static BlockPos placeAgainst(Minecraft mc, BlockPos pos, Direction face) {
        BlockPos behind = pos.relative(face.getOpposite());
        return mc.level.getBlockState(behind).canBeReplaced() ? pos : behind;
    }

    private static BlockHitResult hit(BlockPos pos, Direction face) {
        Vec3 center = Vec3.atCenterOf(pos);
        return new BlockHitResult(center.add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5), face, pos, false);
    }

    /** Each hand in turn uses its item on the block, then in the air, until one of them does something. */
    private static void useOn(Minecraft mc, BlockHitResult hit) {
        mc.hitResult = hit;
        for (InteractionHand hand : InteractionHand.values()) {
            var result = mc.gameMode.useItemOn(mc.player, hand, hit);
            if (result.consumesAction() || result == net.minecraft.world.InteractionResult.FAIL) return;
            if (!mc.player.getItemInHand(hand).isEmpty() && mc.gameMode.useItem(mc.player, hand).consumesAction()) return;
        }
    }

    private static void useItem(Minecraft mc) {
        for (InteractionHand hand : InteractionHand.values()) {
            if (!mc.player.getItemInHand(hand).isEmpty() && mc.gameMode.useItem(mc.player, hand).consumesAction()) return;
        }
    }

    /** What the player sees: the open screen (title, widgets with what the narrator adds to their message, filled slots, drawn text), or the hotbar, the targeted block's state (as the debug screen shows it) and the text and outlines drawn over the world. */
    private static void printScreen(Minecraft mc) {
        var drawn = mc.renderFrame();
        Screen screen = mc.screen;
        if (screen == null) {
            StringBuilder hotbar = new StringBuilder("Hotbar (holding " + mc.player.getInventory().selected + "):");
            for (int i = 0; i < 9; i++) {
                ItemStack stack = mc.player.getInventory().getItem(i);
                if (!stack.isEmpty()) hotbar.append(" ").append(i).append("=").append(GuiGraphics.shown(stack));
            }
            ItemStack offhand = mc.player.getOffhandItem();
            if (!offhand.isEmpty()) hotbar.append(" offhand=").append(GuiGraphics.shown(offhand));
            System.out.println(hotbar);
            mc.font.drawnInWorld.forEach(text -> System.out.println("  world: " + text));
            mc.outlinesInWorld().forEach(outline -> System.out.println("  outline: " + outline));
            mc.itemsInWorld().forEach(item -> System.out.printf(java.util.Locale.ROOT, "  item: %s at %.2f %.2f %.2f%n", GuiGraphics.shown(item.stack()), item.at().x, item.at().y, item.at().z));
            mc.getToasts().shown.forEach(toast -> System.out.println("  toast: " + toast.title().getString() + " - " + toast.message().getString()));
            mc.getToasts().shown.clear();
            if (mc.hitResult instanceof BlockHitResult hit) {
                System.out.println("  target: " + mc.level.getBlockState(hit.getBlockPos()));
                snownee.jade.impl.WailaPluginLoader.tooltip(hit.getBlockPos()).forEach(line -> System.out.println("  jade: " + line.getString()));
            }
            return;
        }
        System.out.println("Screen \"" + screen.getTitle().getString() + "\" (" + screen.getClass().getSimpleName() + ")");
        for (var child : screen.children()) {
            if (child instanceof AbstractWidget w && w.visible) {
                StringBuilder narrated = new StringBuilder();
                w.updateNarration((type, text) -> { if (type != NarratedElementType.TITLE) narrated.append(" ").append(text.getString()); });
                System.out.println("  widget " + w.getClass().getSimpleName() + " at (" + w.getX() + ", " + w.getY() + ") " + w.getWidth() + "x" + w.getHeight()
                        + " \"" + w.getMessage().getString() + "\"" + narrated + (w.active ? "" : " inactive"));
            }
        }
        if (screen instanceof AbstractContainerScreen<?> container) {
            for (Slot slot : container.getMenu().slots) {
                if (slot.hasItem()) System.out.println("  slot " + slot.index + ": " + GuiGraphics.shown(slot.getItem()));
            }
            ItemStack carried = container.getMenu().getCarried();
            if (!carried.isEmpty()) System.out.println("  carried: " + GuiGraphics.shown(carried));
        }
        drawn.forEach(text -> System.out.println("  text " + text));
    }
}
