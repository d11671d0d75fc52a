// Stand-in for Minecraft's ClientLanguage: the client's translations, read from lang/<language>.json
// of every namespace of the client's resources, a later pack's key replacing an earlier one's.
package net.minecraft.client.resources.language;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class ClientLanguage extends Language {
    private ClientLanguage(Map<String, String> storage) {
        super(storage);
    }

    /**
     * defaultRightToLeft is ignored in this stub; Minecraft keeps it as the language's text
     * direction.
     */
    public static ClientLanguage loadFrom(ResourceManager resourceManager, List<String> filenames, boolean defaultRightToLeft) {
        Map<String, String> storage = new HashMap<>();
        for (String filename : filenames) {
            for (String namespace : resourceManager.getNamespaces()) {
                for (Resource resource : resourceManager.getResourceStack(ResourceLocation.fromNamespaceAndPath(namespace, "lang/" + filename + ".json"))) {
                    try (InputStream stream = resource.open()) {
                        Language.loadFromJson(stream, storage::put);
                    } catch (IOException e) {
                        // A read error stops the whole load here, unlike Minecraft, which logs it
                        // and skips that file.
                        throw new UncheckedIOException("Could not read " + filename + " of " + resource.sourcePackId(), e);
                    }
                }
            }
        }
        return new ClientLanguage(storage);
    }
}
