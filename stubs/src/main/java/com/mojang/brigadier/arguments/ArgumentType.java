// Stand-in for Brigadier's ArgumentType: turns the text of one argument into a value.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /**
     * Reads the argument starting at the reader's cursor and leaves the cursor just after it.
     */
    T parse(StringReader reader) throws CommandSyntaxException;
}
