// Stand-in for Minecraft's RegistryFriendlyByteBuf: the FriendlyByteBuf that play payloads are
// written to. The real one also carries the registries; the stand-in reads ids straight from
// BuiltInRegistries, so it needs none.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf() {
        super();
    }
}
