// Stand-in for Brigadier's ParsedCommandNode: a node matched during parsing and the input range
// [start, end) it consumed.
package com.mojang.brigadier.context;

import com.mojang.brigadier.tree.CommandNode;

public record ParsedCommandNode<S>(CommandNode<S> node, int start, int end) {
}
