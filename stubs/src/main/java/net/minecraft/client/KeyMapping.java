// Stand-in for Minecraft's KeyMapping: a named key binding that counts its presses until the game
// reads them. The stand-in's player presses one by its name (PlayerInput's key verb).
package net.minecraft.client;

import javax.annotation.Nullable;

import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

public class KeyMapping {
    private final String name;
    private final int keyCode;
    private final String category;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.keyCode = keyCode;
        this.category = category;
    }

    public String getName() { return name; }

    public String getCategory() { return category; }

    public int getKeyCode() { return keyCode; }

    /** The registered mapping of that name. */
    @Nullable public static KeyMapping byName(String name) {
        return RegisterKeyMappingsEvent.REGISTERED.stream().filter(mapping -> mapping.name.equals(name)).findFirst().orElse(null);
    }

    /** Whether the pressed key is this mapping's key. */
    public boolean matches(int keyCode, int scanCode) { return keyCode == this.keyCode; }

    public void click() { clickCount++; }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
