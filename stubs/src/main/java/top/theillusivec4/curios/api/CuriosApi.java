// Stand-in for Curios' CuriosApi: each player's curio slots. The slot types are those the data packs
// declare in data/<ns>/curios/slots/<id>.json ({"size": n}), each given to players only when a
// data/<ns>/curios/entities/*.json file ({"entities": [...], "slots": [...]}) assigns it to
// minecraft:player. A client's player sees a copy of its server player's slots, as Curios syncs them.
package top.theillusivec4.curios.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.Reader;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.NonNullList;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public final class CuriosApi {
    private static final Map<Player, ICuriosItemHandler> INVENTORIES = new WeakHashMap<>();

    private CuriosApi() {}

    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // Non-players, and any call while no server runs (such as on a client joined to a remote
        // server), give empty here, unlike Curios, which reads the entity's synced capability on
        // either side.
        if (!(entity instanceof Player player) || server == null) return Optional.empty();
        if (!(player instanceof ServerPlayer)) {
            ServerPlayer serverPlayer = server.getPlayerList().getPlayer(player.getUUID());
            // A client player gets a fresh copy of its server player's stacks at each call, so a
            // change made through it is gone by the next call.
            return serverPlayer == null ? Optional.empty() : getCuriosInventory(serverPlayer).map(CuriosApi::copy);
        }
        // Slots are held only in memory per player object, so a new player object, as on
        // rejoining, starts empty, unlike Curios, which saves them with the player.
        return Optional.of(INVENTORIES.computeIfAbsent(player, p -> inventory(slotSizes(server))));
    }

    private static Map<String, Integer> slotSizes(MinecraftServer server) {
        Map<String, Integer> sizes = new LinkedHashMap<>();
        server.getResourceManager().listResources("curios/slots", id -> id.getPath().endsWith(".json")).forEach((file, resource) -> {
            String path = file.getPath();
            try (Reader reader = resource.openAsReader()) {
                int size = JsonParser.parseReader(reader).getAsJsonObject().get("size").getAsInt();
                sizes.put(path.substring("curios/slots/".length(), path.length() - ".json".length()), size);
            } catch (Exception e) {
                throw new IllegalStateException("Invalid curio slot file " + file, e);
            }
        });
        sizes.keySet().retainAll(playerSlots(server));
        return sizes;
    }

    private static Set<String> playerSlots(MinecraftServer server) {
        Set<String> slots = new HashSet<>();
        server.getResourceManager().listResources("curios/entities", id -> id.getPath().endsWith(".json")).forEach((file, resource) -> {
            try (Reader reader = resource.openAsReader()) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                if (json.getAsJsonArray("entities").contains(new JsonPrimitive("minecraft:player"))) json.getAsJsonArray("slots").forEach(slot -> slots.add(slot.getAsString()));
            } catch (Exception e) {
                throw new IllegalStateException("Invalid curio entities file " + file, e);
            }
        });
        return slots;
    }

    private static ICuriosItemHandler inventory(Map<String, Integer> sizes) {
        Map<String, ICurioStacksHandler> handlers = new LinkedHashMap<>();
        sizes.forEach((id, size) -> handlers.put(id, stacks(NonNullList.withSize(size, ItemStack.EMPTY))));
        return identifier -> Optional.ofNullable(handlers.get(identifier));
    }

    private static ICuriosItemHandler copy(ICuriosItemHandler source) {
        return identifier -> source.getStacksHandler(identifier).map(handler -> {
            NonNullList<ItemStack> copied = NonNullList.withSize(handler.getStacks().getSlots(), ItemStack.EMPTY);
            for (int i = 0; i < copied.size(); i++) copied.set(i, handler.getStacks().getStackInSlot(i).copy());
            return stacks(copied);
        });
    }

    private static ICurioStacksHandler stacks(NonNullList<ItemStack> stacks) {
        IDynamicStackHandler handler = new IDynamicStackHandler() {
            @Override public int getSlots() { return stacks.size(); }
            @Override public ItemStack getStackInSlot(int slot) { return stacks.get(slot); }
            @Override public void setStackInSlot(int slot, ItemStack stack) { stacks.set(slot, stack); }
        };
        return () -> handler;
    }
}
