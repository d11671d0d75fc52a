// Stand-in for Minecraft's DisplayInfo: what the game shows of an advancement (its title, its
// frame), and whether it is announced in chat and shown as a toast.
package net.minecraft.advancements;

import net.minecraft.network.chat.Component;

public record DisplayInfo(Component title, AdvancementType type, boolean showToast, boolean announceChat) {
}
