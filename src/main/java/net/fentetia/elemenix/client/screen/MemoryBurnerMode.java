/*
 * Seven constants with no fields or methods; each ordinal follows declaration order.
 */
package net.fentetia.elemenix.client.screen;

public enum MemoryBurnerMode {
    MOVE_UP,
    MOVE_DOWN,
    INSERT_BEFORE,
    SWAP,
    DELETE,
    CONCATENATE,
    COPY
}
