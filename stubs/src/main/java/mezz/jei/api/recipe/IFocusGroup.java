// Stand-in for JEI's IFocusGroup: the ingredients the player is looking up (the stand-in never has one).
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
