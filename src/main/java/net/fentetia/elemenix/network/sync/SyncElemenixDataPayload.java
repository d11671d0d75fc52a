/*
 * Ships the server's three groups of elemenix data files to a client as one JSON text split into
 * numbered pieces. send packs the mod_constituents, technical_recipes and potionlike file maps
 * under the keys c, r and p and cuts the text into pieces of at most 16000 characters. The client
 * handler collects pieces in the static RECEIVED list until the count announced by piece 0 is
 * reached, joins them, and parses the groups back into maps for ElemenixDataSource. It then clears
 * BaseResolver's caches and, on a started physical client, restarts ClientElemenixPrecompute.
 */
package net.fentetia.elemenix.network.sync;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fentetia.elemenix.Elemenics;
import net.fentetia.elemenix.client.misc.ClientElemenixPrecompute;
import net.fentetia.elemenix.core.data.ElemenixDataSource;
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

public record SyncElemenixDataPayload(int index, int total, String chunk) implements CustomPacketPayload
{
    private static final Logger LOGGER = LogManager.getLogger();
    /**
     * Measured in characters, not bytes, so a piece holding multi-byte characters encodes to more
     * than 16000 bytes.
     */
    private static final int CHUNK_SIZE = 16000;

    public static final CustomPacketPayload.Type<SyncElemenixDataPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("elemenix", "sync_elemenix_data"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SyncElemenixDataPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, SyncElemenixDataPayload::index,
                    ByteBufCodecs.VAR_INT, SyncElemenixDataPayload::total,
                    ByteBufCodecs.STRING_UTF8, SyncElemenixDataPayload::chunk,
                    SyncElemenixDataPayload::new
            );

    /**
     * Receive buffer shared by all incoming pieces; expected holds the piece count taken from the
     * piece with index 0.
     */
    private static final List<String> RECEIVED = new ArrayList<>();
    private static int expected = 0;

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type()
    {
        return TYPE;
    }

    public static void send(ServerPlayer player)
    {
        Map<String, String> constituents = ElemenixDataSource.files("mod_constituents");
        Map<String, String> recipes = ElemenixDataSource.files("technical_recipes");
        Map<String, String> potionlike = ElemenixDataSource.files("potionlike");
        // Sends nothing when all three groups are empty, leaving the client's data as it was.
        if (constituents.isEmpty() && recipes.isEmpty() && potionlike.isEmpty())
            return;

        JsonObject root = new JsonObject();
        root.add("c", toJson(constituents));
        root.add("r", toJson(recipes));
        root.add("p", toJson(potionlike));
        String json = root.toString();
        // Ceiling division: a 40000-character text gives (40000 + 15999) / 16000 = 3 pieces,
        // covering 0-16000, 16000-32000 and 32000-40000; the floor of 1 keeps at least one piece.
        int total = Math.max(1, (json.length() + CHUNK_SIZE - 1) / CHUNK_SIZE);
        for (int i = 0; i < total; i++)
        {
            int from = Math.min(json.length(), i * CHUNK_SIZE);
            int to = Math.min(json.length(), from + CHUNK_SIZE);
            PacketDistributor.sendToPlayer(player, new SyncElemenixDataPayload(i, total, json.substring(from, to)));
        }
    }

    private static JsonObject toJson(Map<String, String> files)
    {
        JsonObject object = new JsonObject();
        for (Map.Entry<String, String> entry : files.entrySet())
            object.addProperty(entry.getKey(), entry.getValue());
        return object;
    }

    public static void handle(SyncElemenixDataPayload payload, IPayloadContext context)
    {
        context.enqueueWork(() ->
        {
            // Index 0 starts a new transfer and drops anything kept from before; later pieces are
            // appended in arrival order, not placed by their index.
            if (payload.index() == 0)
            {
                RECEIVED.clear();
                expected = payload.total();
            }
            RECEIVED.add(payload.chunk());
            if (RECEIVED.size() < expected) return;

            // The buffer and count are reset before parsing, so a parse failure below still leaves
            // the handler ready for the next transfer starting at index 0.
            String json = String.join("", RECEIVED);
            RECEIVED.clear();
            expected = 0;
            try
            {
                JsonObject root = JsonParser.parseString(json).getAsJsonObject();
                ElemenixDataSource.setFromNetwork(
                        read(root.getAsJsonObject("c")),
                        read(root.getAsJsonObject("r")),
                        read(root.getAsJsonObject("p"))
                );
                BaseResolver.clearCaches();
                // Precompute restarts only once the mod reports it has started, and only on the
                // physical client.
                if (Elemenics.started && FMLEnvironment.dist == Dist.CLIENT)
                    ClientElemenixPrecompute.start();
            }
            catch (Exception exception)
            {
                LOGGER.error("Failed to apply synced elemenix data", exception);
            }
        });
    }

    private static Map<String, String> read(JsonObject object)
    {
        Map<String, String> result = new LinkedHashMap<>();
        // A missing group key yields an empty map instead of an exception, and LinkedHashMap keeps
        // the keys in the order they were sent.
        if (object == null) return result;
        for (String key : object.keySet())
            result.put(key, object.get(key).getAsString());
        return result;
    }
}
