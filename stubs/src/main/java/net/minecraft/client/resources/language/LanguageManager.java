// Stand-in for Minecraft's LanguageManager: the language the client shows (English), loaded from
// the client's resources into the game's Language.
package net.minecraft.client.resources.language;

import java.util.List;

import net.minecraft.locale.Language;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

public class LanguageManager implements ResourceManagerReloadListener {
    public static final LanguageManager INSTANCE = new LanguageManager();

    public String getSelected() { return "en_us"; }

    @Override public void onResourceManagerReload(ResourceManager resourceManager) {
        Language.inject(ClientLanguage.loadFrom(resourceManager, List.of(getSelected()), false));
    }
}
