// Stand-in for Minecraft's AdvancementToast: an advancement done, under its frame's heading.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.network.chat.Component;

public record AdvancementToast(AdvancementHolder advancement) implements Toast {
    @Override public Component title() { return display().type().getDisplayName(); }

    @Override public Component message() { return display().title(); }

    /**
     * This throws when the advancement has no display, whereas Minecraft's toast then draws no
     * text.
     */
    private DisplayInfo display() { return advancement.value().display().orElseThrow(); }
}
