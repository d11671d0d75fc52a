package net.fentetia.elemenix.core.data;

import net.fentetia.elemenix.core.resolver.BaseResolver;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

/**
 * Runs on every server data load: the resolver's data files come from the new resources, and the
 * values that depend on them are worked out again.
 */
public class ElemenixDataReloadListener implements ResourceManagerReloadListener {
    @Override
    public void onResourceManagerReload(ResourceManager resourceManager) {
        // A new manager drops the data source's cached files.
        ElemenixDataSource.setResourceManager(resourceManager);
        // This also reloads the potion-like ratios.
        BaseResolver.initialize();
    }
}
