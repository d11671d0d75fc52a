// Stand-in for Minecraft's DataProvider: one generator of data files. saveStable writes JSON as the
// game does: two-space indents, an object's "type" and "parent" keys first, then the others sorted.
package net.minecraft.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public interface DataProvider {
    Comparator<String> KEY_COMPARATOR = Comparator.<String>comparingInt(key -> switch (key) {
        case "type" -> 0;
        case "parent" -> 1;
        default -> 2;
    }).thenComparing(Comparator.naturalOrder());

    CompletableFuture<?> run(CachedOutput output);

    String getName();

    /**
     * Writes at once on the calling thread and passes no hash to the output. The game's version
     * runs on a background executor, hashes the bytes, and logs an IOException instead of failing
     * the future.
     */
    static CompletableFuture<?> saveStable(CachedOutput output, JsonElement json, Path path) {
        try {
            StringWriter text = new StringWriter();
            JsonWriter writer = new JsonWriter(text);
            writer.setIndent("  ");
            write(writer, json);
            writer.close();
            output.writeIfNeeded(path, text.toString().getBytes(StandardCharsets.UTF_8));
            return CompletableFuture.completedFuture(null);
        } catch (IOException e) {
            return CompletableFuture.failedFuture(e);
        }
    }

    private static void write(JsonWriter writer, JsonElement json) throws IOException {
        if (json instanceof JsonObject object) {
            writer.beginObject();
            List<Map.Entry<String, JsonElement>> entries = object.entrySet().stream().sorted(Map.Entry.comparingByKey(KEY_COMPARATOR)).toList();
            for (Map.Entry<String, JsonElement> entry : entries) {
                if (entry.getValue().isJsonNull()) continue;
                writer.name(entry.getKey());
                write(writer, entry.getValue());
            }
            writer.endObject();
        } else if (json instanceof JsonArray array) {
            writer.beginArray();
            for (JsonElement element : array) write(writer, element);
            writer.endArray();
        } else if (json instanceof JsonPrimitive primitive) {
            if (primitive.isNumber()) writer.value(primitive.getAsNumber());
            else if (primitive.isBoolean()) writer.value(primitive.getAsBoolean());
            else writer.value(primitive.getAsString());
        } else {
            writer.nullValue();
        }
    }
}
