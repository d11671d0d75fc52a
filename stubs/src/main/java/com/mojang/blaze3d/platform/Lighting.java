// Stand-in for Blaze3D's Lighting: GUI item lighting set-ups; nothing is lit here.
package com.mojang.blaze3d.platform;

public class Lighting {
    public static void setupForFlatItems() {}

    public static void setupFor3DItems() {}
}
