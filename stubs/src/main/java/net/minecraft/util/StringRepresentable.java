// Stand-in for Minecraft's StringRepresentable: a value with a name for data and block states.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
