// Stand-in for Minecraft's MenuType: the kind of a menu (of the vanilla ones, crafting), and how its
// client side is made (from the extra data the server wrote, for menus made with
// IMenuTypeExtension.create, whose factory is an IContainerFactory).
package net.minecraft.world.inventory;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;
import net.neoforged.neoforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<CraftingMenu> CRAFTING = register("crafting", CraftingMenu::new);
    private final MenuSupplier<T> supplier;

    public MenuType(MenuSupplier<T> supplier, FeatureFlagSet requiredFeatures) {
        this.supplier = supplier;
    }

    private static <T extends AbstractContainerMenu> MenuType<T> register(String name, MenuSupplier<T> factory) {
        return Registry.register(BuiltInRegistries.MENU, name, new MenuType<>(factory, FeatureFlags.DEFAULT_FLAGS));
    }

    public T create(int containerId, Inventory inventory, RegistryFriendlyByteBuf extraData) {
        return supplier instanceof IContainerFactory<T> factory ? factory.create(containerId, inventory, extraData) : supplier.create(containerId, inventory);
    }

    @FunctionalInterface
    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory inventory);
    }
}
