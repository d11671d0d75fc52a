// Stand-in for Jade's IPluginConfig: the players' settings for the providers (the stand-in has none).
package snownee.jade.api.config;

public interface IPluginConfig {
}
