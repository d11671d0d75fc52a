// Stand-in for Minecraft's FeatureFlagSet: the experimental features that a registered thing needs.
// The stand-in enables no features beyond the default ones, so a set is taken and not checked.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    FeatureFlagSet() {}
}
