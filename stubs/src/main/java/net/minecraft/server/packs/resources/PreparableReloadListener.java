// Stand-in for Minecraft's PreparableReloadListener: something rebuilt from the server's data on
// each load and /reload. The real reload runs in two stages on executors; here it runs at once.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(ResourceManager resourceManager);
}
