// Stand-in for Minecraft's FrontAndTop: a block's front face and its top face.
package net.minecraft.core;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

public enum FrontAndTop implements StringRepresentable {
    DOWN_EAST(Direction.DOWN, Direction.EAST), DOWN_NORTH(Direction.DOWN, Direction.NORTH), DOWN_SOUTH(Direction.DOWN, Direction.SOUTH),
    DOWN_WEST(Direction.DOWN, Direction.WEST), UP_EAST(Direction.UP, Direction.EAST), UP_NORTH(Direction.UP, Direction.NORTH),
    UP_SOUTH(Direction.UP, Direction.SOUTH), UP_WEST(Direction.UP, Direction.WEST), WEST_UP(Direction.WEST, Direction.UP),
    EAST_UP(Direction.EAST, Direction.UP), NORTH_UP(Direction.NORTH, Direction.UP), SOUTH_UP(Direction.SOUTH, Direction.UP);

    private final Direction front, top;

    FrontAndTop(Direction front, Direction top) {
        this.front = front;
        this.top = top;
    }

    public static FrontAndTop fromFrontAndTop(Direction front, Direction top) {
        for (FrontAndTop value : values()) if (value.front == front && value.top == top) return value;
        // A front and top that form none of the twelve pairs throw here, where Minecraft's lookup
        // returns null.
        throw new IllegalArgumentException(front + " with top " + top);
    }

    public Direction front() { return front; }

    @Override public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
}
