package net.fentetia.elemenix.client.misc;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * The toast the player sees when their collection reaches a new stage (every hundred entries).
 */
@OnlyIn(Dist.CLIENT)
public final class RegistrationStageToast {
    private RegistrationStageToast() {}

    public static void show(int count) {
        SystemToast.add(Minecraft.getInstance().getToasts(), SystemToast.SystemToastId.PERIODIC_NOTIFICATION,
                Component.translatable("toast.elemenix.registration_stage.title"),
                Component.translatable("toast.elemenix.registration_stage.description", count));
    }
}
