// Stand-in for Minecraft's ResourceManagerReloadListener: a reload listener that does its work in
// one step with the new resources.
package net.minecraft.server.packs.resources;

public interface ResourceManagerReloadListener extends PreparableReloadListener {
    @Override default void reload(ResourceManager resourceManager) { onResourceManagerReload(resourceManager); }

    void onResourceManagerReload(ResourceManager resourceManager);
}
