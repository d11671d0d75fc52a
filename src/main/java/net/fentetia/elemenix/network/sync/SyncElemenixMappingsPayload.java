/*
 * Sends the server's elemenix mapping list and unanalysable list to a client as a JSON text split
 * into pieces of at most 8000 characters. Each send takes a new session number from a shared
 * counter, and every piece carries that session, its index and the total. The client handler
 * stores pieces by index in a static array, starting a fresh array for a new session or a repeated
 * index 0. Once every slot is filled, it joins them, applies the lists to SyncedServerConfig and
 * reloads BaseResolver from config. On a started physical client it also restarts
 * ClientElemenixPrecompute.
 */
package net.fentetia.elemenix.network.sync;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.fentetia.elemenix.Elemenics;
import net.fentetia.elemenix.client.misc.ClientElemenixPrecompute;
import net.fentetia.elemenix.config.CommonConfig;
import net.fentetia.elemenix.config.SyncedServerConfig;
import net.fentetia.elemenix.core.resolver.BaseResolver;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.NotNull;

public record SyncElemenixMappingsPayload(int session, int index, int total, String chunk) implements CustomPacketPayload
{
    private static final Logger LOGGER = LogManager.getLogger();
    private static final int CHUNK_SIZE = 8000;
    /**
     * Caps the announced piece count, so the client allocates at most 1024 slots, about 8,192,000
     * characters at 8000 each.
     */
    private static final int MAX_CHUNKS = 1024;
    /**
     * Shared counter; incrementAndGet gives each send call its own number even across threads, so
     * two transfers to one player can be told apart.
     */
    private static final AtomicInteger SESSION = new AtomicInteger();

    public static final CustomPacketPayload.Type<SyncElemenixMappingsPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("elemenix", "sync_elemenix_mappings"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SyncElemenixMappingsPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, SyncElemenixMappingsPayload::session,
                    ByteBufCodecs.VAR_INT, SyncElemenixMappingsPayload::index,
                    ByteBufCodecs.VAR_INT, SyncElemenixMappingsPayload::total,
                    ByteBufCodecs.STRING_UTF8, SyncElemenixMappingsPayload::chunk,
                    SyncElemenixMappingsPayload::new
            );

    /**
     * Client receive state: chunks has one slot per expected piece, received counts filled slots,
     * and currentSession names the transfer they belong to; the starting value lets the first
     * payload open a new session, since sessions are numbered from 1.
     */
    private static String[] chunks = new String[0];
    private static int received = 0;
    private static int currentSession = Integer.MIN_VALUE;

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type()
    {
        return TYPE;
    }

    public static void send(ServerPlayer player)
    {
        JsonObject root = new JsonObject();
        root.add("m", toArray(CommonConfig.ELEMENIX_MAPPINGS.get()));
        root.add("u", toArray(CommonConfig.UNANALYSABLE_LIST.get()));
        String json = root.toString();
        // Same ceiling division as the data sync: 20000 characters give (20000 + 7999) / 8000 = 3
        // pieces, and the floor of 1 keeps at least one.
        int total = Math.max(1, (json.length() + CHUNK_SIZE - 1) / CHUNK_SIZE);
        int session = SESSION.incrementAndGet();
        for (int i = 0; i < total; i++)
        {
            int from = Math.min(json.length(), i * CHUNK_SIZE);
            int to = Math.min(json.length(), from + CHUNK_SIZE);
            PacketDistributor.sendToPlayer(player, new SyncElemenixMappingsPayload(
                    session, i, total, json.substring(from, to)
            ));
        }
    }

    public static void handle(SyncElemenixMappingsPayload payload, IPayloadContext context)
    {
        context.enqueueWork(() ->
        {
            // Out-of-range totals and indices are dropped before any state changes, so they cannot
            // replace or resize the buffer.
            if (payload.total() <= 0 || payload.total() > MAX_CHUNKS) return;
            if (payload.index() < 0 || payload.index() >= payload.total()) return;

            // A new session discards any partial transfer; within the same session a repeated
            // index 0 also restarts the buffer, so a resent series replaces the old pieces.
            if (payload.session() != currentSession)
            {
                currentSession = payload.session();
                chunks = new String[payload.total()];
                received = 0;
            }
            else if (payload.index() == 0)
            {
                chunks = new String[payload.total()];
                received = 0;
            }
            // A piece whose total disagrees with the open buffer, or whose slot is already filled,
            // is ignored, so a duplicate never counts twice toward received.
            if (payload.total() != chunks.length) return;
            if (chunks[payload.index()] != null) return;

            chunks[payload.index()] = payload.chunk();
            received++;
            // Joining happens only when all slots are full, so the text is in index order whatever
            // order pieces arrived in; the buffer is emptied before apply so a failed parse does
            // not block later transfers.
            if (received < chunks.length) return;

            String json = String.join("", chunks);
            chunks = new String[0];
            received = 0;
            apply(json);
        });
    }

    private static void apply(String json)
    {
        try
        {
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            List<String> mappings = read(root.getAsJsonArray("m"));
            List<String> unanalysable = read(root.getAsJsonArray("u"));
            SyncedServerConfig.setMappings(mappings, unanalysable);
            BaseResolver.loadFromConfig();
            if (Elemenics.started && FMLEnvironment.dist == Dist.CLIENT)
                ClientElemenixPrecompute.start();
        }
        catch (Exception exception)
        {
            LOGGER.error("Failed to apply synced elemenix mappings", exception);
        }
    }

    private static JsonArray toArray(List<? extends String> values)
    {
        JsonArray array = new JsonArray();
        // A null list becomes an empty array and null entries are skipped, so no JSON null is
        // sent.
        if (values == null) return array;
        for (String value : values)
            if (value != null) array.add(value);
        return array;
    }

    private static List<String> read(JsonArray array)
    {
        // A missing key yields an empty list; JSON nulls are skipped, and the result is an
        // unmodifiable copy.
        if (array == null) return List.of();
        List<String> values = new ArrayList<>(array.size());
        for (JsonElement element : array)
            if (element != null && !element.isJsonNull()) values.add(element.getAsString());
        return List.copyOf(values);
    }
}
