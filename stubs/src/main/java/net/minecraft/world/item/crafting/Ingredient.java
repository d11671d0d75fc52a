// Stand-in for Minecraft's Ingredient: a recipe slot's accepted items, as items and item tags.
// Tags are read from the item registry each time, so they follow data reloads.
package net.minecraft.world.item.crafting;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of());
    /** {"item": id}, {"tag": id}, or a list of those; EMPTY is the empty list. */
    public static final Codec<Ingredient> CODEC = new IngredientCodec();
    /** The accepted items as a list of stacks (a tag as its items), as recipes go to the client. */
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = ItemStack.OPTIONAL_STREAM_CODEC.apply(ByteBufCodecs.list())
            .map(stacks -> of(stacks.toArray(ItemStack[]::new)), ingredient -> Arrays.asList(ingredient.getItems()));
    private final List<Value> values;

    private Ingredient(List<Value> values) {
        this.values = List.copyOf(values);
    }

    private static Ingredient fromValues(List<Value> values) { return values.isEmpty() ? EMPTY : new Ingredient(values); }

    public static Ingredient of(ItemLike... items) {
        return of(Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new));
    }

    public static Ingredient of(ItemStack... stacks) {
        return fromValues(Arrays.stream(stacks).filter(stack -> !stack.isEmpty()).map(stack -> (Value) new ItemValue(stack.copy())).toList());
    }

    public static Ingredient of(TagKey<Item> tag) { return new Ingredient(List.of(new TagValue(tag))); }

    /** A new array of new stacks: the listed stacks, then each tag's items in registry tag order. */
    public ItemStack[] getItems() { return values.stream().flatMap(Value::items).toArray(ItemStack[]::new); }

    @Override public boolean test(@Nullable ItemStack stack) {
        if (stack == null) return false;
        if (values.isEmpty()) return stack.isEmpty();
        // Tags are checked live through stack.is, unlike Minecraft, which tests against the items
        // from getItems, kept after its first call.
        return values.stream().anyMatch(value -> value.matches(stack));
    }

    public boolean isEmpty() { return values.isEmpty(); }

    @Override public boolean equals(Object o) { return o instanceof Ingredient other && values.equals(other.values); }

    @Override public int hashCode() { return values.hashCode(); }

    @Override public String toString() { return "Ingredient" + values; }

    private sealed interface Value permits ItemValue, TagValue {
        Stream<ItemStack> items();

        boolean matches(ItemStack stack);
    }

    private record ItemValue(ItemStack stack) implements Value {
        @Override public Stream<ItemStack> items() { return Stream.of(stack.copy()); }

        @Override public boolean matches(ItemStack other) { return other.is(stack.getItem()); }

        @Override public boolean equals(Object o) { return o instanceof ItemValue other && ItemStack.matches(stack, other.stack); }

        @Override public int hashCode() { return 31 * ItemStack.hashItemAndComponents(stack) + stack.getCount(); }

        @Override public String toString() { return stack.getItem().toString(); }
    }

    private record TagValue(TagKey<Item> tag) implements Value {
        @Override public Stream<ItemStack> items() {
            List<ItemStack> stacks = new ArrayList<>();
            for (Holder<Item> holder : BuiltInRegistries.ITEM.getTagOrEmpty(tag)) stacks.add(new ItemStack(holder));
            return stacks.stream();
        }

        @Override public boolean matches(ItemStack stack) { return stack.is(tag); }

        @Override public String toString() { return "#" + tag.location(); }
    }

    private static final class IngredientCodec implements Codec<Ingredient> {
        @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Ingredient input) {
            if (input.values.size() == 1) return DataResult.success(encodeValue(ops, input.values.getFirst()));
            return DataResult.success(ops.createList(input.values.stream().map(value -> encodeValue(ops, value))));
        }

        private static <T> T encodeValue(DynamicOps<T> ops, Value value) {
            Pair<T, T> entry = switch (value) {
                case ItemValue item -> Pair.of(ops.createString("item"), ops.createString(BuiltInRegistries.ITEM.getKey(item.stack().getItem()).toString()));
                case TagValue tag -> Pair.of(ops.createString("tag"), ops.createString(tag.tag().location().toString()));
            };
            return ops.createMap(Stream.of(entry));
        }

        @Override public <T> DataResult<Pair<Ingredient, T>> decode(DynamicOps<T> ops, T input) {
            DataResult<Value> single = decodeValue(ops, input);
            if (single.isSuccess() || ops.getStream(input).isError()) {
                return single.map(value -> Pair.of(new Ingredient(List.of(value)), ops.empty()));
            }
            return ops.getStream(input).flatMap(elements -> {
                List<Value> values = new ArrayList<>();
                for (T element : elements.toList()) {
                    DataResult<Value> value = decodeValue(ops, element);
                    if (value.isError()) return DataResult.error(() -> value.error().get().message());
                    values.add(value.result().get());
                }
                return DataResult.success(Pair.of(fromValues(values), ops.empty()));
            });
        }

        private static <T> DataResult<Value> decodeValue(DynamicOps<T> ops, T input) {
            return ops.getMapValues(input).flatMap(entries -> {
                Map<String, T> fields = new LinkedHashMap<>();
                entries.forEach(entry -> ops.getStringValue(entry.getFirst()).result().ifPresent(key -> fields.put(key, entry.getSecond())));
                if (fields.containsKey("item") && fields.containsKey("tag")) return DataResult.error(() -> "An ingredient entry is either a tag or an item, not both");
                if (fields.containsKey("item")) {
                    return ResourceLocation.CODEC.parse(ops, fields.get("item")).flatMap(id -> {
                        Item item = BuiltInRegistries.ITEM.get(id);
                        if (item == null || !BuiltInRegistries.ITEM.containsKey(id)) return DataResult.error(() -> "Unknown item: " + id);
                        if (item == Items.AIR) return DataResult.error(() -> "Item must not be minecraft:air");
                        return DataResult.success(new ItemValue(new ItemStack(item)));
                    });
                }
                if (fields.containsKey("tag")) {
                    return ResourceLocation.CODEC.parse(ops, fields.get("tag")).map(id -> new TagValue(TagKey.create(Registries.ITEM, id)));
                }
                return DataResult.error(() -> "An ingredient entry needs either a tag or an item");
            });
        }
    }
}
