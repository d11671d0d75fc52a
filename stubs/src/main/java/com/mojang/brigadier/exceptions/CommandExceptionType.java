// Stand-in for Brigadier's CommandExceptionType: marks the kind of a CommandSyntaxException.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
