// Stand-in for Minecraft's BlockPosArgument: three coordinates, each a whole number or ~ with an
// optional offset from the source's position.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

public class BlockPosArgument implements ArgumentType<BlockPosArgument.Coordinates> {
    private static final SimpleCommandExceptionType ERROR_INCOMPLETE = new SimpleCommandExceptionType(Component.translatableWithFallback("argument.pos3d.incomplete", "Incomplete (expected 3 coordinates)"));

    public static BlockPosArgument blockPos() { return new BlockPosArgument(); }

    /**
     * Unlike Minecraft, this stub does not check that the position is loaded or inside the world,
     * and never throws.
     */
    public static BlockPos getLoadedBlockPos(CommandContext<CommandSourceStack> context, String name) {
        Coordinates c = context.getArgument(name, Coordinates.class);
        var entity = context.getSource().getEntity();
        // ~ counts from the source entity's block, or 0,0,0 without one, where Minecraft uses the
        // source's own position.
        BlockPos at = entity == null ? BlockPos.ZERO : entity.blockPosition();
        return new BlockPos(c.x(at.getX()), c.y(at.getY()), c.z(at.getZ()));
    }

    @Override public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        Coordinate[] parts = new Coordinate[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') {
                    reader.setCursor(start);
                    throw ERROR_INCOMPLETE.createWithContext(reader);
                }
                reader.skip();
            }
            boolean relative = reader.canRead() && reader.peek() == '~';
            if (relative) reader.skip();
            // Offsets are whole numbers only, and ^ local coordinates are not read.
            int value = relative && (!reader.canRead() || reader.peek() == ' ') ? 0 : reader.readInt();
            parts[i] = new Coordinate(relative, value);
        }
        return new Coordinates(parts[0], parts[1], parts[2]);
    }

    record Coordinate(boolean relative, int value) {
        int resolve(int origin) { return relative ? origin + value : value; }
    }

    public record Coordinates(Coordinate cx, Coordinate cy, Coordinate cz) {
        int x(int origin) { return cx.resolve(origin); }

        int y(int origin) { return cy.resolve(origin); }

        int z(int origin) { return cz.resolve(origin); }
    }
}
