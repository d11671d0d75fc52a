// Stand-in for Minecraft's Advancement: its display, if any, and its criteria, every one required.
package net.minecraft.advancements;

import java.util.Map;
import java.util.Optional;

public record Advancement(Optional<DisplayInfo> display, Map<String, Criterion<?>> criteria) {
}
