/*
 * Builds the Memory Registrar screen, which shows the items the player has recorded in a paged
 * 11×6 grid and, when a recorded item is clicked, a detail page for that one item. rebuildEntries
 * fills baseEntries from ClientRegistrarCache, or from the whole item registry in developer mode,
 * and sorts them by the checkbox options. applySearchFilter then narrows that list into entries,
 * which the grid, the paging and the hover lookups all read. containerTick polls the cache
 * version, the resolver's readiness and its generation on each tick, and rebuilds only when one of
 * them changes. The detail page caches its tags, description lines and icons per item and
 * language, and tag icons come from representative JSON files loaded once.
 */
package net.fentetia.elemenix.client.screen;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import net.fentetia.elemenix.client.cache.ClientRegistrarCache;
import net.fentetia.elemenix.client.render.ItemIconRenderer;
import net.fentetia.elemenix.client.render.ScaledText;
import net.fentetia.elemenix.client.screen.widget.SmallCheckbox;
import net.fentetia.elemenix.client.search.SearchQuery;
import net.fentetia.elemenix.common.content.blockentity.MemoryRegistrarBlockEntity;
import net.fentetia.elemenix.common.system.datacomponent.PotionMemories;
import net.fentetia.elemenix.common.system.menu.RegistrarMenu;
import net.fentetia.elemenix.common.util.ModUtils;
import net.fentetia.elemenix.compat.jech.JechCompat;
import net.fentetia.elemenix.config.ClientConfig;
import net.fentetia.elemenix.core.Constituents;
import net.fentetia.elemenix.core.Elemenix;
import net.fentetia.elemenix.core.resolver.BaseResolver;
import net.fentetia.elemenix.network.registrar.ToggleRegistrarDeveloperModePayload;
import net.fentetia.elemenix.register.system.ModTags;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.armortrim.TrimMaterial;
import net.minecraft.world.item.armortrim.TrimMaterials;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.glfw.GLFW;

/**
 * Memory Registrar 屏幕：11×6 物品网格，带页码与翻页按钮。
 */
@OnlyIn(Dist.CLIENT)
public class RegistrarScreen extends AbstractContainerScreen<RegistrarMenu> {
    /**
     * Background for list mode, drawn at the full 256×200 GUI size with a texture of the same
     * size, so the whole image maps one to one.
     */
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("elemenix", "textures/gui/memory_registrar.png");

    // 未记录物品占位图标（用于未开启「显示未记录物品图标」时）
    private static final ResourceLocation QUESTION_MARK_TEXTURE = ResourceLocation.fromNamespaceAndPath("elemenix", "textures/gui/icons/question_mark.png");

    private static final int GUI_WIDTH = 256;
    private static final int GUI_HEIGHT = 200;

    // 标题下划线
    private static final int TITLE_LINE_X1 = 13;
    private static final int TITLE_LINE_X2 = 121;
    private static final int TITLE_LINE_Y = 27;

    // 标题（按钮名称）
    private static final float TITLE_SCALE = 1.5f;
    /**
     * renderTitle uses min(TITLE_SCALE, TITLE_MAX_WIDTH / text width), so a title 80 px wide gets
     * scale 1.25 instead of 1.5 and stays 100 px wide.
     */
    private static final int TITLE_MAX_WIDTH = 100;      // 标题最大宽度
    private static final int TITLE_COLOR = 0xFF000000;      // 标题字体颜色

    // 搜索框
    private static final int SEARCH_X = 154;
    private static final int SEARCH_Y = 20;
    private static final int SEARCH_W = 90;
    private static final int SEARCH_H = 12;

    // 网格
    private static final int GRID_X = 13;
    private static final int GRID_Y = 38;
    private static final int GRID_PAD = 7;
    private static final int COLS = 11;
    private static final int ROWS = 6;
    /**
     * The slot pitch is 20×22 while each icon cell is 18×18, which leaves gaps between cells;
     * getHoveredIndex treats those gaps as empty, but isOverGrid counts them as part of the grid.
     */
    private static final int SLOT_W = 20;
    private static final int SLOT_H = 22;

    // 页码文字（框内水平居中的中心）
    private static final int PAGE_CENTER_X = 128;
    private static final int PAGE_Y = 187;
    private static final float PAGE_SCALE = 0.8f;

    // 翻页按钮
    private static final int BTN_W = 7;
    private static final int BTN_H = 9;
    private static final int PREV_BTN_X = 95;
    private static final int NEXT_BTN_X = 155;
    private static final int BTN_Y = 185;

    // 搜索框上方复选框（横向排列）
    private static final int CHECK_Y = 6;
    /**
     * The keep-search box sits one gap to the left, at 186. The four normal checkboxes and the
     * four developer checkboxes share the slots at 198, 210, 222 and 234, and
     * updateWidgetsVisibility shows only one set at a time.
     */
    private static final int CHECK_X1 = 198;  // 第一个复选框（显示未记录物品）
    private static final int CHECK_GAP = 12; // 复选框之间的间距

    // 详细模式纹理
    private static final ResourceLocation SINGLE_TEXTURE = ResourceLocation.fromNamespaceAndPath("elemenix", "textures/gui/memory_registrar_single.png");
    private static final ResourceLocation SINGLE_SIMPLE_TEXTURE = ResourceLocation.fromNamespaceAndPath("elemenix", "textures/gui/memory_registrar_single_simple.png");
    private static final ResourceLocation ICONS_TEXTURE = ResourceLocation.fromNamespaceAndPath("elemenix", "textures/gui/icons/registrar_icons.png");
    private static final ResourceLocation ITEM_BACKGROUND_TEXTURE = ResourceLocation.fromNamespaceAndPath("elemenix", "textures/gui/icons/item_background.png");

    // 原版普通水（占位 PotionContents 的基底）
    private static final ResourceLocation WATER_POTION_ID = ResourceLocation.parse("minecraft:water");

    // 详细模式布局常量
    private static final int DETAIL_ITEM_X = 23;        // 大图标左上角 X（相对 leftPos）
    private static final int DETAIL_ITEM_Y = 40;        // 大图标左上角 Y（相对 topPos）
    private static final float DETAIL_ITEM_SCALE = 1.75f; // 大图标缩放倍率
    /**
     * Added to every left-column Y when detailIcons is empty. That case also draws
     * SINGLE_SIMPLE_TEXTURE, whose layout has no icon row at the bottom.
     */
    private static final int DETAIL_LEFT_OFFSET = 7;    // 无图标时左侧内容整体下移
    private static final int BASIC_INFO_X = 60;         // 基本信息区域 X
    private static final int BASIC_INFO_Y = 39;         // 基本信息首行顶部 Y
    private static final int BASIC_INFO_MAX_WIDTH = 59; // 基本信息文本最大宽度
    private static final float BASIC_INFO_MIN_SCALE = 0.75f; // 基本信息最小缩放
    private static final int CONSTITUENTS_TITLE_CENTER_X = 70; // 组成成分标题居中 X
    private static final int CONSTITUENTS_TITLE_Y = 75; // 组成成分标题 Y
    private static final int CONSTITUENTS_X = 33;       // 组成成分起始 X
    private static final int CONSTITUENTS_START_Y = 86; // 组成成分首行 Y
    private static final int CONSTITUENTS_GAP = 13;     // 组成成分行间距
    private static final int CONSTITUENTS_MAX_WIDTH = 84; // 组成成分数字最大宽度
    private static final float CONSTITUENTS_MIN_SCALE = 0.5f; // 组成成分数字最小缩放
    private static final int CONSTITUENTS_TITLE_MAX_WIDTH = 95; // 组成成分标题最大宽度
    private static final int ICONS_X = 19;              // 物品图标首个 X
    private static final int ICONS_Y = 165;             // 物品图标 Y
    private static final int ICONS_GAP = 13;            // 物品图标间距
    private static final int ICON_SIZE = 12;            // 图标尺寸（px）
    private static final int BACK_BTN_X = 234;          // 返回按钮 X
    private static final int BACK_BTN_Y = 6;            // 返回按钮 Y
    private static final int BACK_BTN_SIZE = 16;        // 返回按钮尺寸

    // 标签区域布局常量
    private static final int TAG_AREA_X = 129;          // 标签区域左上角 X
    private static final int TAG_AREA_Y = 31;           // 标签区域左上角 Y
    private static final int TAG_AREA_W = 114;          // 标签区域总宽度
    /**
     * 56 = 4 × TAG_ROW_H, which is why the tag list code uses a fixed visibleRows of 4 in several
     * places.
     */
    private static final int TAG_AREA_H = 56;           // 标签区域总高度
    private static final int TAG_SCROLLBAR_W = 6;       // 滚动条宽度
    private static final int TAG_ROW_H = 14;            // 每行标签高度
    private static final int TAG_ICON_SIZE = 12;        // 标签前面物品图标尺寸
    private static final float TAG_TEXT_SCALE = 0.8f;   // 标签文本缩放
    private static final int TAG_TEXT_MAX_WIDTH = 109;  // 标签文本最大宽度

    // 介绍区域布局常量
    private static final int DESCRIPTION_X = 129;       // 介绍区域左上角 X
    private static final int DESCRIPTION_Y = 88;        // 介绍区域左上角 Y
    private static final int DESCRIPTION_W = 114;       // 介绍区域总宽度
    private static final int DESCRIPTION_H = 93;        // 介绍区域总高度
    private static final int DESCRIPTION_TEXT_PADDING = 4; // 文本内边距
    private static final int DESCRIPTION_TOP_PADDING = 3;   // 上方内边距
    private static final int DESCRIPTION_BOTTOM_PADDING = 3; // 下方内边距
    private static final float DESCRIPTION_TEXT_SCALE = 0.9f; // 介绍文本缩放
    /**
     * This is in scaled pixels; ensureDetailCache wraps at 100 / 0.9 ≈ 111 unscaled pixels so that
     * the lines fit after the 0.9 scale.
     */
    private static final int DESCRIPTION_TEXT_MAX_WIDTH = 100; // 介绍文本最大宽度（扣除滚动条）

    /**
     * Its responder re-filters on every text change. keyPressed also reads its text to detect the
     * developer toggle phrase.
     */
    private EditBox searchBox;
    private SmallCheckbox showUncollectedCheckbox;
    private SmallCheckbox putUncollectedLastCheckbox;
    private SmallCheckbox sortByModCheckbox;
    private SmallCheckbox showPotionlikeCheckbox;
    private SmallCheckbox keepSearchCheckbox;
    private SmallCheckbox normalUnanalysableCheckbox;
    private SmallCheckbox strictlyUnanalysableCheckbox;
    private SmallCheckbox commandIgnoredCheckbox;
    private SmallCheckbox spawnEggsCheckbox;

    // 开发者模式下列表筛选标签（-1=无筛选，0/1/2=对应标签，3=生物蛋）
    private int developerFilter = -1;
    // 当前屏幕生效的开发者模式开关状态（与 cache 同步）
    private boolean developerMode = false;
    // 跳转到生物标签搜索所需但尚未开启开发者模式时的搜索串（待开启后补跳转）
    private String pendingEntityTagQuery = null;
    // 物品到标签 ID 列表的缓存（避免每次搜索重复生成标签字符串）
    private final Map<Item, List<String>> tagIdsCache = new HashMap<>();
    /**
     * Stamps for tagIdsCache: the cache is cleared when either the resolver generation or
     * developerMode differs, because developer mode adds entity tags to spawn-egg entries.
     */
    private long tagIdsGeneration = Long.MIN_VALUE;
    private boolean tagIdsDeveloperMode = false;

    // 缓存版本追踪（检测模式/数据/生效状态变更）
    private int lastCacheVersion = -1;
    /**
     * Paired with lastCacheVersion. containerTick rebuilds when either differs from the live value
     * and then stores both.
     */
    private boolean lastReady;

    // 上次过滤时的分析器解析代数（代数变化后重新过滤）
    private long lastSearchGeneration = Long.MIN_VALUE;

    // 隐藏判定缓存（每物品 O(1) 查询，代数/生效变化时清空）
    private long hiddenGeneration = Long.MIN_VALUE;
    /**
     * Stamps for hiddenCache, checked on every isItemHidden call, so a generation or readiness
     * change clears every cached verdict at once.
     */
    private boolean hiddenReady = false;
    private final Map<Item, Boolean> hiddenCache = new HashMap<>();

    // 进度计数（注册列表变化时重算，避免每帧遍历全物品表）
    private int countsVersion = -1;
    /**
     * Stamps and results for ensureCounts, so the full registry scan behind the progress tooltip
     * runs only after the cache version or readiness changes.
     */
    private boolean countsReady;
    private int totalItemCount;
    private int collectedItemCount;

    /**
     * Set by init. updateButtonStates checks them for null because clampPage can run before they
     * exist.
     */
    private Button prevButton;
    private Button nextButton;
    private Button backButton;

    // 打开详细模式时的快照物品（空表示列表模式）
    private ItemStack detailStack = ItemStack.EMPTY;
    // 标签滚动索引
    private int tagScroll = 0;
    // 介绍滚动进度 0.0-1.0
    private float descriptionScroll = 0.0f;
    // 详细模式物品图标列表（缓存，仅在 detail 变化时计算）
    private List<IconEntry> detailIcons = List.of();

    // 详细模式缓存：键为 (物品, 语言)，避免逐帧重算标签 / 名称 / 换行
    private ItemStack cachedDetailStack = ItemStack.EMPTY;
    /**
     * Starts null, so the first ensureDetailCache call never matches and always builds the cache,
     * even when both stacks are empty.
     */
    private String cachedDetailLanguage = null;
    private List<TagInfo> cachedDetailTags = List.of();
    // 介绍文本的缓存（原文、换行后的行列表、完整内容高度）
    private String cachedDescription = null;
    /**
     * For a real description these are the wrapped lines at the scaled width. Otherwise they hold
     * the wrapped fallback text that renderDescription centres.
     */
    private List<String> cachedDescriptionLines = List.of();
    /**
     * Total scrollable height of the description, including bottom padding; 0 means there is
     * nothing to scroll.
     */
    private int cachedDescriptionHeight = 0;
    // 每个标签对应的截断文本 / 名称 / 代表物品
    private final Map<TagInfo, String> cachedTagNames = new HashMap<>();
    /**
     * Keyed by TagInfo, a record, so equal tag IDs with the same entity flag share entries. All
     * three maps are cleared and refilled together in ensureDetailCache.
     */
    private final Map<TagInfo, String> cachedTagTexts = new HashMap<>();
    private final Map<TagInfo, ItemStack> cachedTagIcons = new HashMap<>();

    // 缓存条目：图标、是否已记录、排序用 ID（namespace/path 分离，path 排序优先）、同物品多药水的排序键
    private record Entry(ItemStack stack, boolean collected, String sortNamespace, String sortPath, String sortTiebreak) {}
    /**
     * u and v select a 12×12 cell in the 48×36 ICONS_TEXTURE, a 4×3 sheet; (36, 24) is the
     * ellipsis cell used by createEllipsisIcon.
     */
    private record IconEntry(int u, int v, List<Component> tooltip) {}

    // 翻页按钮（7×9，使用 page_button.png：左键 x=0..6，右键 x=7..13）
    private static class PageButton extends Button {
        /**
         * Both arrows live in one 14×9 sheet; the constructor flag picks which half is drawn.
         */
        private static final ResourceLocation BUTTON_TEXTURE = ResourceLocation.fromNamespaceAndPath("elemenix", "textures/gui/icons/page_button.png");
        private final boolean left;

        private PageButton(int x, int y, boolean left, OnPress onPress) {
            super(x, y, BTN_W, BTN_H, Component.empty(), onPress, DEFAULT_NARRATION);
            this.left = left;
        }

        @Override
        public void renderWidget(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // Left arrow at u=0, right arrow at u=7; the blit passes 14×9 as the texture size so
            // the UVs stay in pixels.
            int u = left ? 0 : 7;
            graphics.blit(BUTTON_TEXTURE, getX(), getY(), u, 0.0f, BTN_W, BTN_H, 14, 9);

            // 悬停高亮
            if (isHovered()) {
                // Drawn after the blit so the translucent white wash lies over the arrow.
                graphics.fill(getX(), getY(), getX() + BTN_W, getY() + BTN_H, 0x50FFFFFF);
            }
        }
    }

    // 关闭样式返回按钮（16×16，使用 cross_button.png）
    private static class CrossButton extends Button {
        /**
         * A single 16×16 image blitted 1:1, with the same translucent hover wash as PageButton.
         */
        private static final ResourceLocation CROSS_TEXTURE = ResourceLocation.fromNamespaceAndPath("elemenix", "textures/gui/icons/cross_button.png");

        private CrossButton(int x, int y, OnPress onPress) {
            super(x, y, BACK_BTN_SIZE, BACK_BTN_SIZE, Component.empty(), onPress, DEFAULT_NARRATION);
        }

        @Override
        public void renderWidget(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            graphics.blit(CROSS_TEXTURE, getX(), getY(), 0.0f, 0.0f, BACK_BTN_SIZE, BACK_BTN_SIZE, BACK_BTN_SIZE, BACK_BTN_SIZE);

            if (isHovered()) {
                graphics.fill(getX(), getY(), getX() + BACK_BTN_SIZE, getY() + BACK_BTN_SIZE, 0x50FFFFFF);
            }
        }
    }

    /**
     * The menu and inventory go straight to AbstractContainerScreen; the grid draws nothing from
     * the menu's slots.
     */
    public RegistrarScreen(RegistrarMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = GUI_WIDTH;
        this.imageHeight = GUI_HEIGHT;
        // 不显示默认标题和 "Inventory" 标签
        this.titleLabelY = 10000;
        this.inventoryLabelY = 10000;
    }

    @Override
    protected void init() {
        // Must run first: it computes leftPos/topPos, which every widget position below depends
        // on.
        super.init();

        // 从缓存读取开发者模式状态
        this.developerMode = ClientRegistrarCache.isDeveloperMode();

        // 搜索框
        this.searchBox = new EditBox(this.font, this.leftPos + SEARCH_X, this.topPos + SEARCH_Y, SEARCH_W, SEARCH_H, Component.translatable("gui.elemenix.registrar.search"));
        // Caps the query at 100 characters, so a remembered search is also at most 100 characters.
        this.searchBox.setMaxLength(100);
        // EditBox.setValue also runs this responder, so changes made by code (jumpToFilter,
        // restoring a remembered search) re-filter and, when keep-search is on, are stored as
        // well.
        this.searchBox.setResponder(s -> {
            if (this.keepSearchCheckbox != null && this.keepSearchCheckbox.selected()) {
                ClientRegistrarCache.setRememberedSearch(s);
            }
            // Only re-filters the existing baseEntries; it does not rebuild or re-sort, so typing
            // never rescans the registry.
            applySearchToBase();
        });
        this.addRenderableWidget(this.searchBox);

        // 保留搜索复选框（两种模式下都显示），所有复选框间隔12px
        this.keepSearchCheckbox = new SmallCheckbox(this.leftPos + CHECK_X1 - CHECK_GAP, this.topPos + CHECK_Y, Component.empty(), this.font, ClientRegistrarCache.isKeepSearch(), (cb, selected) -> {
            // Turning keep-search on saves the current text at once; turning it off saves an empty
            // string, so the next screen starts blank.
            ClientRegistrarCache.setKeepSearch(selected);
            ClientRegistrarCache.setRememberedSearch(selected ? this.searchBox.getValue() : "");
        });

        // 复选框1：是否显示未记录的物品（开发者模式下隐藏）
        this.showUncollectedCheckbox = new SmallCheckbox(this.leftPos + CHECK_X1, this.topPos + CHECK_Y, Component.empty(), this.font, ClientRegistrarCache.isShowUnregistered(), (cb, selected) -> {
            // Each normal checkbox writes its state to the client cache and rebuilds at once,
            // because it changes which entries exist or how they are ordered, not just the filter.
            ClientRegistrarCache.setShowUnregistered(selected);
            rebuildEntries();
        });

        // 复选框2：是否把未记录的物品放到列表末尾（开发者模式下隐藏）
        this.putUncollectedLastCheckbox = new SmallCheckbox(this.leftPos + CHECK_X1 + CHECK_GAP, this.topPos + CHECK_Y, Component.empty(), this.font, ClientRegistrarCache.isPutUnregisteredLast(), (cb, selected) -> {
            ClientRegistrarCache.setPutUnregisteredLast(selected);
            rebuildEntries();
        });

        // 复选框3：是否通过 Mod 来优先排序（开发者模式下隐藏）
        this.sortByModCheckbox = new SmallCheckbox(this.leftPos + CHECK_X1 + CHECK_GAP * 2, this.topPos + CHECK_Y, Component.empty(), this.font, ClientRegistrarCache.isSortedByMod(), (cb, selected) -> {
            ClientRegistrarCache.setSortedByMod(selected);
            rebuildEntries();
        });

        // 复选框4：是否显示药水类物品不同变种记录（开发者模式下隐藏）
        this.showPotionlikeCheckbox = new SmallCheckbox(this.leftPos + CHECK_X1 + CHECK_GAP * 3, this.topPos + CHECK_Y, Component.empty(), this.font, ClientRegistrarCache.isPotionlikeShown(), (cb, selected) -> {
            ClientRegistrarCache.setPotionlikeShown(selected);
            rebuildEntries();
        });

        // 开发者模式复选框：四个互斥筛选（共用同一筛选字段，全关=显示全部）
        this.normalUnanalysableCheckbox = new SmallCheckbox(this.leftPos + CHECK_X1, this.topPos + CHECK_Y, Component.empty(), this.font, false, (cb, sel) -> onDeveloperCheckboxClicked(0, sel));
        // All four developer filters start unselected, matching developerFilter's initial -1.
        // syncDeveloperCheckboxes realigns them whenever the filter changes.
        this.strictlyUnanalysableCheckbox = new SmallCheckbox(this.leftPos + CHECK_X1 + CHECK_GAP, this.topPos + CHECK_Y, Component.empty(), this.font, false, (cb, sel) -> onDeveloperCheckboxClicked(1, sel));
        this.commandIgnoredCheckbox = new SmallCheckbox(this.leftPos + CHECK_X1 + CHECK_GAP * 2, this.topPos + CHECK_Y, Component.empty(), this.font, false, (cb, sel) -> onDeveloperCheckboxClicked(2, sel));
        this.spawnEggsCheckbox = new SmallCheckbox(this.leftPos + CHECK_X1 + CHECK_GAP * 3, this.topPos + CHECK_Y, Component.empty(), this.font, false, (cb, sel) -> onDeveloperCheckboxClicked(3, sel));

        // Widgets are added after construction so both checkbox sets exist before any callback can
        // read the other set.
        this.addRenderableWidget(this.keepSearchCheckbox);
        this.addRenderableWidget(this.showUncollectedCheckbox);
        this.addRenderableWidget(this.putUncollectedLastCheckbox);
        this.addRenderableWidget(this.sortByModCheckbox);
        this.addRenderableWidget(this.showPotionlikeCheckbox);
        this.addRenderableWidget(this.normalUnanalysableCheckbox);
        this.addRenderableWidget(this.strictlyUnanalysableCheckbox);
        this.addRenderableWidget(this.commandIgnoredCheckbox);
        this.addRenderableWidget(this.spawnEggsCheckbox);

        // 恢复保留的搜索文本
        if (ClientRegistrarCache.isKeepSearch()) {
            // Runs once every checkbox exists. The responder fires on an empty list here; the
            // rebuildEntries call at the end of init produces the real filtered list.
            String remembered = ClientRegistrarCache.getRememberedSearch();
            if (!remembered.isEmpty()) {
                this.searchBox.setValue(remembered);
            }
        }

        // 翻页按钮
        this.prevButton = new PageButton(this.leftPos + PREV_BTN_X, this.topPos + BTN_Y, true, b -> changePage(-1));
        this.nextButton = new PageButton(this.leftPos + NEXT_BTN_X, this.topPos + BTN_Y, false, b -> changePage(1));
        this.addRenderableWidget(this.prevButton);
        this.addRenderableWidget(this.nextButton);

        // 详细模式返回按钮（关闭样式，Esc 快捷键）
        this.backButton = new CrossButton(this.leftPos + BACK_BTN_X, this.topPos + BACK_BTN_Y, b -> {
            // Closing the detail page also triggers a full rebuild, which refreshes the list if
            // the cache changed while the detail page was open.
            this.detailStack = ItemStack.EMPTY;
            rebuildEntries();
        });
        // Only the starting state; updateWidgetsVisibility sets every widget's visibility again on
        // each frame.
        this.backButton.visible = false;
        this.addRenderableWidget(this.backButton);

        // Built last because rebuildEntries reads the checkbox states and the search text, and
        // clampPage updates the page buttons.
        rebuildEntries();

        // 初始化版本追踪
        this.lastCacheVersion = ClientRegistrarCache.getVersion();
        // Recorded after the rebuild, so the first containerTick sees no change and does not
        // rebuild again.
        this.lastReady = BaseResolver.isReady();
    }

    /**
     * 每游戏刻调用：检测开发者模式、缓存数据与分析器状态的变化，仅在变化时刷新列表。
     */
    @Override
    protected void containerTick() {
        // Three checks run in priority order: a developer-mode change resets almost all view state
        // and returns; otherwise a cache or readiness change rebuilds; a generation change only
        // re-filters.
        super.containerTick();

        // 检查开发者模式状态是否变化
        boolean cacheDevMode = ClientRegistrarCache.isDeveloperMode();
        // A mode switch drops the filter, page, detail page and scroll positions. The search text
        // is cleared only when keep-search is off.
        if (developerMode != cacheDevMode) {
            developerMode = cacheDevMode;
            developerFilter = -1;
            syncDeveloperCheckboxes();
            currentPage = 0;
            detailStack = ItemStack.EMPTY;
            detailIcons = List.of();
            tagScroll = 0;
            descriptionScroll = 0.0f;
            if (searchBox != null && !ClientRegistrarCache.isKeepSearch()) {
                searchBox.setValue("");
            }
            rebuildEntries();
            // Re-stamped after the rebuild; otherwise the version check below would see the change
            // from this same tick and rebuild a second time.
            lastCacheVersion = ClientRegistrarCache.getVersion();
            lastReady = BaseResolver.isReady();

            // A pending entity-tag query is used only when the mode has just turned on; if it
            // turned off, the request is discarded.
            if (!cacheDevMode) {
                // 模式已关闭：丢弃未生效的生物标签搜索请求
                pendingEntityTagQuery = null;
            } else if (pendingEntityTagQuery != null) {
                // 模式已生效：补跳转到生物标签搜索
                String query = pendingEntityTagQuery;
                // Cleared before use, so a later mode change cannot replay the same query.
                pendingEntityTagQuery = null;
                developerFilter = 3;
                syncDeveloperCheckboxes();
                if (searchBox != null) searchBox.setValue(query);
                rebuildEntries();
            }
            // Returns so the checks below wait until the next tick; the rebuild above already
            // stamped the search generation.
            return;
        }

        // 检查数据或生效状态是否变化
        int cacheVersion = ClientRegistrarCache.getVersion();
        boolean ready = BaseResolver.isReady();
        // A cache version bump covers new recordings and option changes; a readiness flip changes
        // what isItemHidden reports, so either one requires a full rebuild.
        if (lastCacheVersion != cacheVersion || lastReady != ready) {
            lastCacheVersion = cacheVersion;
            lastReady = ready;
            rebuildEntries();
        }

        // 分析器解析代数变化时，重新应用非空搜索
        long generation = BaseResolver.getGeneration();
        // applySearchFilter also stamps lastSearchGeneration, so a rebuild earlier in this tick
        // makes this test false. A blank search is skipped because the base list does not depend
        // on the generation in that case.
        if (generation != lastSearchGeneration) {
            lastSearchGeneration = generation;
            if (searchBox != null && !searchBox.getValue().isBlank()) {
                applySearchToBase();
            }
        }
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Esc：详细模式下返回列表，而不是关闭屏幕
        if (keyCode == GLFW.GLFW_KEY_ESCAPE && !detailStack.isEmpty()) {
            detailStack = ItemStack.EMPTY;
            rebuildEntries();
            return true;
        }

        // 搜索框已聚焦 + 输入 "*lg" + Enter：切换开发者模式（入口已隐藏）
        if (searchBox != null && searchBox.isFocused()) {
            // 检测 Enter 键（主键盘回车或小键盘回车）+ 搜索框内容
            if ((keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) &&
                "*lg".equals(searchBox.getValue().trim())) {
                // Enter with the box focused and its trimmed text equal to "*lg" toggles the mode;
                // any other Enter falls through to the EditBox.
                toggleDeveloperMode();
                return true;
            }
        }

        // 搜索框聚焦时，按键先交给 EditBox；只有 Escape/Tab 继续交给 super
        if (searchBox != null && searchBox.isFocused()) {
            // Every key goes to the search box first, and only Escape and Tab reach the container
            // screen. Without this, typing the inventory key into the search box would close the
            // screen.
            searchBox.keyPressed(keyCode, scanCode, modifiers);
            if (keyCode != GLFW.GLFW_KEY_ESCAPE && keyCode != GLFW.GLFW_KEY_TAB) {
                return true;
            }
            return super.keyPressed(keyCode, scanCode, modifiers);
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    // 切换开发者模式（发送网络包通知服务端）
    private void toggleDeveloperMode() {
        // 未保留搜索，或搜索框内容仍是切换口令时，清空搜索框
        if (!ClientRegistrarCache.isKeepSearch() || "*lg".equals(searchBox.getValue().trim())) {
            // The phrase itself is always removed, even with keep-search on, so it is not
            // remembered as a search. The actual mode change arrives later through the cache and
            // is picked up by containerTick.
            searchBox.setValue("");
        }
        // 请求服务端切换开发者模式
        PacketDistributor.sendToServer(new ToggleRegistrarDeveloperModePayload());
    }

    // ==================== 鼠标交互 ====================

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // In list mode only collected entries open the detail page; clicks on uncollected ones
        // fall through to super.
        if (detailStack.isEmpty()) {
            // 列表模式：检查是否点击了已记录的物品
            int index = getHoveredIndex((int) mouseX, (int) mouseY);
            // getHoveredIndex already returns -1 outside the current page's valid range; the bound
            // check repeats that before get().
            if (index >= 0 && index < entries.size()) {
                Entry entry = entries.get(index);
                if (entry.collected()) {
                    // The stack is copied, so the detail page holds its own snapshot, independent
                    // of the entry, which a rebuild may replace.
                    detailStack = entry.stack().copy();
                    detailIcons = getDetailIcons(detailStack);
                    tagScroll = 0;
                    descriptionScroll = 0.0f;
                    return true;
                }
            }
        } else {
            // 详细模式
            if (button == 0) {
                int mx = (int) mouseX;
                int my = (int) mouseY;

                // 检查是否点击了来源模组名称（跳转到 @modid 搜索）
                int yOffset = detailIcons.isEmpty() ? DETAIL_LEFT_OFFSET : 0;
                // The Y offset must be the same one renderBasicInfo uses; otherwise the clickable
                // band would not line up with the drawn source line.
                if (isSourceHovered(mx, my, yOffset)) {
                    // The mod namespace becomes an "@namespace" query, which applySearchFilter
                    // hands to SearchQuery.
                    String namespace = BuiltInRegistries.ITEM.getKey(detailStack.getItem()).getNamespace();
                    jumpToFilter("@" + namespace);
                    return true;
                }

                // 检查是否点击了某个标签（跳转到 ##tag 搜索）
                TagInfo tag = getHoveredTag(mx, my);
                // Entity tags go through searchEntityTag, which needs developer mode; item tags
                // become a plain "##tag" query. Both consume the click, even when searchEntityTag
                // does nothing.
                if (tag != null) {
                    if (tag.entity()) {
                        searchEntityTag(tag.tag());
                    } else {
                        jumpToFilter("##" + tag.tag());
                    }
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    // 搜索某个生物标签
    private void searchEntityTag(ResourceLocation tag) {
        // Returns for players who fail ModUtils.isDeveloper, leaving the detail page open.
        if (Minecraft.getInstance().player == null || !ModUtils.isDeveloper(Minecraft.getInstance().player)) {
            return;  // 仅开发者可用
        }
        String query = "##" + tag;
        // Outside developer mode the query is stored and a toggle is requested; containerTick
        // applies it once the cache reports the mode as on.
        if (!developerMode) {
            // 开发者模式未开启：保存搜索串并请求开启模式（模式生效后 containerTick 会补跳转）
            pendingEntityTagQuery = query;
            // The same payload as the "*lg" toggle. The screen does not change mode itself and
            // waits for the cache to confirm.
            PacketDistributor.sendToServer(new ToggleRegistrarDeveloperModePayload());
            return;
        }
        // Filter 3 keeps only spawn eggs, the entries whose tag IDs include entity tags in
        // developer mode.
        developerFilter = 3;
        syncDeveloperCheckboxes();
        jumpToFilter(query);
    }

    // 跳转到指定搜索过滤（模组/标签）
    private void jumpToFilter(String query) {
        // 退出详细模式
        detailStack = ItemStack.EMPTY;
        // Resets every detail-page field, because the next entry opened starts from its own first
        // tag and the top of its description.
        detailIcons = List.of();
        tagScroll = 0;
        descriptionScroll = 0.0f;
        currentPage = 0;

        // 设置搜索框内容
        searchBox.setValue(query);
        // Uses a full rebuild rather than a re-filter, because searchEntityTag may have just
        // changed developerFilter.
        rebuildEntries();
    }

    // 检查是否悬停在来源模组文字上（用于点击搜索和变色）
    private boolean isSourceHovered(int mouseX, int mouseY, int yOffset) {
        // Source is the second info line, 11 px below the name. The hit band is the full
        // BASIC_INFO_MAX_WIDTH, whatever the text's actual width.
        int textX = leftPos + BASIC_INFO_X;
        // With yOffset 7, when there are no icons, the band starts at topPos + 39 + 11 + 7 =
        // topPos + 57.
        int textY = topPos + BASIC_INFO_Y + 11 + yOffset; // 第二行
        return mouseX >= textX && mouseX < textX + BASIC_INFO_MAX_WIDTH
                && mouseY >= textY && mouseY < textY + font.lineHeight;
    }

    // 检查鼠标是否悬停在某个标签上
    private TagInfo getHoveredTag(int mouseX, int mouseY) {
        // Uses the same cached list and the same scroll clamp as renderTagArea, so clicks land on
        // the row that is drawn.
        List<TagInfo> tags = getCachedTags();
        int visibleRows = 4; // 一次显示4个标签
        // Example: 6 tags with 4 visible gives maxScroll 2; a stale tagScroll of 5 is pulled back
        // to 2 here.
        int maxScroll = Math.max(0, tags.size() - visibleRows);
        if (tagScroll > maxScroll) {
            tagScroll = maxScroll;
        }
        int listX = leftPos + TAG_AREA_X;
        int listY = topPos + TAG_AREA_Y;
        int listW = TAG_AREA_W - TAG_SCROLLBAR_W;

        for (int i = 0; i < visibleRows; i++) {
            int tagIndex = tagScroll + i;
            if (tagIndex >= tags.size()) break;
            int rowY = listY + i * TAG_ROW_H;
            // The row width listW + 1 matches the filled row background in renderTagArea.
            if (mouseX >= listX && mouseX < listX + listW + 1 && mouseY >= rowY && mouseY < rowY + TAG_ROW_H) {
                return tags.get(tagIndex);
            }
        }
        return null;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Truncated to int, matching the int hit tests used for clicks and hovering.
        int mx = (int) mouseX;
        int my = (int) mouseY;
        if (detailStack.isEmpty()) {
            // 列表模式：只有鼠标悬停在网格上时才翻页
            if (isOverGrid(mx, my) && getTotalPages() > 1) {
                // A positive scrollY, wheel up, goes to the previous page; both directions wrap
                // through changePage.
                if (scrollY > 0) changePage(-1);
                else if (scrollY < 0) changePage(1);
                return true;
            }
        } else {
            // 检查是否悬停在标签区域
            int listX = leftPos + TAG_AREA_X;
            // The tag hit box stops at listW, before the scrollbar. The wheel is consumed only
            // when there is something to scroll, so it can fall through to the description check.
            int listY = topPos + TAG_AREA_Y;
            int listW = TAG_AREA_W - TAG_SCROLLBAR_W;
            if (mouseX >= listX && mouseX < listX + listW && mouseY >= listY && mouseY < listY + TAG_AREA_H) {
                int total = getCachedTags().size();
                int visibleRows = 4;
                int maxScroll = Math.max(0, total - visibleRows);
                if (maxScroll > 0) {
                    // tagScroll moves one row per notch, opposite to scrollY. From 2 with scrollY
                    // +1 it goes to 1, clamped to [0, maxScroll].
                    tagScroll = Math.max(0, Math.min(tagScroll - (int) scrollY, maxScroll));
                    return true;
                }
            }

            // 检查是否悬停在介绍区域（每格滚动固定 18 像素）
            int descX = leftPos + DESCRIPTION_X;
            // The description box checks its own bounds; the two areas do not overlap vertically,
            // so at most one of them handles a given scroll.
            int descY = topPos + DESCRIPTION_Y;
            int descW = DESCRIPTION_W - TAG_SCROLLBAR_W;
            if (mouseX >= descX && mouseX < descX + descW && mouseY >= descY && mouseY < descY + DESCRIPTION_H) {
                // hidden is the content height minus the 93 px box; content that fits (hidden 0)
                // leaves the wheel event unhandled.
                int hidden = Math.max(0, getDescriptionContentHeight() - DESCRIPTION_H);
                if (hidden > 0) {
                    // descriptionScroll is a fraction, so a notch is converted to 18 px of it.
                    // With 90 hidden px, one notch is 18 / 90 = 0.2.
                    float delta = (float) (scrollY * 18.0 / hidden);
                    descriptionScroll = Math.max(0.0f, Math.min(descriptionScroll - delta, 1.0f));
                    return true;
                }
            }
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    // ==================== 逻辑 ====================

    private void rebuildEntries() {
        // baseEntries is rebuilt from scratch each time, so entries never carry over between modes
        // or option changes.
        baseEntries.clear();

        if (developerMode) {
            // 开发者模式：无视所有开关与缓存，按注册表遍历全部物品（按筛选可见）；
            // 药水类（ModTags.POTIONLIKE）以普通水药水作为占位。
            rebuildDeveloperEntries();
        } else {
            // Normal mode takes four passes: recorded items, recorded potion variants, unrecorded
            // non-potion items, and potion-like items with no recorded variant.
            Set<ResourceLocation> collectedItems = ClientRegistrarCache.getItems();
            Set<PotionMemories.Entry> collectedPotions = ClientRegistrarCache.getPotions();

            // The null checks cover a rebuild before init has built the checkboxes; a missing
            // checkbox counts as unchecked.
            boolean showUncollected = showUncollectedCheckbox != null && showUncollectedCheckbox.selected();
            boolean showPotions = showPotionlikeCheckbox != null && showPotionlikeCheckbox.selected();

            // 已记录的物品
            for (ResourceLocation id : collectedItems) {
                // A recorded ID that is missing from the registry yields air from the defaulted
                // item registry, which isItemHidden then rejects.
                Item item = BuiltInRegistries.ITEM.get(id);
                if (isItemHidden(item)) continue;
                baseEntries.add(itemEntry(new ItemStack(item), true));
            }

            // 已记录的药水（开关开启时）
            if (showPotions) {
                // Potion variants skip isItemHidden; each one appears as its own collected entry,
                // keyed by item and potion.
                for (PotionMemories.Entry potion : collectedPotions) {
                    // An unknown potion ID gives an empty stack, and that record is dropped from
                    // the list.
                    ItemStack stack = createPotionStack(potion);
                    if (stack.isEmpty()) continue;
                    baseEntries.add(potionEntry(stack, potion));
                }
            }

            // 显示未记录时：加入注册表中尚未记录的非药水类物品
            if (showUncollected) {
                // Potion-like items are excluded here because their variants are handled by the
                // potion passes.
                for (Item item : BuiltInRegistries.ITEM) {
                    // Hidden items never appear as uncollected, so the list agrees with the
                    // hidden-item filtering in ensureCounts.
                    if (isItemHidden(item) || isPotionLike(item)) continue;
                    ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
                    if (collectedItems.contains(id)) continue;
                    baseEntries.add(itemEntry(new ItemStack(item), false));
                }
            }

            // 同时显示未记录与药水时：加入没有任何药水记录的药水类物品
            if (showUncollected && showPotions) {
                // Collects the item IDs that have at least one recorded potion variant, so each
                // remaining potion-like item is added once as uncollected.
                Set<ResourceLocation> collectedPotionItems = new HashSet<>();
                for (PotionMemories.Entry potion : collectedPotions) {
                    collectedPotionItems.add(potion.itemId());
                }
                for (Item item : BuiltInRegistries.ITEM) {
                    // This pass tests only for air and the potion tag, so potion-like items are
                    // added without going through isItemHidden.
                    if (item == Items.AIR || !isPotionLike(item)) continue;
                    ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
                    if (collectedPotionItems.contains(id)) continue;
                    baseEntries.add(itemEntry(new ItemStack(item), false));
                }
            }
        }

        // 基础条目已变化：递增 baseVersion，拼音索引在下次搜索时惰性重建
        baseVersion++;
        // Sorting happens before copying into entries, so a filtered view keeps the sorted order.
        sortEntries();
        // 应用当前搜索过滤
        this.entries.clear();
        // Seeds entries for pages and hovering; applySearchFilter clears and re-copies it before
        // filtering.
        this.entries.addAll(baseEntries);
        applySearchFilter();
        // The list may have shrunk, so the page is clamped and the buttons are updated.
        clampPage();
    }

    // 搜索变化时从基础列表重新过滤
    private void applySearchToBase() {
        // Used on every keystroke, so it re-filters from the already sorted baseEntries without
        // rescanning the registry.
        entries.clear();
        entries.addAll(baseEntries);
        applySearchFilter();
        clampPage();
    }

    // 开发者模式：无视所有开关与缓存，直接按注册表遍历全部物品（按筛选可见）
    private void rebuildDeveloperEntries() {
        // Ignores the cache and the normal checkboxes completely; every non-air item is listed as
        // collected, so any item can open the detail page.
        for (Item item : BuiltInRegistries.ITEM) {
            if (item == Items.AIR) continue;
            // With a filter of -1 the check is skipped, and matchesDeveloperFilter is not called
            // at all.
            if (developerFilter >= 0 && !matchesDeveloperFilter(item)) continue;
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
            // 开发者模式下不区分记录/未记录，所有物品一律按记录处理
            // 药水类（ModTags.POTIONLIKE）只按物品类型收集、不区分变种，以普通水药水作为内容
            if (isPotionLike(item)) {
                // One entry per potion-like item, filled with water, so the tiebreak is empty and
                // each potion item shows once.
                PotionMemories.Entry entry = new PotionMemories.Entry(id, WATER_POTION_ID);
                ItemStack stack = createPotionStack(entry);
                if (stack.isEmpty()) continue;
                baseEntries.add(potionEntry(stack, entry));
            } else {
                baseEntries.add(itemEntry(new ItemStack(item), true));
            }
        }
    }

    // 开发者筛选（共用同一筛选字段，-1=显示全部）。
    // “普通不可记录”为 BaseResolver.isUnanalysable 返回 true 且不在其余三个标签中的物品。
    private boolean matchesDeveloperFilter(Item item) {
        // Builds a stack only to test tag membership for this item.
        ItemStack stack = new ItemStack(item);
        return switch (developerFilter) {
            // Filter 0 is the remainder: unanalysable items that none of the other three filters
            // would show, so the four lists do not overlap.
            case 0 ->
                BaseResolver.isUnanalysable(item)
                    && !stack.is(ModTags.STRICTLY_UNANALYSABLE)
                    && !stack.is(ModTags.COMMAND_IGNORED)
                    && !stack.is(ModTags.SPAWN_EGGS);
            case 1 -> stack.is(ModTags.STRICTLY_UNANALYSABLE);
            case 2 -> stack.is(ModTags.COMMAND_IGNORED);
            case 3 -> stack.is(ModTags.SPAWN_EGGS);
            default -> true;
        };
    }

    // 开发者复选框点击：选中即切换到该筛选，取消选中则无筛选（developerFilter == -1，显示全部）
    private void onDeveloperCheckboxClicked(int filter, boolean selected) {
        // Checking a box selects its filter; unchecking the active box gives -1. Example: with
        // filter 0 active, a click on box 2 gives 2, and the sync below unchecks box 0.
        developerFilter = selected ? filter : -1;
        syncDeveloperCheckboxes();
        rebuildEntries();
    }

    // 根据 developerFilter 同步四个开发者复选框的选中态（同一时间最多一个选中）
    private void syncDeveloperCheckboxes() {
        // Guards calls made before init has created the developer checkboxes; the four fields are
        // assigned together there.
        if (normalUnanalysableCheckbox == null) return;
        normalUnanalysableCheckbox.setSelected(developerFilter == 0);
        strictlyUnanalysableCheckbox.setSelected(developerFilter == 1);
        commandIgnoredCheckbox.setSelected(developerFilter == 2);
        spawnEggsCheckbox.setSelected(developerFilter == 3);
    }

    // 排序条目：默认按注册名 path（药水为 item path，再按药水 path）；勾选"通过模组来优先排序"时改为 mod 优先并按 namespace 分组
    private void sortEntries() {
        // Mod order: modSortKey puts minecraft ("") first, then namespaces alphabetically, then
        // path and the potion tiebreak.
        if (sortByModCheckbox != null && sortByModCheckbox.selected()) {
            // modid 排序：minecraft 最先（key 为空），其余 mod 按 id 字典序
            baseEntries.sort(Comparator
                .comparing((Entry e) -> modSortKey(e.sortNamespace()))
                .thenComparing(Entry::sortNamespace)
                .thenComparing(Entry::sortPath)
                .thenComparing(Entry::sortTiebreak));
        } else {
            // Default order is by path first, so minecraft:stone and a mod's stone sort next to
            // each other; the namespace only breaks ties between equal paths.
            baseEntries.sort(Comparator
                .comparing(Entry::sortPath)
                .thenComparing(Entry::sortTiebreak)
                .thenComparing(Entry::sortNamespace));
        }
        // 勾选"把未记录的物品放到列表末尾"时，未记录条目排在已记录之后（稳定排序，保持原有顺序）
        if (putUncollectedLastCheckbox != null && putUncollectedLastCheckbox.selected()) {
            // Booleans compare false before true, so reversed puts collected entries first.
            // List.sort is stable, so the order from the sort above is kept within each group.
            baseEntries.sort(Comparator.comparing(Entry::collected).reversed());
        }
    }

    /**
     * 在基础列表之上应用搜索过滤。
     * 含名称搜索且 Jech 可用时优先用拼音索引匹配名称，无结果时回退到逐条匹配。
     */
    private void applySearchFilter() {
        // Before init there is no query, so entries stays as the copy rebuildEntries made.
        if (searchBox == null) return;
        // Stamping here means any rebuild or re-filter counts as done for the current generation,
        // which stops containerTick from repeating it.
        lastSearchGeneration = BaseResolver.getGeneration();
        entries.clear();
        entries.addAll(baseEntries);
        String query = searchBox.getValue().trim();
        // An empty or whitespace-only query leaves entries equal to baseEntries.
        if (query.isEmpty()) return;
        SearchQuery search = SearchQuery.parse(query);
        // SearchQuery.parse may return an empty query even for non-blank text; it is treated like
        // no search.
        if (search.isEmpty()) return;
        // 含名称搜索时尝试使用 Jech 拼音索引做名称匹配
        boolean nameSearch = search.hasName();
        // The pinyin route is tried only for name searches and only when Jech is present;
        // otherwise the name is matched entry by entry.
        if (nameSearch && JechCompat.isAvailable()) {
            ensureRegistrarPinyinIndex();
            // The searcher returns the stored list indices. Those are positions in baseEntries,
            // because the index is built from entries right after it was reset to a copy of
            // baseEntries.
            Set<Object> matched = pinyinSearcher == null ? null : JechCompat.searchValues(pinyinSearcher, search.name());
            // A null or empty result falls back to the per-entry loop below, so a name with no
            // pinyin match can still match by mismatchesName.
            if (matched != null && !matched.isEmpty()) {
                List<Entry> filtered = new ArrayList<>();
                for (int i = 0; i < entries.size(); i++) {
                    Entry entry = entries.get(i);
                    // Matches from the index still need to be collected and to pass the non-name
                    // filters; the name itself is not checked again here.
                    if (matched.contains(i) && entry.collected() && matchesSearch(search, entry)) {
                        filtered.add(entry);
                    }
                }
                entries.clear();
                entries.addAll(filtered);
                return;
            }
        }
        // Fallback loop: uncollected entries are left out of name searches, so typing a name never
        // finds an item that has not been recorded.
        List<Entry> filtered = new ArrayList<>();
        for (Entry entry : entries) {
            // Checked before matchesSearch, so tag IDs are not computed for entries that are
            // dropped anyway.
            if (nameSearch && !entry.collected()) continue;
            if (!matchesSearch(search, entry)) continue;
            // 名称不匹配的条目跳过
            if (nameSearch && search.mismatchesName(entry.stack())) continue;
            filtered.add(entry);
        }
        entries.clear();
        entries.addAll(filtered);
    }

    // 确保 registrar 条目列表已建立拼音搜索索引（仅 Jech 可用时）
    private void ensureRegistrarPinyinIndex() {
        // The index is rebuilt only after rebuildEntries increments baseVersion; searches in
        // between reuse it.
        if (pinyinBaseVersion == baseVersion) return;
        // If Jech gives no searcher, pinyinSearcher becomes null and the version stays old, so the
        // next search tries again.
        pinyinSearcher = JechCompat.createSearcher();
        // Returning early leaves pinyinBaseVersion unchanged, which keeps the index marked as
        // stale.
        if (pinyinSearcher == null) return;
        for (int i = 0; i < entries.size(); i++) {
            ItemStack stack = entries.get(i).stack();
            if (!stack.isEmpty()) {
                // Keys are the display names, values are list positions; empty stacks are skipped,
                // so they can never match a name.
                JechCompat.putEntry(pinyinSearcher, stack.getHoverName().getString(), i);
            }
        }
        pinyinBaseVersion = baseVersion;
    }

    // 判断条目是否匹配搜索查询中的非名称过滤器（非标签过滤器 + 标签过滤器）
    private boolean matchesSearch(SearchQuery search, Entry entry) {
        // Non-tag filters run first; tag IDs, which are cached but can be costly to build, are
        // needed only when the query has a tag filter.
        if (!search.matchesNonTagFilters(entry.stack())) return false;
        // 无 #tag 过滤器：无需检查标签
        if (search.noTags()) return true;
        // 存在 #tag 过滤器：对标签 ID 做匹配
        return search.matchesTagIds(getTagIds(entry.stack()));
    }

    // 获取物品的标签 ID（按分析器代数/开发者模式缓存）
    private List<String> getTagIds(ItemStack stack) {
        long generation = BaseResolver.getGeneration();
        // One stamp pair covers the whole cache. A new generation or a mode switch clears it, so
        // stale entity tags never remain.
        if (generation != tagIdsGeneration || tagIdsDeveloperMode != developerMode) {
            tagIdsGeneration = generation;
            tagIdsDeveloperMode = developerMode;
            tagIdsCache.clear();
        }
        // Cached per Item, so all potion variants of one item share a single tag list.
        return tagIdsCache.computeIfAbsent(stack.getItem(), item -> {
            List<String> ids = new ArrayList<>();
            // Tag IDs are lowercased with Locale.ROOT, so the query match does not depend on the
            // player's locale.
            stack.getTags().map(tag -> tag.location().toString().toLowerCase(Locale.ROOT)).forEach(ids::add);
            // 开发者模式：生成蛋额外包含其生成生物的标签
            if (developerMode && item instanceof SpawnEggItem spawnEggItem) {
                // In developer mode a spawn egg also lists its entity's tags, which is how
                // "##entitytag" searches with filter 3 find eggs.
                EntityType<?> entityType = spawnEggItem.getType(stack);
                entityType.getTags().map(tag -> tag.location().toString().toLowerCase(Locale.ROOT)).forEach(ids::add);
            }
            return ids;
        });
    }

    // modid 排序键：minecraft（空串）最先，其余按 id 字典序
    private static String modSortKey(String namespace) {
        // Example: minecraft maps to "", so it sorts before "create" or "aether" in mod order; the
        // real namespace still breaks ties afterwards.
        return "minecraft".equals(namespace) ? "" : namespace;
    }

    private static Entry itemEntry(ItemStack stack, boolean collected) {
        // Plain items get an empty tiebreak; only potion entries use the third sort key.
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return new Entry(stack, collected, id.getNamespace(), id.getPath(), "");
    }

    private static Entry potionEntry(ItemStack stack, PotionMemories.Entry potion) {
        // 普通水药水(minecraft:water)排序键为空，同物品系列内排在前面；其他药水按药水 path 字典序
        String tiebreak = potion.potionId().equals(WATER_POTION_ID) ? "" : potion.potionId().getPath();
        // Potion entries are always collected and sort under their item's ID. Water ("") comes
        // first, then variants by potion path, e.g. potion/"" before potion/"swiftness".
        return new Entry(stack, true, potion.itemId().getNamespace(), potion.itemId().getPath(), tiebreak);
    }

    // 是否药水类物品（ModTags.POTIONLIKE）
    private static boolean isPotionLike(Item item) {
        // Builds a stack only to test the POTIONLIKE tag; used for registry scans, so it runs for
        // every item.
        return new ItemStack(item).is(ModTags.POTIONLIKE);
    }

    // 隐藏判定（O(1)，按代数/生效状态缓存）
    private boolean isItemHidden(Item item) {
        // Called for every registry item during rebuilds and counts; the map makes repeated checks
        // in the same generation cost one lookup.
        long generation = BaseResolver.getGeneration();
        boolean ready = BaseResolver.isReady();
        // Both stamps are checked on every call, so the whole cache is cleared once when the
        // resolver's state changes.
        if (generation != hiddenGeneration || ready != hiddenReady) {
            hiddenGeneration = generation;
            hiddenReady = ready;
            hiddenCache.clear();
        }
        // A Boolean is used rather than a boolean so that null can mean not yet computed.
        Boolean cached = hiddenCache.get(item);
        if (cached != null) return cached;
        boolean hidden = shouldHide(item);
        hiddenCache.put(item, hidden);
        return hidden;
    }

    private static boolean shouldHide(Item item) {
        // Air is always hidden; this also filters out unknown IDs, which the registry resolves to
        // air.
        if (item == Items.AIR) return true;
        // 内置记忆物品始终显示
        if (MemoryRegistrarBlockEntity.isBuiltInMemoryItem(item)) return false;
        // Rule order matters: built-in memory items win over both tags and the resolver, so they
        // stay visible even if tagged or unanalysable.
        ItemStack stack = new ItemStack(item);
        // 分析器不可记录
        if (stack.is(ModTags.ANALYZER_UNRECORDABLE)) return true;
        // 独立标签
        if (stack.is(ModTags.REGISTRAR_HIDDEN)) return true;
        // BaseResolver 规则
        return BaseResolver.isUnanalysable(item);
    }

    // 用 PotionMemories.Entry 构造药水 ItemStack（物品类型 + 药水内容）
    private static ItemStack createPotionStack(PotionMemories.Entry entry) {
        // Any failure in the lookup or construction gives an empty stack instead of an exception;
        // every caller drops empty stacks.
        try {
            Item item = BuiltInRegistries.ITEM.get(entry.itemId());
            // The potion is looked up as a holder by resource key; an ID that is not registered
            // leaves the Optional empty.
            Optional<Holder.Reference<Potion>> potion = BuiltInRegistries.POTION.getHolder(ResourceKey.create(Registries.POTION, entry.potionId()));
            if (potion.isPresent()) {
                // The item ID is not checked; PotionContents.createItemStack receives whatever the
                // item registry returned for it.
                return PotionContents.createItemStack(item, potion.get());
            }
        } catch (Exception ignored) {
        }
        return ItemStack.EMPTY;
    }

    private int getTotalPages() {
        // At least one page, even when the list is empty. Example: 67 entries with 66 per page
        // gives ceil(67 / 66) = 2.
        return Math.max(1, (int) Math.ceil((double) entries.size() / (COLS * ROWS)));
    }

    // 进度计数（懒计算 + 缓存：仅注册列表或生效状态变化时重算，避免每帧遍历全物品表）
    private void ensureCounts() {
        // Keyed on the same cache version and readiness that containerTick watches, so the counts
        // refresh in step with the list.
        int cacheVersion = ClientRegistrarCache.getVersion();
        boolean ready = BaseResolver.isReady();
        // Returns early unless something changed, so hovering the page number does not rescan the
        // registry every frame.
        if (countsVersion == cacheVersion && countsReady == ready) return;
        countsVersion = cacheVersion;
        countsReady = ready;
        int total = 0;
        for (Item item : BuiltInRegistries.ITEM) {
            if (isItemHidden(item)) continue;
            total++;
        }
        totalItemCount = total;
        // A set, so an item recorded both as an item and as a potion variant, or with several
        // variants, counts once.
        Set<ResourceLocation> collectedIds = new HashSet<>();
        for (ResourceLocation id : ClientRegistrarCache.getItems()) {
            if (isItemHidden(BuiltInRegistries.ITEM.get(id))) continue;
            collectedIds.add(id);
        }
        // Potion records count through their item ID; a hidden potion item adds nothing, matching
        // the total computed above.
        for (PotionMemories.Entry potion : ClientRegistrarCache.getPotions()) {
            if (isItemHidden(BuiltInRegistries.ITEM.get(potion.itemId()))) continue;
            collectedIds.add(potion.itemId());
        }
        collectedItemCount = collectedIds.size();
    }

    /**
     * 进度计数分子：已记录物品与已记录药水的物品 ID 去重计数（排除隐藏物品）。
     */
    private int getCollectedCount() {
        ensureCounts();
        return collectedItemCount;
    }

    // 进度计数分母：注册表中未隐藏的物品数
    private int getTotalCount() {
        ensureCounts();
        return totalItemCount;
    }

    // 限制页码在有效范围内
    private void clampPage() {
        // Example: on page 3 when a filter cuts the list to one page, currentPage becomes 0; on an
        // empty list the page is also 0.
        int totalPages = getTotalPages();
        if (currentPage >= totalPages) {
            currentPage = totalPages - 1;
        }
        if (currentPage < 0) {
            currentPage = 0;
        }
        // Called from every clamp, so the buttons' active state follows each rebuild and search.
        updateButtonStates();
    }

    // 变更页码（环绕）
    private void changePage(int delta) {
        int totalPages = getTotalPages();
        // Adding totalPages first keeps the modulus non-negative. Example: 3 pages, page 0, delta
        // -1 gives (0 - 1 + 3) % 3 = 2.
        currentPage = (currentPage + delta + totalPages) % totalPages;
        updateButtonStates();
    }

    // 更新翻页按钮状态
    private void updateButtonStates() {
        if (prevButton != null && nextButton != null) {
            // With one page both arrows are inactive, since wrapping would only land on the same
            // page.
            boolean multiplePages = getTotalPages() > 1;
            prevButton.active = multiplePages;
            nextButton.active = multiplePages;
        }
    }

    @Override
    protected void renderBg(@NotNull GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // The same values as leftPos/topPos, computed again from the screen size.
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;

        if (detailStack.isEmpty()) {
            // 列表渲染
            graphics.blit(TEXTURE, x, y, 0.0f, 0.0f, this.imageWidth, this.imageHeight, this.imageWidth, this.imageHeight);
            // The grid is drawn in the background pass, so the widgets and tooltips drawn later in
            // render appear above the icons.
            renderGrid(graphics, mouseX, mouseY);
        } else {
            // 详细模式渲染
            ResourceLocation texture = detailIcons.isEmpty() ? SINGLE_SIMPLE_TEXTURE : SINGLE_TEXTURE;
            // The simpler texture has no icon strip and goes with the 7 px downward shift applied
            // elsewhere when there are no icons.
            graphics.blit(texture, x, y, 0.0f, 0.0f, this.imageWidth, this.imageHeight, this.imageWidth, this.imageHeight);
        }
    }

    @Override
    public void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // 根据模式更新控件可见性
        updateWidgetsVisibility();

        // Visibility was set just before this call, so widgets that should be hidden are not drawn
        // in this frame.
        super.render(graphics, mouseX, mouseY, partialTick);

        // List extras are drawn after super so they cover the widgets; the grid tooltip comes last
        // so it sits on top.
        if (detailStack.isEmpty()) {
            renderTitle(graphics);
            renderPageNumber(graphics, mouseX, mouseY);
            renderSearchHint(graphics);
            renderCheckboxTooltips(graphics, mouseX, mouseY);
            // 在所有渲染完成后显示 tooltip（确保在最上层）
            this.renderTooltip(graphics, mouseX, mouseY);
            // Only one tooltip shows at a time in practice, since the grid, checkboxes and page
            // number do not overlap.
            renderGridTooltip(graphics, mouseX, mouseY);
        } else {
            renderDetail(graphics, mouseX, mouseY);
        }
    }

    private void renderTitle(GuiGraphics graphics) {
        String titleText = this.title.getString();
        // Shared by both modes. Example: a 120 px title gives min(1.5, 100 / 120) ≈ 0.83.
        float scale = Math.min(TITLE_SCALE, (float) TITLE_MAX_WIDTH / this.font.width(titleText));
        // 水平居中于下划线，底边贴住下划线
        int cx = this.leftPos + (TITLE_LINE_X1 + TITLE_LINE_X2) / 2;
        // The text's bottom rests on the underline: with a 9 px line at scale 1.5, round(13.5) =
        // 14, so the top is topPos + 27 - 14 = topPos + 13.
        int textTop = this.topPos + TITLE_LINE_Y - Math.round(this.font.lineHeight * scale);
        ScaledText.renderCentered(graphics, this.font, titleText, scale, cx, textTop, TITLE_COLOR, false);
    }

    private void renderPageNumber(GuiGraphics graphics, int mouseX, int mouseY) {
        // The page shown is 1-based. getTotalPages is never 0, so "1 / 1" is the minimum.
        String page = (currentPage + 1) + " / " + getTotalPages();
        // 0.8倍缩放，居中对齐在水平中心
        int textWidth = this.font.width(page);
        // Centres the scaled text: a 30 px string at 0.8 is 24 px wide and starts 12 px left of
        // PAGE_CENTER_X.
        int x = this.leftPos + PAGE_CENTER_X - Math.round(textWidth * PAGE_SCALE / 2.0f);
        int y = this.topPos + PAGE_Y;
        graphics.pose().pushPose();
        graphics.pose().translate(x, y, 0.0f);
        graphics.pose().scale(PAGE_SCALE, PAGE_SCALE, 1.0f);
        graphics.drawString(this.font, page, 0, 0, 0xFFFFFFFF, false);
        graphics.pose().popPose();

        // 开发者模式下，悬停页码不显示进度 tooltip
        if (developerMode) return;

        // 悬停页码显示进度 tooltip（检测包含缩放的实际边界）
        int w = Math.round(textWidth * PAGE_SCALE);
        // The hover box uses the same scaled size as the text, so the tooltip triggers only over
        // the drawn number.
        int h = Math.round(this.font.lineHeight * PAGE_SCALE);
        if (mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h) {
            // 以 # 或 @ 开头的筛选时统计当前结果，否则统计全部
            String query = searchBox.getValue().trim();
            int collected;
            int total;
            // Queries starting with # or @ report the filtered results (collected entries / all
            // entries); other searches report global progress from ensureCounts.
            if (query.startsWith("#") || query.startsWith("@")) {
                collected = 0;
                for (Entry e : entries) {
                    if (e.collected()) collected++;
                }
                total = entries.size();
            } else {
                collected = getCollectedCount();
                total = getTotalCount();
            }
            graphics.renderTooltip(this.font, Component.translatable("gui.elemenix.registrar.progress", collected, total), mouseX, mouseY);
        }
    }

    private void renderSearchHint(GuiGraphics graphics) {
        // The placeholder shows only when the box is both empty and unfocused, so it disappears on
        // the first click.
        if (searchBox.getValue().isEmpty() && !searchBox.isFocused()) {
            graphics.drawString(this.font, Component.translatable("gui.elemenix.registrar.search"), this.leftPos + SEARCH_X + 4, this.topPos + SEARCH_Y + 2, 0xFF707070, false);
        }
    }

    private void renderGrid(GuiGraphics graphics, int mouseX, int mouseY) {
        // The slice for the current page; the last page can hold fewer than 66 cells.
        int startIndex = currentPage * (COLS * ROWS);
        int endIndex = Math.min(startIndex + (COLS * ROWS), entries.size());
        int hovered = getHoveredIndex(mouseX, mouseY);

        for (int i = startIndex; i < endIndex; i++) {
            int offset = i - startIndex;
            int row = offset / COLS;
            int col = offset % COLS;
            Entry entry = entries.get(i);
            // Example: the cell at col 10, row 5 sits at leftPos + 20 + 200 and topPos + 45 + 110.
            int itemX = this.leftPos + GRID_X + GRID_PAD + col * SLOT_W;
            int itemY = this.topPos + GRID_Y + GRID_PAD + row * SLOT_H;
            // 渲染物品背景（18×18）
            graphics.blit(ITEM_BACKGROUND_TEXTURE, itemX - 1, itemY - 1, 0.0f, 0.0f, 18, 18, 18, 18);
            // Compared with the global index from getHoveredIndex, so only the cell under the
            // mouse on this page is highlighted.
            if (i == hovered) {
                // 悬停高亮（半透明白色）
                graphics.fill(itemX - 1, itemY - 1, itemX + 17, itemY + 17, 0x30FFFFFF);
            }
            // The config decides whether uncollected entries show their real icon or a question
            // mark; collected entries always show the item.
            if (!entry.collected() && !ClientConfig.SHOW_UNCOLLECTED_ICON.get()) {
                // 未记录且关闭图标开关：渲染问号
                graphics.blit(QUESTION_MARK_TEXTURE, itemX, itemY, 0, 0.0f, 0.0f, 16, 16, 16, 16);
            } else {
                ItemIconRenderer.render(graphics, entry.stack(), itemX, itemY);
            }
        }

        // 没找到结果提示（自动换行+居中于网格区域）
        if (entries.isEmpty()) {
            renderNoResults(graphics);
        }
    }

    // 渲染"没找到结果"提示：自动换行（单行最多 220px）并居中
    private void renderNoResults(GuiGraphics graphics) {
        // Lines are centred on a 220 px band, the width of 11 × 20 px columns.
        String text = Component.translatable("gui.elemenix.registrar.no_results").getString();
        int maxWidth = 220;
        List<String> lines = wrapNoResults(text, maxWidth);
        int centerX = leftPos + GRID_X + GRID_PAD + maxWidth / 2;
        int centerY = topPos + GRID_Y + GRID_PAD + (SLOT_H * ROWS) / 2;
        int lineGap = 2;
        // Height includes a 2 px gap between lines but not after the last one, so the block is
        // centred exactly.
        int totalHeight = lines.size() * font.lineHeight + Math.max(0, lines.size() - 1) * lineGap;
        int y = centerY - totalHeight / 2;
        for (String line : lines) {
            ScaledText.renderCentered(graphics, font, line, 1.0f, centerX, y, 0xFFFFFFFF, false);
            y += font.lineHeight + lineGap;
        }
    }

    // 按最大宽度（像素）逐字换行（无结果提示专用）
    private List<String> wrapNoResults(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String candidate = line.toString() + c;
            // Wraps per character, which suits text without spaces; the isEmpty check keeps at
            // least one character on each line, even if it is wider than maxWidth.
            if (!line.isEmpty() && font.width(candidate) > maxWidth) {
                lines.add(line.toString());
                line.setLength(0);
            }
            line.append(c);
        }
        if (!line.isEmpty()) lines.add(line.toString());
        // Always returns at least one line, so empty translated text still produces a centred
        // blank line.
        if (lines.isEmpty()) lines.add("");
        return lines;
    }

    // 渲染网格中的提示信息
    private void renderGridTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        int index = getHoveredIndex(mouseX, mouseY);
        // Collected entries show their name; for uncollected ones the config chooses between a
        // labelled name and a generic placeholder.
        if (index >= 0 && index < entries.size()) {
            Entry entry = entries.get(index);
            Component text;
            if (entry.collected()) {
                text = entry.stack().getHoverName();
            } else {
                if (ClientConfig.SHOW_UNCOLLECTED_NAME.get()) {
                    text = Component.translatable("gui.elemenix.registrar.uncollected_named", entry.stack().getHoverName());
                } else {
                    text = Component.translatable("gui.elemenix.uncollected");
                }
            }
            graphics.renderTooltip(this.font, text, mouseX, mouseY);
        }
    }

    // 复选框 tooltip 渲染（只渲染鼠标悬停的复选框）
    // 保留搜索复选框在两种模式下都显示，其余按模式区分
    private void renderCheckboxTooltips(GuiGraphics graphics, int mouseX, int mouseY) {
        // Keep-search is checked first because it is visible in both modes; the mode then picks
        // which of the two overlapping checkbox sets gets the tooltip.
        if (keepSearchCheckbox.isHovered()) {
            graphics.renderTooltip(this.font, Component.translatable("gui.elemenix.registrar.keep_search"), mouseX, mouseY);
        } else if (developerMode) {
            // 开发者模式下四个筛选的提示
            if (normalUnanalysableCheckbox.isHovered()) {
                graphics.renderTooltip(this.font, Component.translatable("gui.elemenix.registrar.dev_normal_unanalysable"), mouseX, mouseY);
            } else if (strictlyUnanalysableCheckbox.isHovered()) {
                graphics.renderTooltip(this.font, Component.translatable("gui.elemenix.registrar.dev_strictly_unanalysable"), mouseX, mouseY);
            } else if (commandIgnoredCheckbox.isHovered()) {
                graphics.renderTooltip(this.font, Component.translatable("gui.elemenix.registrar.dev_command_ignored"), mouseX, mouseY);
            } else if (spawnEggsCheckbox.isHovered()) {
                graphics.renderTooltip(this.font, Component.translatable("gui.elemenix.registrar.dev_spawn_eggs"), mouseX, mouseY);
            }
        } else if (showUncollectedCheckbox.isHovered()) {
            graphics.renderTooltip(this.font, Component.translatable("gui.elemenix.registrar.show_uncollected"), mouseX, mouseY);
        } else if (putUncollectedLastCheckbox.isHovered()) {
            graphics.renderTooltip(this.font, Component.translatable("gui.elemenix.registrar.put_uncollected_last"), mouseX, mouseY);
        } else if (sortByModCheckbox.isHovered()) {
            graphics.renderTooltip(this.font, Component.translatable("gui.elemenix.registrar.sort_by_mod"), mouseX, mouseY);
        } else if (showPotionlikeCheckbox.isHovered()) {
            graphics.renderTooltip(this.font, Component.translatable("gui.elemenix.registrar.show_potions"), mouseX, mouseY);
        }
    }

    // ==================== 详细模式渲染 ====================

    private void renderDetail(GuiGraphics graphics, int mouseX, int mouseY) {
        // All detail parts read detailStack; the tags and description behind renderTagArea and
        // renderDescription come from ensureDetailCache.
        ItemStack stack = detailStack;
        // The offset is 7 when the icon strip is empty and 0 otherwise, and is shared by the large
        // item, the basic info and the constituents.
        int contentYOffset = detailIcons.isEmpty() ? DETAIL_LEFT_OFFSET : 0;

        // 标题
        renderTitle(graphics);

        // 左侧：大物品图标（无图标时下移）
        renderLargeItem(graphics, stack, this.leftPos + DETAIL_ITEM_X, this.topPos + DETAIL_ITEM_Y + contentYOffset);

        // 右侧：基本信息（无图标时下移）
        renderBasicInfo(graphics, stack, mouseX, mouseY, contentYOffset);

        // 左侧：组成成分（无图标时下移）
        renderConstituents(graphics, stack, contentYOffset);

        // 右侧：介绍
        renderDescription(graphics);

        // 右侧：标签区域
        renderTagArea(graphics, mouseX, mouseY);

        // 底部：物品图标行
        renderIcons(graphics, detailIcons, mouseX, mouseY);

        // 物品图标悬停 tooltip（显示 item ID）
        int itemSize = Math.round(16 * DETAIL_ITEM_SCALE);
        // Hit box for the scaled item: 28 × 28 px at the shifted position, the same placement as
        // renderLargeItem.
        if (mouseX >= this.leftPos + DETAIL_ITEM_X && mouseX < this.leftPos + DETAIL_ITEM_X + itemSize
            && mouseY >= this.topPos + DETAIL_ITEM_Y + contentYOffset && mouseY < this.topPos + DETAIL_ITEM_Y + contentYOffset + itemSize) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
            graphics.renderTooltip(this.font, List.of(Component.translatable("gui.elemenix.registrar.item_id"), Component.literal(id.toString())), Optional.empty(), mouseX, mouseY);
        }

        // 返回按钮 tooltip
        if (backButton.isHovered()) {
            graphics.renderTooltip(this.font, Component.translatable("gui.elemenix.registrar.back"), mouseX, mouseY);
        }
    }

    // 根据模式更新控件可见性
    private void updateWidgetsVisibility() {
        // List mode means detailStack is empty; this runs before each frame's super.render so that
        // hidden widgets are not drawn.
        boolean list = detailStack.isEmpty();
        // 列表模式控件
        searchBox.visible = list;
        keepSearchCheckbox.visible = list;
        // 普通模式复选框：列表模式且非开发者模式下显示
        showUncollectedCheckbox.visible = list && !developerMode;
        // Normal and developer checkboxes share positions, so exactly one set is visible in list
        // mode, chosen by developerMode.
        putUncollectedLastCheckbox.visible = list && !developerMode;
        sortByModCheckbox.visible = list && !developerMode;
        showPotionlikeCheckbox.visible = list && !developerMode;
        // 开发者模式筛选：仅列表 + 开发者模式下显示
        normalUnanalysableCheckbox.visible = list && developerMode;
        strictlyUnanalysableCheckbox.visible = list && developerMode;
        commandIgnoredCheckbox.visible = list && developerMode;
        spawnEggsCheckbox.visible = list && developerMode;
        prevButton.visible = list;
        nextButton.visible = list;
        // 详细模式控件
        backButton.visible = !list;
    }

    // 渲染大物品图标（1.75× 缩放）
    private void renderLargeItem(GuiGraphics graphics, ItemStack stack, int x, int y) {
        // The pose is translated and then scaled, so the item draws at (0, 0) in scaled space and
        // appears 1.75× larger at (x, y).
        var pose = graphics.pose();
        pose.pushPose();
        pose.translate(x, y, 0);
        pose.scale(DETAIL_ITEM_SCALE, DETAIL_ITEM_SCALE, 1.0f);
        ItemIconRenderer.render(graphics, stack, 0, 0);
        graphics.pose().popPose();
    }

    // 渲染基本信息（三行，超宽时缩放）
    // 第一行：物品名称（粗体）
    // 第二行：来源模组
    // 第三行：最大堆叠数
    private void renderBasicInfo(GuiGraphics graphics, ItemStack stack, int mouseX, int mouseY, int yOffset) {
        // Three lines share one scale so they line up; the name is measured in bold because it is
        // drawn bold.
        String name = stack.getHoverName().getString();
        String namespace = BuiltInRegistries.ITEM.getKey(stack.getItem()).getNamespace();
        // The mod name comes from getModDisplayName: a translation key, then mod metadata, then a
        // generated title from the ID.
        String source = Component.translatable("gui.elemenix.registrar.source", getModDisplayName(namespace)).getString();
        String stackSize = Component.translatable("gui.elemenix.registrar.stack_size", stack.getMaxStackSize()).getString();
        int infoX = this.leftPos + BASIC_INFO_X;
        // 第一行：物品名称（粗体，上移 1px，无文字阴影）
        float nameScale = computeTextScale(name, true);
        // Fit.atScale is given the computed scale and the max width; the tooltip call below is
        // drawn when ScaledText decides the text did not fit.
        ScaledText.Fit nameFit = ScaledText.Fit.atScale(this.font, name, BASIC_INFO_MAX_WIDTH, nameScale, true);
        // Drawn 1 px above BASIC_INFO_Y; the other lines are placed at fixed +11 and +21 offsets
        // below it.
        int nameY = this.topPos + BASIC_INFO_Y - 1 + yOffset;
        ScaledText.render(graphics, this.font, nameFit, infoX, nameY, 0xFF404040, false);
        ScaledText.renderTooltip(graphics, this.font, nameFit, infoX, nameY, mouseX, mouseY);

        // 第二行/第三行：取两行与名称行缩放中的最小值
        float infoScale = Math.min(computeTextScale(source, false), computeTextScale(stackSize, false));
        // Example: name scale 0.8, source 1.0, stack size 1.0 gives 0.8 for all three lines.
        infoScale = Math.min(infoScale, nameScale); // 三行统一缩放
        ScaledText.Fit sourceFit = ScaledText.Fit.atScale(this.font, source, BASIC_INFO_MAX_WIDTH, infoScale, false);
        ScaledText.Fit stackFit = ScaledText.Fit.atScale(this.font, stackSize, BASIC_INFO_MAX_WIDTH, infoScale, false);

        // 第二行：来源模组（悬停时变灰，可点击搜索）
        int sourceColor = isSourceHovered(mouseX, mouseY, yOffset) ? 0xFF808080 : 0xFF404040;
        // The source line turns grey on hover; mouseClicked turns the same band into an
        // "@namespace" search.
        ScaledText.render(graphics, this.font, sourceFit, infoX, this.topPos + BASIC_INFO_Y + 11 + yOffset, sourceColor, false);

        ScaledText.render(graphics, this.font, stackFit, infoX, this.topPos + BASIC_INFO_Y + 21 + yOffset, 0xFF404040, false);
        ScaledText.renderTooltip(graphics, this.font, sourceFit, infoX, this.topPos + BASIC_INFO_Y + 11 + yOffset, mouseX, mouseY);
        ScaledText.renderTooltip(graphics, this.font, stackFit, infoX, this.topPos + BASIC_INFO_Y + 21 + yOffset, mouseX, mouseY);
    }

    // 渲染组成成分（标题"组成成分" + 6元素数字）
    private void renderConstituents(GuiGraphics graphics, ItemStack stack, int yOffset) {
        // No constituents leaves the whole section, title included, empty.
        Constituents constituents = BaseResolver.getConstituents(stack);
        if (constituents == null) return;

        // 标题：居中
        renderConstituentsTitle(graphics, yOffset);

        // 6 元素按固定顺序渲染
        Elemenix[] order = {
            Elemenix.ORGANIX,
            Elemenix.TERRIX,
            Elemenix.FLUMIX,
            Elemenix.METALLIX,
            Elemenix.ENERGIX,
            Elemenix.ARCANIX
        };

        // 不可分析时每行显示问号
        if (constituents.isUnanalysable()) {
            // An unanalysable item shows the placeholder string on all six rows in red instead of
            // the numbers.
            String questionMarks = Component.translatable("gui.elemenix.uncollected").getString();
            for (int i = 0; i < order.length; i++) {
                // Fit.of takes a max width and a minimum scale, so long numbers shrink down to at
                // most half size.
                ScaledText.Fit fit = ScaledText.Fit.of(this.font, questionMarks, CONSTITUENTS_MAX_WIDTH, CONSTITUENTS_MIN_SCALE);
                ScaledText.render(graphics, this.font, fit, this.leftPos + CONSTITUENTS_X, this.topPos + CONSTITUENTS_START_Y + i * CONSTITUENTS_GAP + yOffset, 0xFFFF3333, false);
            }
        } else {
            for (int i = 0; i < order.length; i++) {
                Elemenix e = order[i];
                // The value is a long, so large amounts print in full; the six rows are 13 px
                // apart from CONSTITUENTS_START_Y.
                long value = constituents.get(e);
                String text = Long.toString(value);
                ScaledText.Fit fit = ScaledText.Fit.of(this.font, text, CONSTITUENTS_MAX_WIDTH, CONSTITUENTS_MIN_SCALE);
                ScaledText.render(graphics, this.font, fit, this.leftPos + CONSTITUENTS_X, this.topPos + CONSTITUENTS_START_Y + i * CONSTITUENTS_GAP + yOffset, e.getColor(), false);
            }
        }
    }

    // 渲染组成成分标题（居中，最大 0.9 倍，超宽时缩放到最大宽度）
    private void renderConstituentsTitle(GuiGraphics graphics, int yOffset) {
        String title = Component.translatable("gui.elemenix.registrar.constituents").getString();
        // The title is capped at 0.9 even when it is short, and scaled down further when wider
        // than 95 px.
        float scale = Math.min(0.9f, (float) CONSTITUENTS_TITLE_MAX_WIDTH / this.font.width(title));
        ScaledText.renderCentered(graphics, this.font, title, scale, this.leftPos + CONSTITUENTS_TITLE_CENTER_X, this.topPos + CONSTITUENTS_TITLE_Y + yOffset, 0xFF404040, false);
    }

    // 渲染物品图标行（底部居左，超过 8 个时第 8 个显示为省略号）
    private void renderIcons(GuiGraphics graphics, List<IconEntry> icons, int mouseX, int mouseY) {
        int x = this.leftPos + ICONS_X;
        int y = this.topPos + ICONS_Y;

        IconEntry hovered = null;
        List<IconEntry> display = icons;
        // Up to 8 icons fit. Example: 10 icons show the first 7, then an ellipsis whose tooltip
        // merges icons 8 to 10.
        if (icons.size() > 8) {
            display = new ArrayList<>(icons.subList(0, 7));
            display.add(createEllipsisIcon(icons.subList(7, icons.size())));
        }

        for (IconEntry icon : display) {
            // Passes the 48×36 sheet size so u/v are pixel offsets into ICONS_TEXTURE.
            graphics.blit(ICONS_TEXTURE, x, y, icon.u(), icon.v(), ICON_SIZE, ICON_SIZE, 48, 36);
            // Only the last hovered icon is kept; icons do not overlap, so there is at most one.
            if (mouseX >= x && mouseX < x + ICON_SIZE && mouseY >= y && mouseY < y + ICON_SIZE) {
                graphics.fill(x, y, x + ICON_SIZE, y + ICON_SIZE, 0x50FFFFFF);
                hovered = icon;
            }
            x += ICONS_GAP;
        }

        if (hovered != null) {
            graphics.renderTooltip(this.font, hovered.tooltip(), Optional.empty(), mouseX, mouseY);
        }
    }

    // 创建省略号图标，tooltip 合并所有被省略图标的 tooltip
    private IconEntry createEllipsisIcon(List<IconEntry> omitted) {
        List<Component> tooltip = new ArrayList<>();
        for (int i = 0; i < omitted.size(); i++) {
            // Merged tooltips are separated by one blank line, added before every block except the
            // first.
            if (i > 0) tooltip.add(Component.empty());
            tooltip.addAll(omitted.get(i).tooltip());
        }
        // The ellipsis cell is at (36, 24) in the sheet.
        return new IconEntry(36, 24, tooltip);
    }

    // 获取详细模式底部物品图标列表
    private List<IconEntry> getDetailIcons(ItemStack stack) {
        // Icons are added in a fixed order (rarity, durability, enchanting, food, effects, weapon,
        // armor, fuel, pure element, fire resistance, trim/mob), which is also their order on
        // screen.
        List<IconEntry> icons = new ArrayList<>();

        // 稀有度（稀有度非普通时）
        Rarity rarity = stack.get(DataComponents.RARITY);
        // Common rarity gets no icon; a stack without a rarity component is skipped as well.
        if (rarity != null && rarity != Rarity.COMMON) {
            String rarityKey = "rarity." + rarity.getSerializedName();
            // Rarities without a "rarity.<name>" translation are shown as special, with the raw
            // serialized name in grey below.
            if (I18n.exists(rarityKey)) {
                Component rarityName = Component.translatable(rarityKey).withStyle(rarity.getStyleModifier());
                icons.add(new IconEntry(0, 0, List.of(ModUtils.labeledText("gui.elemenix.registrar.rarity", 0xFFD5FFF6, rarityName))));
            } else {
                Component specialName = Component.translatable("gui.elemenix.registrar.rarity_special");
                Component detail = Component.literal("(" + rarity.getSerializedName() + ")").withColor(0xFFA6A6A6);
                icons.add(new IconEntry(0, 0, List.of(ModUtils.labeledText("gui.elemenix.registrar.rarity", 0xFFD5FFF6, specialName), detail)));
            }
        }

        // 耐久值（有耐久度时；有对应修复物品时追加）
        if (stack.getMaxDamage() > 0) {
            // Durability is the maximum damage; the repair line is added only when
            // findRepairIngredient knows a material.
            List<Component> tooltip = new ArrayList<>();
            tooltip.add(ModUtils.labeledText("gui.elemenix.registrar.durability", 0xFFD5FFF6, stack.getMaxDamage()));
            String repairName = getRepairItemName(stack);
            if (repairName != null) {
                tooltip.add(ModUtils.labeledText("gui.elemenix.registrar.repair_item", 0xFFD5FFF6, repairName));
            }
            icons.add(new IconEntry(ICON_SIZE, 0, tooltip));
        }

        // 附魔能力（可附魔时：附魔能力 + 可附加的附魔列表）
        if (stack.isEnchantable()) {
            // The enchantment list needs a loaded level, since getEnchantments reads the level's
            // registry; without one only the enchantability line appears.
            List<Component> tooltip = new ArrayList<>();
            tooltip.add(ModUtils.labeledText("gui.elemenix.registrar.enchantability", 0xFFD5FFF6, stack.getEnchantmentValue()));
            List<Holder.Reference<Enchantment>> enchantments = getEnchantments(stack);
            // A single enchantment goes on the label line; several go one per line under the
            // label.
            if (enchantments.size() == 1) {
                tooltip.add(ModUtils.labeledText("gui.elemenix.registrar.enchantments", 0xFFD5FFF6).append(coloredEnchantmentName(enchantments.getFirst())));
            } else if (enchantments.size() > 1) {
                tooltip.add(ModUtils.labeledText("gui.elemenix.registrar.enchantments", 0xFFD5FFF6));
                for (Holder<Enchantment> holder : enchantments) {
                    tooltip.add(coloredEnchantmentName(holder));
                }
            }
            icons.add(new IconEntry(ICON_SIZE * 2, 0, tooltip));
        }

        // 食物（饥饿值、饱和度）
        FoodProperties food = stack.get(DataComponents.FOOD);
        // Food adds a hunger and saturation icon here, and its effects are also merged into the
        // effects icon below.
        if (food != null) {
            List<Component> tooltip = new ArrayList<>();
            tooltip.add(ModUtils.labeledText("gui.elemenix.registrar.food_hunger", 0xFFD5FFF6, food.nutrition()));
            tooltip.add(ModUtils.labeledText("gui.elemenix.registrar.food_saturation", 0xFFD5FFF6,
                String.format(Locale.ROOT, "%.1f", food.saturation())));
            icons.add(new IconEntry(ICON_SIZE * 3, 0, tooltip));
        }

        // 药水效果与食物效果（逐条 "效果名称 等级 时长"）
        List<Component> effectLines = new ArrayList<>();
        // Potion and food effects share one icon, potions first, one line per effect.
        PotionContents potionContents = stack.get(DataComponents.POTION_CONTENTS);
        if (potionContents != null) {
            for (MobEffectInstance effect : potionContents.getAllEffects()) {
                effectLines.add(formatEffect(effect));
            }
        }
        if (food != null) {
            for (FoodProperties.PossibleEffect possible : food.effects()) {
                effectLines.add(formatEffect(possible.effect()));
            }
        }
        if (!effectLines.isEmpty()) {
            icons.add(new IconEntry(0, ICON_SIZE, effectLines));
        }

        // 武器属性（从属性修饰符中获取；攻击伤害非 0 时显示，攻击速度加上基础值 4）
        double attackDamage = 0;
        // Only modifier amounts are read; attack speed shows the amount plus 4, so the tooltip
        // shows the resulting speed and not the offset.
        double attackSpeed = 0;
        boolean hasWeapon = false;
        // If several modifiers target the same attribute, the last one in the list wins.
        for (ItemAttributeModifiers.Entry entry : stack.getAttributeModifiers().modifiers()) {
            if (entry.attribute().value() == Attributes.ATTACK_DAMAGE.value()) {
                attackDamage = entry.modifier().amount();
                hasWeapon = true;
            } else if (entry.attribute().value() == Attributes.ATTACK_SPEED.value()) {
                // Example: a modifier of -2.4 shows as +1.6.
                attackSpeed = entry.modifier().amount() + 4;
                hasWeapon = true;
            }
        }
        if (hasWeapon) {
            List<Component> tooltip = new ArrayList<>();
            // A zero damage amount is left out, but the speed line is always shown once either
            // attribute was found.
            if (attackDamage != 0) {
                tooltip.add(ModUtils.labeledText("gui.elemenix.registrar.attack_damage", 0xFFD5FFF6, formatAttributeValue(attackDamage)));
            }
            tooltip.add(ModUtils.labeledText("gui.elemenix.registrar.attack_speed", 0xFFD5FFF6, formatAttributeValue(attackSpeed)));
            icons.add(new IconEntry(ICON_SIZE, ICON_SIZE, tooltip));
        }

        // 防具属性（从属性修饰符中获取，护甲、韧性、击退抗性中非 0 的项）
        double armor = 0;
        double armorToughness = 0;
        double knockbackResistance = 0;
        // This loop reads the modifiers again, separately from the weapon pass; only nonzero
        // values end up in the tooltip.
        for (ItemAttributeModifiers.Entry entry : stack.getAttributeModifiers().modifiers()) {
            if (entry.attribute().value() == Attributes.ARMOR.value()) {
                armor = entry.modifier().amount();
            } else if (entry.attribute().value() == Attributes.ARMOR_TOUGHNESS.value()) {
                armorToughness = entry.modifier().amount();
            } else if (entry.attribute().value() == Attributes.KNOCKBACK_RESISTANCE.value()) {
                knockbackResistance = entry.modifier().amount();
            }
        }
        List<Component> armorTooltip = new ArrayList<>();
        if (armor != 0) {
            armorTooltip.add(ModUtils.labeledText("gui.elemenix.registrar.armor_value", 0xFFD5FFF6, formatAttributeValue(armor)));
        }
        if (armorToughness != 0) {
            armorTooltip.add(ModUtils.labeledText("gui.elemenix.registrar.armor_toughness", 0xFFD5FFF6, formatAttributeValue(armorToughness)));
        }
        if (knockbackResistance != 0) {
            // Knockback resistance is shown as a percentage: 0.1 becomes "+10%".
            armorTooltip.add(ModUtils.labeledText("gui.elemenix.registrar.knockback_resistance", 0xFFD5FFF6, formatAttributeValue(knockbackResistance * 100) + "%"));
        }
        if (!armorTooltip.isEmpty()) {
            icons.add(new IconEntry(ICON_SIZE * 2, ICON_SIZE, armorTooltip));
        }

        // 燃料（熔炉燃烧时间，可燃时显示）
        int burnTime = stack.getBurnTime(RecipeType.SMELTING);
        // Burn time is queried for smelting; anything that does not burn (0) gets no icon.
        if (burnTime > 0) {
            icons.add(new IconEntry(ICON_SIZE * 3, ICON_SIZE, List.of(ModUtils.labeledText("gui.elemenix.registrar.fuel", 0xFFD5FFF6, formatBurnTime(burnTime)))));
        }

        // 纯元素（可分析且为某元素纯物质时，只显示第一个）
        Constituents constituents = BaseResolver.getConstituents(stack);
        // Needs analysable constituents; only the first pure element in Elemenix.values() order
        // gets an icon.
        if (constituents != null && !constituents.isUnanalysable()) {
            for (Elemenix e : Elemenix.values()) {
                if (constituents.isPure(e)) {
                    icons.add(new IconEntry(0, ICON_SIZE * 2, List.of(
                        Component.translatable("gui.elemenix.registrar.pure", e.getComponent()).withColor(e.getColor()))));
                    break;
                }
            }
        }

        // 抗火（有 FIRE_RESISTANT 数据组件时）
        if (stack.has(DataComponents.FIRE_RESISTANT)) {
            icons.add(new IconEntry(ICON_SIZE, ICON_SIZE * 2, List.of(Component.translatable("gui.elemenix.registrar.fireproof"))));
        }

        // 纹饰颜色 / 生成蛋生物：合并为同一图标（有内容时显示），两部分之间空一行
        List<Component> trimMobTooltip = new ArrayList<>();
        // The trim colour needs the level's registries, so without a loaded level trim materials
        // show no colour line.
        if (stack.is(ItemTags.TRIM_MATERIALS)) {
            Minecraft minecraft = Minecraft.getInstance();
            if (minecraft.level != null) {
                Optional<Holder.Reference<TrimMaterial>> trimMaterial =
                    TrimMaterials.getFromIngredient(minecraft.level.registryAccess(), stack);
                if (trimMaterial.isPresent()) {
                    TextColor textColor = trimMaterial.get().value().description().getStyle().getColor();
                    // A description without a colour falls back to opaque white for the colour
                    // block.
                    int trimColor = textColor != null ? textColor.getValue() : 0xFFFFFFFF;
                    Component colorBlock = Component.literal("■").withColor(trimColor);
                    trimMobTooltip.add(ModUtils.labeledText("gui.elemenix.registrar.trim_color", 0xFFD5FFF6, colorBlock));
                }
            }
        }
        if (stack.getItem() instanceof SpawnEggItem spawnEggItem) {
            EntityType<?> entityType = spawnEggItem.getType(stack);
            // When both parts exist, a blank line separates the trim colour from the mob name.
            if (!trimMobTooltip.isEmpty()) trimMobTooltip.add(Component.empty());
            trimMobTooltip.add(ModUtils.labeledText("gui.elemenix.registrar.mob", 0xFFD5FFF6, entityType.getDescription()));
        }
        if (!trimMobTooltip.isEmpty()) {
            icons.add(new IconEntry(ICON_SIZE * 2, ICON_SIZE * 2, trimMobTooltip));
        }

        return icons;
    }

    // 属性数值格式化（带正负号，整数无小数位，非整数保留一位）
    private static String formatAttributeValue(double value) {
        // Whole numbers print with no decimals and a sign: 7 gives "+7", 1.6 gives "+1.6".
        // Infinity is excluded because floor(∞) equals ∞.
        if (value == Math.floor(value) && !Double.isInfinite(value)) {
            return String.format(Locale.ROOT, "%+.0f", value);
        }
        return String.format(Locale.ROOT, "%+.1f", value);
    }

    // 单条效果格式化（名称 + 等级 + 时长，时长不超过 1 秒时省略）
    private static MutableComponent formatEffect(MobEffectInstance effect) {
        MutableComponent line = Component.literal("");
        // The translated name is resolved to a plain string and then coloured, so the colour
        // applies to the whole name.
        line.append(Component.literal(Component.translatable(effect.getDescriptionId()).getString())
            .withColor(0xFFF64CF6));
        if (effect.getAmplifier() > 0) {
            line.append(Component.literal(" " + Component.translatable("potion.potency." + effect.getAmplifier()).getString()));
        }
        // Infinite effects show ∞; finite ones of 20 ticks or fewer show no time at all.
        if (effect.isInfiniteDuration()) {
            line.append(Component.literal(" ∞"));
        } else if (effect.getDuration() > 20) {
            line.append(Component.literal(" " + formatEffectDuration(effect.getDuration())));
        }
        return line;
    }

    // 燃烧时间格式化（按"时分秒刻"显示，为 0 的部分省略；全为 0 时显示刻数）
    // 1 秒 = 20 刻。使用翻译键实现格式化
    private static String formatBurnTime(int ticks) {
        // Example: 1600 ticks is 80 s with 0 ticks left over, so the result is "1 minute" +
        // separator + "20 seconds", using the translated units.
        int totalSeconds = ticks / 20;
        int remainingTicks = ticks % 20;
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;

        List<String> parts = new ArrayList<>(4);

        if (hours > 0) {
            parts.add(Component.translatable("gui.elemenix.duration.hours", hours).getString());
        }
        if (minutes > 0) {
            parts.add(Component.translatable("gui.elemenix.duration.minutes", minutes).getString());
        }
        if (seconds > 0) {
            parts.add(Component.translatable("gui.elemenix.duration.seconds", seconds).getString());
        }
        // Ticks are listed when there is a remainder or when nothing else was added, so 0 ticks
        // prints "0 ticks" rather than an empty string.
        if (remainingTicks > 0 || parts.isEmpty()) {
            parts.add(Component.translatable("gui.elemenix.duration.ticks", remainingTicks).getString());
        }

        return String.join(Component.translatable("gui.elemenix.duration.separator").getString(), parts);
    }

    // 效果时长格式化（分:秒）
    private static String formatEffectDuration(int ticks) {
        // Leftover ticks are dropped: 1250 ticks is 62 s, shown as "1:02".
        int totalSeconds = ticks / 20;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        return minutes + ":" + String.format(Locale.ROOT, "%02d", seconds);
    }

    // 获取物品可附加的附魔
    // 排序：命名空间（minecraft | c | 其他 mod 字典序）→ 类别（普通 | 宝藏 | 诅咒）→ 路径
    private static List<Holder.Reference<Enchantment>> getEnchantments(ItemStack stack) {
        Minecraft minecraft = Minecraft.getInstance();
        // Enchantments live in the level's registry access, so without a level the list is empty.
        if (minecraft.level == null) return List.of();
        Registry<Enchantment> registry = minecraft.level.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        // Keeps only enchantments the stack supports, sorted by namespace key, then category
        // (normal, treasure, curse), then path.
        return registry.holders()
            .filter(stack::supportsEnchantment)
            .sorted(Comparator
                .comparing((Holder<Enchantment> h) -> namespaceKey(enchantNamespace(h)))
                .thenComparingInt(RegistrarScreen::enchantCategory)
                .thenComparing(RegistrarScreen::enchantPath))
            .toList();
    }

    // 返回着色的附魔名称（诅咒=红 | 宝藏=橙 | 普通=粉紫）
    private static Component coloredEnchantmentName(Holder<Enchantment> holder) {
        // Curse is tested before treasure, so an enchantment tagged as both is shown red.
        int color = holder.is(EnchantmentTags.CURSE) ? 0xFFFF3333
            : holder.is(EnchantmentTags.TREASURE) ? 0xFFFFAA00
            : 0xFFF64CF6;
        return Component.literal(holder.value().description().getString()).withColor(color);
    }

    // 命名空间排序键：minecraft -> "" | c -> "!" | 其他保持原样（"!" 排在所有字母/数字前）
    private static String namespaceKey(String namespace) {
        // '!' sorts before digits and letters, so the order is minecraft (""), then c ("!"), then
        // every other namespace alphabetically.
        if ("minecraft".equals(namespace)) return "";
        if ("c".equals(namespace)) return "!";
        return namespace;
    }

    // 附魔分类（排序）：普通=0 | 宝藏(treasure)=1 | 诅咒(curse)=2（置于列表最尾）
    private static int enchantCategory(Holder<Enchantment> holder) {
        // Curse is checked first, so a cursed treasure enchantment sorts last, with the curses.
        if (holder.is(EnchantmentTags.CURSE)) return 2;
        if (holder.is(EnchantmentTags.TREASURE)) return 1;
        return 0;
    }

    // 附魔的命名空间
    private static String enchantNamespace(Holder<Enchantment> holder) {
        // Holders without a key sort under an empty namespace, which ties with minecraft.
        return holder.unwrapKey().map(k -> k.location().getNamespace()).orElse("");
    }

    // 附魔的路径名（用于排序）
    private static String enchantPath(Holder<Enchantment> holder) {
        return holder.unwrapKey().map(k -> k.location().getPath()).orElse("");
    }

    // 获取工具/护甲/盾牌/鞘翅等对应的修复物品名称
    @Nullable
    private static String getRepairItemName(ItemStack stack) {
        // Returns null when there is no repair ingredient or it has no items, and then the tooltip
        // has no repair line.
        Ingredient ingredient = findRepairIngredient(stack.getItem());
        if (ingredient == null) return null;
        ItemStack[] items = ingredient.getItems();
        if (items.length == 0) return null;
        // Only the first matching item is named, e.g. the first entry of the planks tag for a
        // shield.
        return items[0].getHoverName().getString();
    }

    // 从物品查找修复原料
    @Nullable
    private static Ingredient findRepairIngredient(Item item) {
        // Tiered tools and armor take their material's ingredient; shield, elytra and wolf armor
        // are matched by item; anything else has no repair entry.
        if (item instanceof TieredItem tiered) {
            return tiered.getTier().getRepairIngredient();
        } else if (item instanceof ArmorItem armor) {
            return armor.getMaterial().value().repairIngredient().get();
        } else if (item == Items.SHIELD) {
            return Ingredient.of(ItemTags.PLANKS);
        } else if (item == Items.ELYTRA) {
            return Ingredient.of(Items.PHANTOM_MEMBRANE);
        } else if (item == Items.WOLF_ARMOR) {
            return Ingredient.of(Items.ARMADILLO_SCUTE);
        }
        return null;
    }

    // 获取模组显示名称（modname.<id> → 模组元数据显示名 → 由 id 生成单词）
    private static String getModDisplayName(String modId) {
        // 尝试模组提供的语言键
        String key = "modname." + modId;
        // A "modname.<id>" translation, when present, takes precedence over the metadata name.
        if (I18n.exists(key)) {
            return I18n.get(key);
        }
        // 尝试从 mod 元数据获取显示名
        String name = ModList.get().getModContainerById(modId)
            .map(c -> c.getModInfo().getDisplayName())
            .orElse(null);
        // An empty metadata name falls through to the ID-based name.
        if (name != null && !name.isEmpty()) return name;
        // 兜底：由 id 生成单词
        return idToWords(modId);
    }

    // id 转单词：下划线/连字符变空格，词首大写，驼峰处断开
    private static String idToWords(String id) {
        // Example: "my_modName" becomes "My Mod Name": '_' becomes a space and capitalises the
        // next letter, and the uppercase 'N' gets a space in front of it.
        StringBuilder sb = new StringBuilder();
        boolean capitalize = true;
        for (char c : id.toCharArray()) {
            if (c == '_' || c == '-') {
                sb.append(' ');
                capitalize = true;
            } else if (capitalize) {
                sb.append(Character.toUpperCase(c));
                capitalize = false;
            } else if (Character.isUpperCase(c)) {
                sb.append(' ').append(c);
            } else {
                sb.append(c);
            }
        }
        // trim removes a space left by a leading or trailing separator; repeated separators in the
        // middle still leave double spaces.
        return sb.toString().trim();
    }

    // 基本信息文本缩放（不超过最大宽度时 1.0，否则按比例缩小）
    private float computeTextScale(String text, boolean bold) {
        // Bold text is measured with bold styling so the fit check sees the wider glyphs.
        int width = bold ? this.font.width(Component.literal(text).withStyle(ChatFormatting.BOLD)) : this.font.width(text);
        if (width <= BASIC_INFO_MAX_WIDTH) return 1.0f;
        // Example: 118 px of text gives 59 / 118 = 0.5, raised to the 0.75 floor; text at that
        // floor can still be wider than 59 px.
        return Math.max(BASIC_INFO_MIN_SCALE, (float) BASIC_INFO_MAX_WIDTH / width);
    }

    // 确保详细模式缓存对应当前物品+语言，否则一次性重建所有高开销派生数据；
    // 标签逐项缓存名称/截断文本/图标，介绍文本与换行结果缓存，避免逐帧 I18n、换行、排序
    private void ensureDetailCache() {
        // The cache key is the item snapshot plus the selected language, so switching language
        // rebuilds the translated tag names and description.
        String language = minecraft == null ? "" : minecraft.getLanguageManager().getSelected();
        // ItemStack.matches compares item, count and components, so re-entering the same item
        // reuses the cache.
        if (ItemStack.matches(cachedDetailStack, detailStack) && language.equals(cachedDetailLanguage)) return;
        // Stores a copy so the cache key does not share a stack with detailStack.
        cachedDetailStack = detailStack.copy();
        cachedDetailLanguage = language;
        // The tags are sorted once here; every getter below triggers this method and then reads
        // the maps.
        cachedDetailTags = buildSortedTags(detailStack);
        cachedDescription = computeDescription(detailStack);
        cachedTagNames.clear();
        cachedTagTexts.clear();
        cachedTagIcons.clear();
        for (TagInfo info : cachedDetailTags) {
            String name = computeTagName(info);
            cachedTagNames.put(info, name);
            // The truncated text is computed once per tag, so rendering does no width measuring
            // for tags.
            cachedTagTexts.put(info, ModUtils.truncateToWidth(font, name, TAG_TEXT_MAX_WIDTH));
            cachedTagIcons.put(info, computeTagIcon(info));
        }
        // 介绍行高（缩放后，含行距）与换行结果
        int lineHeight = Math.round((this.font.lineHeight + 2) * DESCRIPTION_TEXT_SCALE);
        if (cachedDescription != null && !cachedDescription.isEmpty()) {
            // 换行宽度按缩放前的像素计算
            int wrapWidth = (int) (DESCRIPTION_TEXT_MAX_WIDTH / DESCRIPTION_TEXT_SCALE);
            // Wraps at the unscaled width, since drawing scales the lines by 0.9 afterwards.
            cachedDescriptionLines = wrapDescription(cachedDescription, wrapWidth);
            // Height is lines × scaled line height plus bottom padding; the top padding is applied
            // as an offset when drawing.
            cachedDescriptionHeight = cachedDescriptionLines.size() * lineHeight + DESCRIPTION_BOTTOM_PADDING;
        } else {
            // 无介绍：缓存兜底文本（渲染时居中），无可滚动高度
            String text = Component.translatable("gui.elemenix.registrar.no_description").getString();
            // The fallback wraps at the scaled width because it is drawn unscaled, centred in the
            // box.
            cachedDescriptionLines = ScaledText.wrap(this.font, text, DESCRIPTION_TEXT_MAX_WIDTH);
            cachedDescriptionHeight = 0;
        }
    }

    // 获取缓存的标签列表
    private List<TagInfo> getCachedTags() {
        ensureDetailCache();
        return cachedDetailTags;
    }

    private String getCachedTagName(TagInfo info) {
        ensureDetailCache();
        // The fallbacks are the raw tag ID; after ensureDetailCache they are used only for tags
        // missing from the current list.
        return cachedTagNames.getOrDefault(info, info.tag().toString());
    }

    private String getCachedTagText(TagInfo info) {
        ensureDetailCache();
        return cachedTagTexts.getOrDefault(info, info.tag().toString());
    }

    private ItemStack getCachedTagIcon(TagInfo info) {
        ensureDetailCache();
        return cachedTagIcons.getOrDefault(info, ItemStack.EMPTY);
    }

    // 渲染标签区域（含滚动条，每项：12×12 物品/问号图标 + 名称文本）
    private void renderTagArea(GuiGraphics graphics, int mouseX, int mouseY) {
        // Same clamp as getHoveredTag: a scroll value left from a longer list is pulled into range
        // before drawing.
        List<TagInfo> tags = getCachedTags();
        int visibleRows = 4;
        int maxScroll = Math.max(0, tags.size() - visibleRows);
        if (tagScroll > maxScroll) {
            tagScroll = maxScroll;
        }
        int listX = this.leftPos + TAG_AREA_X;
        int listY = this.topPos + TAG_AREA_Y;
        int listW = TAG_AREA_W - TAG_SCROLLBAR_W;

        // With no tags a centred placeholder is drawn and the scrollbar is skipped.
        if (tags.isEmpty()) {
            String noTags = Component.translatable("gui.elemenix.registrar.no_tags").getString();
            int textWidth = Math.round(this.font.width(noTags) * TAG_TEXT_SCALE);
            // Centred on the full area width, including the scrollbar column.
            int cx = listX + TAG_AREA_W / 2;
            int cy = listY + TAG_AREA_H / 2;
            graphics.pose().pushPose();
            // Offsets by half the scaled width and height before scaling, so the scaled text is
            // centred on (cx, cy).
            graphics.pose().translate(cx - textWidth / 2.0f, cy - Math.round(this.font.lineHeight * TAG_TEXT_SCALE / 2.0f), 0.0f);
            graphics.pose().scale(TAG_TEXT_SCALE, TAG_TEXT_SCALE, 1.0f);
            graphics.drawString(this.font, noTags, 0, 0, 0xFFFFFFFF, false);
            graphics.pose().popPose();
            return;
        }

        TagInfo hoveredTag = null;
        // Draws at most 4 rows, starting at tagScroll; a list shorter than 4 rows stops early.
        for (int i = 0; i < visibleRows; i++) {
            int tagIndex = tagScroll + i;
            if (tagIndex >= tags.size()) break;
            TagInfo info = tags.get(tagIndex);
            int rowY = listY + i * TAG_ROW_H;
            boolean hovered = mouseX >= listX && mouseX < listX + listW + 1 && mouseY >= rowY && mouseY < rowY + TAG_ROW_H;

            // 斑马纹：生物/物品标签分色，奇偶行交替
            int bgColor;
            // Entity and item tags use different colour pairs, alternating by absolute index, so
            // the stripe pattern stays with each tag when the list scrolls.
            if (info.entity()) {
                bgColor = (tagIndex % 2 == 0) ? 0xFF889494 : 0xFF708081;  // 生物标签
            } else {
                bgColor = (tagIndex % 2 == 0) ? 0xFF9B7860 : 0xFF8F6546;  // 物品标签
            }
            // The fill covers listW + 1, up to the scrollbar's one-pixel gap, and matches the hit
            // width.
            graphics.fill(listX, rowY, listX + listW + 1, rowY + TAG_ROW_H, bgColor);

            if (hovered) {
                // 悬停高亮（半透明白色）
                graphics.fill(listX, rowY, listX + listW + 1, rowY + TAG_ROW_H, 0x30FFFFFF);
                hoveredTag = info;
            }

            // 图标（左 12×12）：物品标签渲染代表物品，生物标签渲染蛋/物品；无对应时显示问号图标
            ItemStack icon = getCachedTagIcon(info);
            if (!icon.isEmpty()) {
                // The 12 px icon sits 2 px in from the left and 1 px down inside the 14 px row.
                renderSmallItem(graphics, icon, listX + 2, rowY + 1);
            } else {
                renderSmallQuestionMark(graphics, listX + 2, rowY + 1);
            }

            // 文本（0.8x，距图标 5px）：截断文字 + 左对齐
            String text = getCachedTagText(info);
            // The text starts 5 px after the 12 px icon column and 4 px down, at the fixed 0.8
            // scale.
            ScaledText.render(graphics, this.font, ScaledText.Fit.fixed(text, TAG_TEXT_SCALE), listX + TAG_ICON_SIZE + 5, rowY + 4, 0xFFE0E0E0, false);

        }

        // 滚动条
        renderTagScrollbar(graphics, listX + listW + 1, listY, tags.size(), visibleRows, tagScroll);

        // 悬停显示完整名称 tooltip
        if (hoveredTag != null) {
            // Three cases: a translated name that was truncated shows the name and the ID; an
            // untranslated name, or a name that fits, shows only the ID.
            String tagName = getCachedTagName(hoveredTag);
            String shownText = getCachedTagText(hoveredTag);
            if (!tagName.equals(hoveredTag.tag().toString()) && !tagName.equals(shownText)) {
                // 有本地化名称且被截断：显示 名称 + 原始标签
                graphics.renderTooltip(this.font, List.of(Component.literal(tagName), Component.literal(hoveredTag.tag().toString())), Optional.empty(), mouseX, mouseY);
            } else {
                // 只显示完整 ID
                graphics.renderTooltip(this.font, Component.literal(hoveredTag.tag().toString()), mouseX, mouseY);
            }
        }
    }

    // 渲染小物品图标（标签前的物品图标，12×12px = 16×0.75）
    private void renderSmallItem(GuiGraphics graphics, ItemStack stack, int x, int y) {
        // 16 × 0.75 = 12 px, matching TAG_ICON_SIZE.
        float scale = 0.75f;
        var pose = graphics.pose();
        pose.pushPose();
        pose.translate(x, y, 0);
        pose.scale(scale, scale, 1.0f);
        ItemIconRenderer.render(graphics, stack, 0, 0);
        pose.popPose();
    }

    // 渲染小问号图标（标签前的占位图标，12×12px，用于没有代表物品时）
    private void renderSmallQuestionMark(GuiGraphics graphics, int x, int y) {
        // Same scaling as renderSmallItem, so the question mark takes up the same 12 px cell.
        float scale = 0.75f;
        var pose = graphics.pose();
        pose.pushPose();
        pose.translate(x, y, 0);
        pose.scale(scale, scale, 1.0f);
        graphics.blit(QUESTION_MARK_TEXTURE, 0, 0, 0.0f, 0.0f, 16, 16, 16, 16);
        pose.popPose();
    }

    private void renderTagScrollbar(GuiGraphics graphics, int x, int y, int total, int visibleRows, int scroll) {
        // 轨道背景（半透明黑，与介绍滚动条统一）
        graphics.fill(x + 1, y, x + TAG_SCROLLBAR_W, y + TAG_AREA_H, 0x48000000);
        // The track is always drawn; the thumb appears only when there are more tags than rows.
        if (total <= visibleRows) return;
        int maxScroll = total - visibleRows;
        // The thumb height is in proportion to the visible share, at least 8 px. Example: 10 tags
        // gives 56 × 4 / 10 = 22 px.
        int thumbH = Math.max(8, TAG_AREA_H * visibleRows / total);
        // Integer position: with maxScroll 6 and scroll 3 the thumb starts at y + (56 - 22) × 3 /
        // 6 = y + 17.
        int thumbY = y + (TAG_AREA_H - thumbH) * scroll / maxScroll;
        graphics.fill(x + 1, thumbY, x + TAG_SCROLLBAR_W, thumbY + thumbH, 0xB3303030);
    }

    // 渲染介绍文本区域（有介绍时裁剪+滚动，无介绍时居中显示提示）
    private void renderDescription(GuiGraphics graphics) {
        int areaX = this.leftPos + DESCRIPTION_X;
        int areaY = this.topPos + DESCRIPTION_Y;
        // The text box excludes the 6 px scrollbar column; the scrollbar is drawn just to the
        // right of it.
        int listW = DESCRIPTION_W - TAG_SCROLLBAR_W;

        ensureDetailCache();
        String description = cachedDescription;
        // No description: the cached fallback lines are centred unscaled and the scrollbar track
        // is drawn empty.
        if (description == null || description.isEmpty()) {
            // 无介绍：显示居中白色文本，自动换行
            List<String> lines = cachedDescriptionLines;
            int lineHeight = this.font.lineHeight;
            int totalHeight = lines.size() * lineHeight;
            // Vertical centring within the 93 px box using the unscaled font height.
            int startY = areaY + (DESCRIPTION_H - totalHeight) / 2;
            for (int i = 0; i < lines.size(); i++) {
                int lineWidth = this.font.width(lines.get(i));
                int cx = areaX + listW / 2;
                graphics.drawString(this.font, lines.get(i), cx - lineWidth / 2, startY + i * lineHeight, 0xFFFFFFFF, false);
            }
            renderDescriptionScrollbar(graphics, areaX + listW + 1, areaY, 0, 0.0f);
            return;
        }

        List<String> lines = cachedDescriptionLines;
        // Must be computed the same way as in ensureDetailCache, or the scroll range and the drawn
        // lines would not agree.
        int lineHeight = Math.round((this.font.lineHeight + 2) * DESCRIPTION_TEXT_SCALE);
        int scrollableHeight = cachedDescriptionHeight;

        // 滚动偏移
        int hidden = Math.max(0, scrollableHeight - DESCRIPTION_H);
        // Only the upper bound is clamped here; mouseScrolled already keeps the value at 0 or
        // above.
        if (descriptionScroll > 1.0f) descriptionScroll = 1.0f;
        // Converts the 0–1 fraction into pixels. Example: 60 hidden px at 0.5 moves the text up 30
        // px.
        float scrollPixels = hidden * descriptionScroll;

        // 裁剪渲染
        graphics.enableScissor(areaX, areaY, areaX + listW, areaY + DESCRIPTION_H);
        // The scissor clips drawing to the text box; the whole block is then moved up by the
        // scroll offset.
        var pose = graphics.pose();
        pose.pushPose();
        pose.translate(0, -scrollPixels, 0);

        // finally always pops the pose and turns off the scissor, so later draws are not clipped
        // or moved even if drawing a line fails.
        try {
            for (int i = 0; i < lines.size(); i++) {
                pose.pushPose();
                // Each line is translated to its unscaled slot, then scaled alone, so line spacing
                // comes from the precomputed lineHeight.
                pose.translate(areaX + DESCRIPTION_TEXT_PADDING, areaY + DESCRIPTION_TOP_PADDING + i * lineHeight, 0);
                pose.scale(DESCRIPTION_TEXT_SCALE, DESCRIPTION_TEXT_SCALE, 1.0f);
                graphics.drawString(this.font, lines.get(i), 0, 0, 0xFFE0E0E0, false);
                pose.popPose();
            }
        } finally {
            pose.popPose();
            graphics.disableScissor();
        }

        // 介绍滚动条
        renderDescriptionScrollbar(graphics, areaX + listW + 1, areaY, scrollableHeight, descriptionScroll);
    }

    // 获取介绍内容高度
    private int getDescriptionContentHeight() {
        ensureDetailCache();
        return cachedDescriptionHeight;
    }

    private void renderDescriptionScrollbar(GuiGraphics graphics, int x, int y, int contentHeight, float scroll) {
        // 轨道背景
        graphics.fill(x + 1, y, x + TAG_SCROLLBAR_W, y + DESCRIPTION_H, 0x48000000);
        // Content that fits (height 0 or ≤ 93) gets only the track, with no thumb.
        if (contentHeight <= DESCRIPTION_H) return; // 无需滚动

        // 滑块（高度与可见比例成正比，最小 8）
        int thumbH = Math.max(8, DESCRIPTION_H * DESCRIPTION_H / contentHeight);
        // The thumb travels DESCRIPTION_H - thumbH pixels as scroll goes from 0 to 1.
        int thumbY = y + Math.round((DESCRIPTION_H - thumbH) * scroll);
        graphics.fill(x + 1, thumbY, x + TAG_SCROLLBAR_W, thumbY + thumbH, 0xB3303030);
    }

    // 获取物品介绍文本（null 表示无）
    // 依次查找 i18n 键 "description.<namespace>.<path>"、"lore.<namespace>.<path>"
    // （JEI 兼容：jei.info.<ns>.<path> / jei.<ns>.info.<path> / jei.info.<path>；item 兼容：item.<ns>.<path>.desc / item.<ns>.<path>.description）
    private static String computeDescription(ItemStack stack) {
        // Keys are built from the item ID, so all variants of an item share one description.
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        String ns = id.getNamespace();
        String path = id.getPath();
        // Candidate keys are checked in this order; the first one that exists wins, so a mod's own
        // "description." key takes precedence over the JEI and item keys.
        String[] keys = {
            "description." + ns + "." + path,
            "lore." + ns + "." + path,
            "jei.info." + ns + "." + path,
            "jei." + ns + ".info." + path,
            "jei.info." + path,
            "item." + ns + "." + path + ".desc",
            "item." + ns + "." + path + ".description"
        };
        for (String key : keys) {
            if (I18n.exists(key)) return I18n.get(key);
        }
        // Returns null when no key exists, which ensureDetailCache treats like an empty
        // description.
        return null;
    }

    // 按像素宽度逐字换行（尊重换行符）
    // 在英文单词中间断开时行尾加连字符；若断点后只剩该词的最后一个字母，且该词不在行首，则整词移到下一行
    // 非单词断行时，行首禁则标点（见 isForbiddenLineStart）跟随到上一行末尾
    private List<String> wrapDescription(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        // The -1 limit keeps trailing empty strings, so blank lines at the end of the text stay as
        // empty lines.
        String[] paragraphs = text.split("\n", -1);
        for (String paragraph : paragraphs) {
            if (paragraph.isEmpty()) {
                lines.add("");
                continue;
            }
            int start = 0;
            // Each pass emits one line: it greedily fits characters, then adjusts the break for
            // English words and punctuation.
            while (start < paragraph.length()) {
                int end = start;
                int width = 0;
                while (end < paragraph.length()) {
                    // Widths are measured per character, so kerning is ignored; the line's total
                    // width is the sum of the glyph widths.
                    int charWidth = this.font.width(String.valueOf(paragraph.charAt(end)));
                    if (width + charWidth > maxWidth) break;
                    width += charWidth;
                    end++;
                }
                // Forces one character when even a single glyph exceeds maxWidth, so the loop
                // always advances.
                if (end == start) end = start + 1;  // 单字符超宽也强制前进
                // A break between two ASCII letters means a word was split, and the line gets a
                // trailing hyphen.
                boolean englishBreak = end > start && end < paragraph.length()
                    && isEnglishLetter(paragraph.charAt(end - 1)) && isEnglishLetter(paragraph.charAt(end));
                if (englishBreak) {
                    // 断点之后剩余的字母数
                    int wordEnd = end;
                    while (wordEnd < paragraph.length() && isEnglishLetter(paragraph.charAt(wordEnd))) wordEnd++;
                    // Example: "jumping" broken after "jumpin" leaves one letter, so the whole
                    // word moves down, unless it began at the line start, where it is hyphenated
                    // anyway.
                    if (wordEnd - end == 1) {
                        // 只剩一个字母：回退到词首，整词换行
                        int wordStart = end;
                        while (wordStart > start && isEnglishLetter(paragraph.charAt(wordStart - 1))) wordStart--;
                        // Moving is possible only when there is text before the word on this line;
                        // otherwise the hyphenated break stays.
                        if (wordStart > start) {
                            end = wordStart;
                            englishBreak = false;
                        }
                    }
                }
                // For normal breaks, closing punctuation such as "。" or ")" is pulled onto the
                // current line, which can make it slightly wider than maxWidth.
                if (!englishBreak) {
                    // 行首禁则：这些标点不能出现在新行行首，并入当前行
                    while (end < paragraph.length() && isForbiddenLineStart(paragraph.charAt(end))) end++;
                }
                // Trailing spaces are trimmed before the hyphen is added, so a hyphen never
                // follows a space.
                String line = paragraph.substring(start, end).stripTrailing();
                if (englishBreak) line += "-";
                lines.add(line);
                // 续行去掉前导空格
                start = end;
                while (start < paragraph.length() && paragraph.charAt(start) == ' ') start++;
            }
        }
        return lines;
    }

    /**
     * ASCII letters only; accented or non-Latin letters are treated as non-word characters for
     * hyphenation.
     */
    private static boolean isEnglishLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    // 不能作为行首的标点（全角 + 常见 ASCII 标点）
    private static boolean isForbiddenLineStart(char c) {
        // Both full-width and ASCII closing punctuation count; opening brackets are not in the
        // list.
        return switch (c) {
            // 全角标点与省略号
            case '、', '，', '。', '；', '：', '？', '！', '）', '】', '」', '』',
                 '…', '〉', '》', '〕' -> true;
            // ASCII 标点
            case ',', ';', ':', '?', '!', '.', ')', ']', '}' -> true;
            default -> false;
        };
    }

    // 构建并排序标签列表（生物标签在前，物品标签在后，各自按命名空间、路径排序）
    private List<TagInfo> buildSortedTags(ItemStack stack) {
        // Item tags come straight from the stack; spawn eggs also get their entity's tags, marked
        // with entity true.
        List<TagInfo> tags = new ArrayList<>();
        // 物品本身标签
        stack.getTags().map(TagKey::location).map(tag -> new TagInfo(tag, false)).forEach(tags::add);
        // 生成蛋的生物标签
        if (stack.getItem() instanceof SpawnEggItem spawnEggItem) {
            // The entity comes from the egg's type for this stack, the same way getTagIds gets it
            // for searches.
            EntityType<?> entityType = spawnEggItem.getType(stack);
            entityType.getTags().map(TagKey::location).map(tag -> new TagInfo(tag, true)).forEach(tags::add);
        }
        // 排序
        tags.sort(Comparator.comparing((TagInfo t) -> t.entity() ? 0 : 1)
            .thenComparing(t -> namespaceKey(t.tag().getNamespace()))
            .thenComparing(t -> t.tag().getPath()));
        // Sorted as: entity tags first, then namespace key (minecraft, c, others), then path.
        return tags;
    }

    // 标签信息（ID + 是否为生物标签）
    private record TagInfo(ResourceLocation tag, boolean entity) {}

    // 获取标签的本地化名称
    // 物品标签：tag.item.<ns>.<path>；生物标签：tag.entity_type.<ns>.<path>
    private static String computeTagName(TagInfo info) {
        // Item tags use "tag.item." keys and entity tags use "tag.entity_type." keys.
        String prefix = info.entity() ? "tag.entity_type." : "tag.item.";
        String namespace = info.tag().getNamespace();
        String path = info.tag().getPath();
        String key = prefix + namespace + "." + path;
        if (I18n.exists(key)) {
            return I18n.get(key);
        }
        // 路径中的 / 换成 . 再查
        if (path.contains("/")) {
            // Example: "c:ingots/iron" also tries "tag.item.c.ingots.iron" when the slash form has
            // no translation.
            key = prefix + namespace + "." + path.replace('/', '.');
            if (I18n.exists(key)) {
                return I18n.get(key);
            }
        }
        // Returns the raw ID when no translation exists; renderTagArea uses that equality to
        // decide whether a name was found.
        return info.tag().toString();
    }

    // 标签代表物品（从资源中懒加载）
    private static Map<ResourceLocation, Item> itemTagRepresentatives;
    /**
     * Static, so every screen instance shares them; they are filled the first time a tag icon is
     * requested.
     */
    private static Map<ResourceLocation, ItemStack> entityTagRepresentatives;

    private static ItemStack computeTagIcon(TagInfo info) {
        // Entity tags map straight to ready stacks; item tags store an Item and get a fresh stack
        // each time.
        if (info.entity()) {
            ItemStack icon = getEntityTagRepresentatives().get(info.tag());
            return icon != null ? icon : ItemStack.EMPTY;
        }
        Item item = getItemTagRepresentatives().get(info.tag());
        return item != null ? new ItemStack(item) : ItemStack.EMPTY;
    }

    // 代表物品 Map（item 找物品 + entity 找生成蛋）
    private static Map<ResourceLocation, Item> getItemTagRepresentatives() {
        // Lazily loaded, so resource files are read only when a detail page first shows a tag.
        if (itemTagRepresentatives == null) {
            itemTagRepresentatives = loadItemTagRepresentatives();
        }
        return itemTagRepresentatives;
    }

    private static Map<ResourceLocation, ItemStack> getEntityTagRepresentatives() {
        if (entityTagRepresentatives == null) {
            entityTagRepresentatives = loadEntityTagRepresentatives();
        }
        return entityTagRepresentatives;
    }

    private static Map<ResourceLocation, Item> loadItemTagRepresentatives() {
        // Item tag representatives are read from "representatives/item.json" in every namespace.
        return loadItemRepresentatives();
    }

    private static Map<ResourceLocation, Item> loadItemRepresentatives() {
        Map<ResourceLocation, Item> map = new HashMap<>();
        // Files are read from every pack and namespace in order, so later files overwrite the same
        // tag key, or wipe earlier entries with "replace".
        for (Resource resource : getRepresentativeResources("item.json")) {
            // Each file is parsed in its own try block; a malformed file is skipped and does not
            // stop the others.
            try (Reader reader = resource.openAsReader()) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                // replace：清空之前加载的内容
                if (json.has("replace") && json.get("replace").getAsBoolean()) {
                    map.clear();
                }
                for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                    if (entry.getKey().equals("replace")) continue;
                    // Keys that are not valid resource locations are ignored.
                    ResourceLocation tagId = ResourceLocation.tryParse(entry.getKey());
                    if (tagId == null) continue;
                    // Candidates are tried in order, and the first one that names a registered
                    // item is used; if none exists, the tag has no entry.
                    for (String candidate : parseCandidates(entry.getValue())) {
                        ResourceLocation itemId = ResourceLocation.tryParse(candidate);
                        if (itemId == null) continue;
                        Item item = BuiltInRegistries.ITEM.get(itemId);
                        // Unknown IDs resolve to air, so this check is what rejects candidates
                        // that are not registered.
                        if (item != Items.AIR) {
                            map.put(tagId, item);
                            break;  // 第一个存在的候选即用
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return map;
    }

    private static Map<ResourceLocation, ItemStack> loadEntityTagRepresentatives() {
        Map<ResourceLocation, ItemStack> map = new HashMap<>();
        // Same format as item.json, but each candidate is resolved by resolveEntityRepresentative.
        for (Resource resource : getRepresentativeResources("entity.json")) {
            try (Reader reader = resource.openAsReader()) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                // replace：清空之前加载的内容
                if (json.has("replace") && json.get("replace").getAsBoolean()) {
                    map.clear();
                }
                for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                    if (entry.getKey().equals("replace")) continue;
                    ResourceLocation tagId = ResourceLocation.tryParse(entry.getKey());
                    if (tagId == null) continue;
                    for (String candidate : parseCandidates(entry.getValue())) {
                        ItemStack icon = resolveEntityRepresentative(candidate);
                        // The first candidate that resolves wins, so a list can name fallbacks for
                        // entities from optional mods.
                        if (icon != null) {
                            map.put(tagId, icon);
                            break;
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return map;
    }

    // 按命名空间字母序收集所有「<namespace>:representatives/<fileName>」资源
    private static List<Resource> getRepresentativeResources(String fileName) {
        List<Resource> resources = new ArrayList<>();
        Minecraft minecraft = Minecraft.getInstance();
        // Namespaces are sorted alphabetically, giving a fixed order across namespaces that
        // replace and overwrite depend on.
        List<String> namespaces = new ArrayList<>(minecraft.getResourceManager().getNamespaces());
        namespaces.sort(Comparator.naturalOrder());
        for (String namespace : namespaces) {
            ResourceLocation location = ResourceLocation.fromNamespaceAndPath(namespace, "representatives/" + fileName);
            // Collects every pack's copy of the file for this namespace, in the order the resource
            // manager returns them.
            resources.addAll(minecraft.getResourceManager().getResourceStack(location));
        }
        return resources;
    }

    // 解析生物标签代表：有生成蛋的实体用生成蛋，否则用同 ID 的物品
    @Nullable
    private static ItemStack resolveEntityRepresentative(String candidate) {
        // An invalid ID gives null and the next candidate is tried.
        ResourceLocation id = ResourceLocation.tryParse(candidate);
        if (id == null) return null;
        EntityType<?> entityType = BuiltInRegistries.ENTITY_TYPE.get(id);
        // The entity's spawn egg is preferred; otherwise an item with the same ID is used, and
        // null means neither exists.
        SpawnEggItem egg = SpawnEggItem.byId(entityType);
        if (egg != null) return new ItemStack(egg);
        Item item = BuiltInRegistries.ITEM.get(id);
        if (item != Items.AIR) return new ItemStack(item);
        return null;
    }

    // 解析候选代表键值：
    // 字符串用 ';' 分割成多个，数组用每个元素一个
    private static List<String> parseCandidates(JsonElement element) {
        // Other element types, such as objects or null, give an empty list, so that tag gets no
        // representative.
        List<String> candidates = new ArrayList<>();
        if (element.isJsonArray()) {
            for (JsonElement e : element.getAsJsonArray()) {
                if (e.isJsonPrimitive()) {
                    candidates.add(e.getAsString());
                }
            }
        } else if (element.isJsonPrimitive()) {
            // Example: "minecraft:cod; minecraft:salmon" gives two candidates; empty segments from
            // ";;" are dropped.
            for (String part : element.getAsString().split(";")) {
                String trimmed = part.trim();
                if (!trimmed.isEmpty()) {
                    candidates.add(trimmed);
                }
            }
        }
        return candidates;
    }

    // 是否鼠标悬停在物品网格上
    private boolean isOverGrid(int mouseX, int mouseY) {
        // Covers whole slot pitches including the gaps, so the wheel turns pages anywhere over the
        // 220×132 grid area.
        int relX = mouseX - (this.leftPos + GRID_X + GRID_PAD);
        int relY = mouseY - (this.topPos + GRID_Y + GRID_PAD);
        if (relX < 0 || relY < 0) return false;
        // Negative offsets are already rejected, so integer division floors them correctly here.
        return (relX / SLOT_W) < COLS && (relY / SLOT_H) < ROWS;
    }

    // 获取鼠标悬停的条目索引（列表模式）
    private int getHoveredIndex(int mouseX, int mouseY) {
        // Unlike isOverGrid, this rejects the gaps between cells: only the 18×18 cell around each
        // 16 px icon counts.
        int relX = mouseX - (this.leftPos + GRID_X + GRID_PAD);
        int relY = mouseY - (this.topPos + GRID_Y + GRID_PAD);
        if (relX < 0 || relY < 0) return -1;
        int col = relX / SLOT_W;
        int row = relY / SLOT_H;
        if (col >= COLS || row >= ROWS) return -1;
        // dx and dy are offsets inside the slot pitch; values from 17 to 19 horizontally or 17 to
        // 21 vertically fall in a gap.
        int dx = relX - col * SLOT_W;
        int dy = relY - row * SLOT_H;
        if (dx < -1 || dx >= 17 || dy < -1 || dy >= 17) return -1;
        // Example: page 1, row 2, col 3 gives 66 + 22 + 3 = 91, and -1 if the list has 91 entries
        // or fewer.
        int index = currentPage * (COLS * ROWS) + row * COLS + col;
        return (index >= 0 && index < entries.size()) ? index : -1;
    }

    /**
     * The filtered list that the grid, paging, hovering and clicks use; rebuilt from baseEntries
     * by each search.
     */
    private final List<Entry> entries = new ArrayList<>();  // 过滤后（当前显示）
    /**
     * Sorted entries before the search; it changes only in rebuildEntries.
     */
    private final List<Entry> baseEntries = new ArrayList<>();  // 复选框过滤后（搜索基础）
    /**
     * Zero-based page; kept within [0, totalPages - 1] by clampPage and changePage.
     */
    private int currentPage = 0;
    // 基础条目修订版本（递增以失效拼音搜索索引）
    private int baseVersion = 0;
    // registrar 条目列表的 Jech 拼音搜索索引（惰性构建；-1 表示失效）
    private Object pinyinSearcher = null;
    /**
     * Starts at -1 while baseVersion starts at 0, so the first search always builds the index.
     */
    private int pinyinBaseVersion = -1;
}
