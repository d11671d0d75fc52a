// Stand-in for Minecraft's ItemStack: an item, a count and a patch over the item's components.
package net.minecraft.world.item;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public final class ItemStack {
    /**
     * Unlike Minecraft's codec, which rejects the air id, this one decodes it, giving an empty
     * stack.
     */
    public static final Codec<Item> ITEM_CODEC = ResourceLocation.CODEC.comapFlatMap(
            id -> BuiltInRegistries.ITEM.containsKey(id) ? DataResult.success(BuiltInRegistries.ITEM.get(id)) : DataResult.error(() -> "Unknown item: " + id),
            item -> BuiltInRegistries.ITEM.getKey(item));
    public static final Codec<DataComponentPatch> PATCH_CODEC = new PatchCodec();
    public static final Codec<ItemStack> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ITEM_CODEC.fieldOf("id").forGetter(ItemStack::getItem),
            Codec.intRange(1, 99).optionalFieldOf("count", 1).forGetter(ItemStack::getCount),
            PATCH_CODEC.optionalFieldOf("components", DataComponentPatch.EMPTY).forGetter(ItemStack::getComponentsPatch)
    ).apply(instance, ItemStack::new));
    public static final Codec<ItemStack> SINGLE_ITEM_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ITEM_CODEC.fieldOf("id").forGetter(ItemStack::getItem),
            PATCH_CODEC.optionalFieldOf("components", DataComponentPatch.EMPTY).forGetter(ItemStack::getComponentsPatch)
    ).apply(instance, (item, patch) -> new ItemStack(item, 1, patch)));
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0, DataComponentPatch.EMPTY);
    /** A VarInt count (0 for empty), then the item id and the component patch as NBT. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of(ItemStack::writeOptional, ItemStack::readOptional);

    @Nullable private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Optional<?>> patch = new LinkedHashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this(item.asItem(), count, DataComponentPatch.EMPTY);
    }

    public ItemStack(Holder<Item> item) {
        this(item.value(), 1);
    }

    public ItemStack(@Nullable Item item, int count, DataComponentPatch patch) {
        this.item = item;
        this.count = count;
        patch.entrySet().forEach(e -> this.patch.put(e.getKey(), e.getValue()));
    }

    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public Holder<Item> getItemHolder() { return getItem().builtInRegistryHolder(); }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) { this.count = count; }

    public void grow(int amount) { setCount(count + amount); }

    public void shrink(int amount) { grow(-amount); }

    public boolean is(Item other) { return getItem() == other; }

    public boolean is(TagKey<Item> tag) { return getItemHolder().is(tag); }

    public boolean is(Holder<Item> holder) { return getItem() == holder.value(); }

    public java.util.stream.Stream<TagKey<Item>> getTags() { return getItemHolder().tags().stream(); }

    @SuppressWarnings("unchecked")
    @Nullable public <T> T get(DataComponentType<? extends T> type) {
        Optional<?> change = patch.get(type);
        if (change != null) return (T) change.orElse(null);
        return isEmpty() ? null : item.components().get(type);
    }

    @Nullable public <T> T get(Supplier<? extends DataComponentType<? extends T>> type) { return get(type.get()); }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public <T> T getOrDefault(Supplier<? extends DataComponentType<? extends T>> type, T fallback) { return getOrDefault(type.get(), fallback); }

    public boolean has(DataComponentType<?> type) { return get(type) != null; }

    @SuppressWarnings("unchecked")
    @Nullable public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
        T old = (T) get(type);
        if (value == null) {
            remove(type);
            return old;
        }
        if (!isEmpty() && Objects.equals(item.components().get(type), value)) patch.remove(type);
        else patch.put(type, Optional.of(value));
        return old;
    }

    @Nullable public <T> T set(Supplier<? extends DataComponentType<? super T>> type, @Nullable T value) { return set(type.get(), value); }

    @Nullable public <T> T remove(DataComponentType<? extends T> type) {
        T old = get(type);
        if (!isEmpty() && item.components().has(type)) patch.put(type, Optional.empty());
        else patch.remove(type);
        return old;
    }

    public DataComponentPatch getComponentsPatch() {
        DataComponentPatch.Builder builder = DataComponentPatch.builder();
        patch.forEach((type, change) -> put(builder, type, change));
        return builder.build();
    }

    @SuppressWarnings("unchecked")
    private static <T> void put(DataComponentPatch.Builder builder, DataComponentType<T> type, Optional<?> change) {
        if (change.isPresent()) builder.set(type, (T) change.get()); else builder.remove(type);
    }

    @SuppressWarnings("unchecked")
    private static <T> void setRaw(DataComponentMap.Builder builder, DataComponentType<T> type, @Nullable Object value) {
        builder.set(type, (T) value);
    }

    public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count, getComponentsPatch()); }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = copy();
        copy.setCount(count);
        return copy;
    }

    /** Takes up to that many off this stack, as a new stack. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public void limitSize(int max) { if (!isEmpty() && count > max) count = max; }

    /** The stack as NBT (its codec with NbtOps), merged into the given compound. */
    public Tag save(HolderLookup.Provider registries, Tag into) {
        // The registries are unused: Minecraft encodes with registry-aware ops made from them,
        // while this stub uses plain NbtOps.
        Tag saved = CODEC.encodeStart(NbtOps.INSTANCE, this).getOrThrow();
        return into instanceof CompoundTag target && saved instanceof CompoundTag own ? target.merge(own) : saved;
    }

    public Tag save(HolderLookup.Provider registries) { return save(registries, new CompoundTag()); }

    /** An empty compound for the empty stack. */
    public Tag saveOptional(HolderLookup.Provider registries) { return isEmpty() ? new CompoundTag() : save(registries); }

    /**
     * As in save, the registries are unused and plain NbtOps decode.
     */
    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) { return CODEC.parse(NbtOps.INSTANCE, tag).result(); }

    /** An empty compound or one that does not decode gives the empty stack. */
    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        return tag.isEmpty() ? EMPTY : parse(registries, tag).orElse(EMPTY);
    }

    public int getMaxStackSize() { return getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }

    /** A single damageable item can be enchanted. */
    public boolean isEnchantable() { return getMaxStackSize() == 1 && has(DataComponents.MAX_DAMAGE); }

    public int getEnchantmentValue() { return getItem().getEnchantmentValue(); }

    /** The stand-in's enchantments list no items they are for: any enchantable stack takes them. */
    public boolean supportsEnchantment(Holder<net.minecraft.world.item.enchantment.Enchantment> enchantment) { return isEnchantable(); }

    /** The modifiers of the stack's attribute_modifiers component. */
    public ItemAttributeModifiers getAttributeModifiers() { return getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY); }

    /** Fuel burn time, from the data packs' furnace fuels data map; 0 for an item that is no fuel. */
    public int getBurnTime(@Nullable net.minecraft.world.item.crafting.RecipeType<?> recipeType) {
        // The recipe type is unused and no event is posted, unlike NeoForge, where the item's own
        // burn time and FurnaceFuelBurnTimeEvent can change the result.
        net.neoforged.neoforge.registries.datamaps.builtin.FurnaceFuel fuel = isEmpty() ? null : net.neoforged.neoforge.registries.DataMapLoader.furnaceFuel(item);
        return fuel == null ? 0 : fuel.burnTime();
    }

    public boolean isStackable() { return getMaxStackSize() > 1; }

    /**
     * Minecraft also requires the unbreakable component to be absent; here an unbreakable stack
     * with damage components still takes damage.
     */
    public boolean isDamageableItem() { return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE); }

    public boolean isDamaged() { return isDamageableItem() && getDamageValue() > 0; }

    public int getDamageValue() { return getOrDefault(DataComponents.DAMAGE, 0); }

    public void setDamageValue(int damage) { set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, getMaxDamage()))); }

    public int getMaxDamage() { return getOrDefault(DataComponents.MAX_DAMAGE, 0); }

    /**
     * Damages a damageable stack used by that entity, on the server and unless the entity has
     * infinite materials (a creative player); at its maximum damage the stack breaks (shrinks by
     * one). Enchantments such as unbreaking are not applied.
     */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        if (amount <= 0 || !isDamageableItem() || entity.level().isClientSide() || entity.hasInfiniteMaterials()) return;
        int damage = getDamageValue() + amount;
        setDamageValue(damage);
        // The slot is unused: Minecraft also tells the entity that the item in that slot broke,
        // which plays the break sound and particles.
        if (damage >= getMaxDamage()) shrink(1);
    }

    /**
     * Custom names are ignored: Minecraft shows a stack's custom_name component, then its
     * item_name, before the item's own name.
     */
    public Component getHoverName() { return getItem().getName(this); }

    public InteractionResultHolder<ItemStack> use(Level level, net.minecraft.world.entity.player.Player player, InteractionHand hand) { return getItem().use(level, player, hand); }

    public InteractionResult useOn(UseOnContext context) { return getItem().useOn(context); }

    /** Uses up that many, unless the player has infinite materials (creative). */
    public void consume(int amount, @Nullable LivingEntity entity) { if (entity == null || !entity.hasInfiniteMaterials()) shrink(amount); }

    /** The name, then the item's own lines (appendHoverText), as a tooltip shows them. */
    public List<Component> getTooltipLines(Item.TooltipContext context, @Nullable net.minecraft.world.entity.player.Player player, TooltipFlag flag) {
        // Minecraft adds more lines (enchantments, lore, attribute modifiers, advanced ids) and
        // NeoForge posts ItemTooltipEvent; neither happens here.
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        getItem().appendHoverText(this, context, lines, flag);
        return lines;
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || (a.getCount() == b.getCount() && isSameItemSameComponents(a, b));
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (a.isEmpty() || b.isEmpty()) return a.isEmpty() && b.isEmpty();
        return a.getItem() == b.getItem() && a.getComponentsPatch().equals(b.getComponentsPatch());
    }

    public static int hashItemAndComponents(@Nullable ItemStack stack) {
        // This hashes the patch rather than the full component map, so values differ from
        // Minecraft's, though stacks with the same item and patch still hash alike.
        return stack == null ? 0 : 31 * stack.getItem().hashCode() + stack.getComponentsPatch().hashCode();
    }

    @Override public String toString() { return getCount() + " " + getItem(); }

    private static void writeOptional(RegistryFriendlyByteBuf buf, ItemStack stack) {
        buf.writeVarInt(stack.getCount());
        if (stack.isEmpty()) return;
        buf.writeResourceLocation(BuiltInRegistries.ITEM.getKey(stack.getItem()));
        NbtIo.writeAnyTag(PATCH_CODEC.encodeStart(NbtOps.INSTANCE, stack.getComponentsPatch()).getOrThrow(), buf);
    }

    private static ItemStack readOptional(RegistryFriendlyByteBuf buf) {
        int count = buf.readVarInt();
        if (count <= 0) return EMPTY;
        ResourceLocation id = buf.readResourceLocation();
        if (!BuiltInRegistries.ITEM.containsKey(id)) throw new IllegalStateException("Unknown item: " + id);
        DataComponentPatch patch = PATCH_CODEC.parse(NbtOps.INSTANCE, NbtIo.readAnyTag(buf)).getOrThrow();
        return new ItemStack(BuiltInRegistries.ITEM.get(id), count, patch);
    }

    /** The patch as a map from component id to value, "!id" marking a removed default. */
    private static final class PatchCodec implements Codec<DataComponentPatch> {
        @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, DataComponentPatch input) {
            List<Pair<T, T>> entries = new ArrayList<>();
            for (var change : input.entrySet()) {
                ResourceLocation id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(change.getKey());
                Codec<?> codec = change.getKey().codec();
                if (id == null || codec == null) continue;
                if (change.getValue().isEmpty()) {
                    entries.add(Pair.of(ops.createString("!" + id), ops.createMap(java.util.stream.Stream.empty())));
                    continue;
                }
                DataResult<T> value = encode(codec, ops, change.getValue().get());
                if (value.error().isPresent()) return value;
                entries.add(Pair.of(ops.createString(id.toString()), value.result().get()));
            }
            return DataResult.success(ops.createMap(entries.stream()));
        }

        @SuppressWarnings("unchecked")
        private static <T, V> DataResult<T> encode(Codec<V> codec, DynamicOps<T> ops, Object value) {
            return codec.encodeStart(ops, (V) value);
        }

        @Override public <T> DataResult<Pair<DataComponentPatch, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getMapValues(input).flatMap(entries -> {
                DataComponentPatch.Builder builder = DataComponentPatch.builder();
                for (Pair<T, T> entry : entries.toList()) {
                    String key = ops.getStringValue(entry.getFirst()).result().orElse("");
                    boolean removed = key.startsWith("!");
                    ResourceLocation id = ResourceLocation.tryParse(removed ? key.substring(1) : key);
                    DataComponentType<?> type = id == null ? null : BuiltInRegistries.DATA_COMPONENT_TYPE.get(id);
                    if (type == null || type.codec() == null) return DataResult.error(() -> "Unknown component: " + key);
                    if (removed) {
                        builder.remove(type);
                        continue;
                    }
                    DataResult<?> value = type.codec().parse(ops, entry.getSecond());
                    if (value.error().isPresent()) return DataResult.error(() -> "Bad component " + key + ": " + value.error().get().message());
                    put(builder, type, Optional.of(value.result().get()));
                }
                return DataResult.success(Pair.of(builder.build(), input));
            });
        }
    }
}
