// Stand-in for Minecraft's NbtAccounter: the limit on what NBT a read may take; the stand-in sets none.
package net.minecraft.nbt;

public class NbtAccounter {
    public static NbtAccounter unlimitedHeap() { return new NbtAccounter(); }
}
