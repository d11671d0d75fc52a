// Stand-in for NeoForge's RegisterKeyMappingsEvent: mods register their key bindings.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    public static final List<KeyMapping> REGISTERED = new ArrayList<>();

    /**
     * Kept in REGISTERED here, not NeoForge's game options.
     */
    public void register(KeyMapping mapping) { REGISTERED.add(mapping); }
}
