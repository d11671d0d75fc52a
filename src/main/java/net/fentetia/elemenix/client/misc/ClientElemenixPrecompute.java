package net.fentetia.elemenix.client.misc;

import net.fentetia.elemenix.core.resolver.BaseResolver;

/**
 * Rebuilds the resolver on the client once the data it depends on (recipes, synced data files
 * and mappings) has changed, so screens and overlays find values ready.
 */
public final class ClientElemenixPrecompute {
    private ClientElemenixPrecompute() {}

    public static void start() {
        BaseResolver.initialize();
    }
}
