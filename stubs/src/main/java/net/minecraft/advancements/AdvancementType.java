// Stand-in for Minecraft's AdvancementType: an advancement's frame, which words its announcement
// in chat and its toast.
package net.minecraft.advancements;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public enum AdvancementType {
    TASK("%s has made the advancement %s", "Advancement Made!"),
    CHALLENGE("%s has completed the challenge %s", "Challenge Complete!"),
    GOAL("%s has reached the goal %s", "Goal Reached!");

    private final String announcement;
    private final String toast;

    AdvancementType(String announcement, String toast) {
        this.announcement = announcement;
        this.toast = toast;
    }

    public Component getDisplayName() { return Component.translatableWithFallback("advancements.toast." + name().toLowerCase(), toast); }

    /** "<player> has made the advancement [<title>]". */
    public Component createAnnouncement(AdvancementHolder holder, ServerPlayer player) {
        // Unlike Minecraft, which colours the bracketed title by frame and shows its description
        // on hover, this stub brackets the plain title.
        Component title = holder.value().display().orElseThrow().title();
        return Component.translatableWithFallback("chat.type.advancement." + name().toLowerCase(), announcement,
                player.getDisplayName(), Component.literal("[").append(title).append("]"));
    }
}
