// Stand-in for Minecraft's LanguageManager: the language the client shows (English).
package net.minecraft.client.resources.language;

public class LanguageManager {
    public static final LanguageManager INSTANCE = new LanguageManager();

    public String getSelected() { return "en_us"; }
}
