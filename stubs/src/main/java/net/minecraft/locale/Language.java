// Stand-in for Minecraft's Language: the translations in use, en_us read from every
// assets/*/lang/en_us.json on the class path until the client injects its own (ClientLanguage).
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public class Language {
    private static Language instance;
    private final Map<String, String> entries;

    protected Language(Map<String, String> entries) {
        this.entries = entries;
    }

    public static synchronized Language getInstance() {
        if (instance == null) instance = load();
        return instance;
    }

    public static synchronized void inject(Language language) { instance = language; }

    private static Language load() {
        Map<String, String> entries = new HashMap<>();
        try {
            Enumeration<URL> roots = Language.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                // Only resource folders on disk are read, since non-file roots such as jar entries
                // are skipped, and every namespace is taken; the game reads only
                // assets/minecraft/lang/en_us.json.
                if (!"file".equals(root.getProtocol())) continue;
                java.io.File[] namespaces = new java.io.File(root.toURI()).listFiles();
                if (namespaces == null) continue;
                for (java.io.File namespace : namespaces) {
                    java.io.File lang = new java.io.File(namespace, "lang/en_us.json");
                    if (!lang.isFile()) continue;
                    try (InputStream stream = new java.io.FileInputStream(lang)) {
                        loadFromJson(stream, entries::put);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read the language files", e);
        }
        return new Language(entries);
    }

    /** Each key and its text, from a language file's JSON object. */
    public static void loadFromJson(InputStream stream, BiConsumer<String, String> output) {
        // Values are kept as written; the game rewrites %d and %f placeholders as %s.
        JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()
                .forEach(e -> output.accept(e.getKey(), e.getValue().getAsString()));
    }

    public boolean has(String key) { return entries.containsKey(key); }

    public String getOrDefault(String key) { return entries.getOrDefault(key, key); }
}
