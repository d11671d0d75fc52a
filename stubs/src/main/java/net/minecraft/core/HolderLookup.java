// Stand-in for Minecraft's HolderLookup: the lookup of registry entries. The mod only passes its
// Provider (the registries) along, so the stand-in names it and nothing more.
package net.minecraft.core;

public interface HolderLookup<T> {
    /** The registries; the stand-in's RegistryAccess is one. */
    interface Provider {
    }
}
