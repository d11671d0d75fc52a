// Stand-in for Curios' ICurioItem: an item that goes into curio slots (no behaviour of its own here).
package top.theillusivec4.curios.api.type.capability;

public interface ICurioItem {
}
