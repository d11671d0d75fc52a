// Stand-in for Jade's IWailaPlugin: a mod's Jade plugin, which registers its providers on both sides.
package snownee.jade.api;

public interface IWailaPlugin {
    /** The server-data providers (run on the server, where the block entities are). */
    default void register(IWailaCommonRegistration registration) {}

    /** The tooltip providers (run on the client). */
    default void registerClient(IWailaClientRegistration registration) {}
}
