/*
 * Highlights machines and conduits while an analytical wrench is held, and shows a floating list
 * of their status. On each client tick, the wrench check, the block hit test and the target-tag
 * check must all pass. Then collectGroup picks which positions to outline: a shunt group, a row of
 * comparators, a channel chain or the single block. Each position is outlined in its own colour,
 * and buildLines assembles the status text. All output goes through the shared
 * OutlineRendererHelper.INSTANCE, whose tick runs before new shapes are submitted, and the
 * render-stage handler draws what the helper holds.
 */
package net.fentetia.elemenix.client.event;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fentetia.elemenix.client.render.OutlineRendererHelper;
import net.fentetia.elemenix.common.content.block.AbstractTransformerBlock;
import net.fentetia.elemenix.common.content.block.ChannelBlock;
import net.fentetia.elemenix.common.content.block.ElemenicComparatorBlock;
import net.fentetia.elemenix.common.content.block.GerminalAcceleratorBlock;
import net.fentetia.elemenix.common.content.block.MemoryRegistrarBlock;
import net.fentetia.elemenix.common.content.block.MetallurgicalActivatorBlock;
import net.fentetia.elemenix.common.content.block.OutletBlock;
import net.fentetia.elemenix.common.content.blockentity.AbstractPrinterBlockEntity;
import net.fentetia.elemenix.common.content.blockentity.EjectorBlockEntity;
import net.fentetia.elemenix.common.content.blockentity.ElemenicComparatorBlockEntity;
import net.fentetia.elemenix.common.content.blockentity.InfuserBlockEntity;
import net.fentetia.elemenix.common.content.blockentity.MemoryRegistrarBlockEntity;
import net.fentetia.elemenix.common.content.blockentity.OutletBlockEntity;
import net.fentetia.elemenix.common.content.blockentity.ReplicatorBlockEntity;
import net.fentetia.elemenix.common.content.blockentity.ShuntBlockEntity;
import net.fentetia.elemenix.common.content.blockentity.TransformerBlockEntity;
import net.fentetia.elemenix.common.content.item.AnalyticalWrenchItem;
import net.fentetia.elemenix.common.content.item.MemorizerItem;
import net.fentetia.elemenix.common.content.item.ScannerItem;
import net.fentetia.elemenix.common.content.item.ScanningStorageItem;
import net.fentetia.elemenix.common.system.datacomponent.ElemenicStorage;
import net.fentetia.elemenix.common.system.datacomponent.Style;
import net.fentetia.elemenix.common.system.transfer.ElemenixHolder;
import net.fentetia.elemenix.common.util.ModUtils;
import net.fentetia.elemenix.config.ClientConfig;
import net.fentetia.elemenix.core.Elemenix;
import net.fentetia.elemenix.register.content.ModItems;
import net.fentetia.elemenix.register.system.ModTags;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RedStoneWireBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

@EventBusSubscriber(modid = "elemenix", value = Dist.CLIENT)
public class AnalyticalWrenchClientEvents {
	/**
	 * Identity-only key, so the hover text is submitted under the same key on every tick.
	 */
	private static final Object HOVER_SLOT = new Object();

	/**
	 * Reads the config on each call and forces full alpha; a configured 0x00FF00 becomes
	 * 0xFF00FF00.
	 */
	private static int getDefaultColor() {
		return 0xFF000000 | ClientConfig.ANALYTICAL_WRENCH_OUTLINE_COLOR.get();
	}
	/**
	 * Opaque ARGB colour used for every label prefix.
	 */
	private static final int TITLE_COLOR = 0xFFD5FFF6;
	/**
	 * One letter per element index 0–5, in Elemenix.values() order, as consumed by
	 * buildOutputLine.
	 */
	private static final String[] LETTERS = {"O", "T", "F", "M", "E", "A"};
	/**
	 * Indexed by the comparator's RULE block-state value.
	 */
	private static final String[] RULE_SYMBOLS = {">", "<", "=", "\u2265", "\u2264"};
	/**
	 * Steps of 10^4 indexed by the comparator unit; unit 2 turns a threshold of 5 into 500000000.
	 */
	private static final long[] UNIT_MULTIPLIERS = {1, 1_0000, 1_0000_0000, 1_0000_0000_0000L};

	@SubscribeEvent
	public static void onClientTick(ClientTickEvent.Post event) {
		// The helper ticks first, and this tick's outlines and text are submitted after it.
		OutlineRendererHelper.INSTANCE.tick();
		updateHoverOverlay();
	}
	/**
	 * The main hand wins outright; an off-hand wrench counts only when the main hand holds neither
	 * a scanner nor a scanning storage item, so those items keep priority.
	 */
	private static boolean isWrenchActive(ItemStack main, ItemStack off) {
		if (main.getItem() instanceof AnalyticalWrenchItem) {

			return true;

		}

		if (off.getItem() instanceof AnalyticalWrenchItem && !(main.getItem() instanceof ScannerItem) && !(main.getItem() instanceof ScanningStorageItem)) {

			return true;

		}

		return false;
	}
	private static void updateHoverOverlay() {
		Minecraft mc = Minecraft.getInstance();
		// Neither exists outside a loaded world, for example on the title screen.
		if (mc.player == null || mc.level == null) return;

		ItemStack main = mc.player.getMainHandItem();
		ItemStack off = mc.player.getOffhandItem();
		if (!isWrenchActive(main, off)) return;

		HitResult hit = mc.hitResult;
		// A missed ray is still a BlockHitResult but has type MISS, so both checks are needed.
		if (!(hit instanceof BlockHitResult blockHit) || hit.getType() != HitResult.Type.BLOCK) return;

		Level level = mc.level;
		BlockPos pos = blockHit.getBlockPos();
		BlockState state = level.getBlockState(pos);
		// May be null for plain blocks such as redstone wire; every later use tests it with
		// instanceof.
		BlockEntity be = level.getBlockEntity(pos);

		if (!isWrenchTarget(state)) return;

		// Never empty, because every branch of collectGroup returns at least one position.
		List<BlockPos> group = collectGroup(be, level, pos, state);
		for (BlockPos p : group) {
			BlockState s = level.getBlockState(p);
			BlockEntity pBe = level.getBlockEntity(p);
			// Colour is chosen per member, so each filtered ejector or shunt in a group shows its
			// own element colour.
			int color = getBoxColor(pBe);
			Block block = s.getBlock();
			// Channels and outlets are outlined with their exact shape; other blocks get only the
			// bounding box. Both are moved from block-local to world coordinates.
			if (block instanceof ChannelBlock || block instanceof OutletBlock) {
				OutlineRendererHelper.INSTANCE.showShape(p, s.getShape(level, p).move(p.getX(), p.getY(), p.getZ()), color);
			} else {
				OutlineRendererHelper.INSTANCE.showBox(p, s.getShape(level, p).bounds().move(p.getX(), p.getY(), p.getZ()), color);
			}
		}

		List<Component> lines = buildLines(be, state);
		if (!lines.isEmpty()) {
			// Places the text just above the hovered block's top; a full block with maxY 1.0 gives
			// 1.15.
			float height = (float) state.getShape(level, pos).bounds().maxY + 0.15f;
			OutlineRendererHelper.INSTANCE.showText(HOVER_SLOT, pos, height, lines);
		}
	}

	/**
	 * A block qualifies by one of three tags or by being a channel, comparator, memory registrar
	 * or redstone wire.
	 */
	private static boolean isWrenchTarget(BlockState state) {
		Block block = state.getBlock();
		return state.is(ModTags.ELEMENIX_OUTPUT_BLOCKS)
				|| state.is(ModTags.ELEMENIX_INPUT_BLOCKS)
				|| state.is(ModTags.ELEMENIC_OUTLET_BLOCKS)
				|| block instanceof ChannelBlock
				|| block instanceof ElemenicComparatorBlock
				|| block instanceof MemoryRegistrarBlock
				|| block instanceof RedStoneWireBlock;
	}

	/**
	 * A set filter index selects an element colour; the sentinel values mean no filter. A null
	 * entity falls through to the configured default.
	 */
	private static int getBoxColor(BlockEntity be) {
		if (be instanceof EjectorBlockEntity ejector && ejector.getFilterIndex() != EjectorBlockEntity.FILTER_ALL) {
			return Elemenix.values()[ejector.getFilterIndex()].getColor();
		}
		if (be instanceof ShuntBlockEntity shunt && shunt.getFilterIndex() != ShuntBlockEntity.FILTER_UNSPECIFIED) {
			return Elemenix.values()[shunt.getFilterIndex()].getColor();
		}
		return getDefaultColor();
	}

	/**
	 * Branch order matters: a non-empty shunt group wins, then a comparator row, then a single
	 * block for anything that is not a channel or outlet.
	 */
	private static List<BlockPos> collectGroup(BlockEntity be, Level level, BlockPos pos, BlockState state) {
		if (be instanceof ShuntBlockEntity shunt) {
			List<BlockPos> members = shunt.getGroupMembers();
			if (!members.isEmpty()) return members;
		}

		if (be instanceof ElemenicComparatorBlockEntity) {
			return collectComparatorChain(level, pos, state);
		}

		if (!(state.getBlock() instanceof ChannelBlock) && !(state.getBlock() instanceof OutletBlock)) {
			return List.of(pos);
		}

		return collectChannelChain(level, pos, state);
	}

	/**
	 * Walks downstream along FACING, accepting a channel only when its INPUT points back at the
	 * previous block. At the first non-channel, that block is added if its entity holds elemenix.
	 * From a channel it also walks upstream along INPUT, requiring each channel's FACING to point
	 * back, and adds an outlet that faces into the chain. For example, an outlet facing east, two
	 * channels east of it with INPUT west and FACING east, then a holder gives outlet, channel,
	 * channel, holder.
	 */
	private static List<BlockPos> collectChannelChain(Level level, BlockPos pos, BlockState state) {
		List<BlockPos> chain = new ArrayList<>();
		chain.add(pos);
		// An outlet starts the chain, so the upstream walk is skipped for it.
		boolean isOutlet = state.getBlock() instanceof OutletBlock;

		Direction downFacing = state.getBlock() instanceof ChannelBlock
				? state.getValue(ChannelBlock.FACING)
				: state.getValue(OutletBlock.FACING);
		BlockPos target = null;
		BlockPos next = pos.relative(downFacing);
		// The 64-step cap bounds the walk even if channels form a loop.
		for (int i = 0; i < 64; i++) {
			BlockState s = level.getBlockState(next);
			if (!(s.getBlock() instanceof ChannelBlock)) {
				BlockEntity sBe = level.getBlockEntity(next);
				if (sBe instanceof ElemenixHolder) {
					target = next;
				}
				break;
			}
			// A channel that does not take input from this side is not connected, so the chain
			// ends.
			if (s.getValue(ChannelBlock.INPUT) != downFacing.getOpposite()) break;
			chain.add(next);
			downFacing = s.getValue(ChannelBlock.FACING);
			next = next.relative(downFacing);
		}
		// Guards against adding a position that the walk already collected.
		if (target != null && !chain.contains(target)) chain.add(target);

		if (!isOutlet) {
			// Only reached for channels, which have the INPUT property.
			Direction upFacing = state.getValue(ChannelBlock.INPUT);
			BlockPos prev = pos.relative(upFacing);
			BlockPos outletPos = null;
			for (int i = 0; i < 64; i++) {
				BlockState s = level.getBlockState(prev);
				if (!(s.getBlock() instanceof ChannelBlock)) {
					if (s.getBlock() instanceof OutletBlock && s.getValue(OutletBlock.FACING) == upFacing.getOpposite()) {
						outletPos = prev;
					}
					break;
				}
				// The previous channel must output toward this one to belong to the chain.
				if (s.getValue(ChannelBlock.FACING) != upFacing.getOpposite()) break;
				chain.add(prev);
				upFacing = s.getValue(ChannelBlock.INPUT);
				prev = prev.relative(upFacing);
			}
			// The outlet must face the first upstream channel, which the FACING check above
			// already required.
			if (outletPos != null && !chain.contains(outletPos)) chain.add(outletPos);
		}

		return chain;
	}

	/**
	 * Collects up to 16 comparators behind and up to 16 ahead along the same FACING axis, stopping
	 * at the first block that is not a comparator with identical FACING. The result holds at most
	 * 33 positions, starting with the hovered one.
	 */
	private static List<BlockPos> collectComparatorChain(Level level, BlockPos pos, BlockState state) {
		Direction facing = state.getValue(ElemenicComparatorBlock.FACING);
		List<BlockPos> chain = new ArrayList<>();
		chain.add(pos);

		BlockPos cursor = pos.relative(facing.getOpposite());
		for (int i = 0; i < 16; i++) {
			BlockState s = level.getBlockState(cursor);
			if (!(s.getBlock() instanceof ElemenicComparatorBlock)
					|| s.getValue(ElemenicComparatorBlock.FACING) != facing) break;
			chain.add(cursor);
			cursor = cursor.relative(facing.getOpposite());
		}

		cursor = pos.relative(facing);
		for (int i = 0; i < 16; i++) {
			BlockState s = level.getBlockState(cursor);
			if (!(s.getBlock() instanceof ElemenicComparatorBlock)
					|| s.getValue(ElemenicComparatorBlock.FACING) != facing) break;
			chain.add(cursor);
			cursor = cursor.relative(facing);
		}

		return chain;
	}

	/**
	 * Sections are appended in a fixed order, each gated by its own instanceof test, so an entity
	 * matching several types gets several sections. An empty list suppresses the text entirely.
	 */
	private static List<Component> buildLines(BlockEntity be, BlockState state) {
		List<Component> lines = new ArrayList<>();

		if (state.getBlock() instanceof RedStoneWireBlock) {
			int power = state.getValue(BlockStateProperties.POWER);
			lines.add(Component.translatable("status.elemenix.signal_strength", power)
					.withColor(TITLE_COLOR));
		}

		if (be instanceof OutletBlockEntity outlet) {
			// The first row shows permitted outputs and the second shows active outputs, both as
			// coloured letters.
			lines.add(buildOutputLine(true, outlet.getAllowedOutputs()));
			lines.add(buildOutputLine(false, outlet.getCurrentOutputs()));
		}

		if (be instanceof AbstractPrinterBlockEntity printer) {
			String modeName = AbstractPrinterBlockEntity.getModeName(printer.getMode());
			lines.add(Component.translatable("status.elemenix.mode", Component.literal(modeName).withColor(0xFFFFFFFF))
					.withColor(TITLE_COLOR));
			ItemStack printingStack = printer.getPrintingItemStack();
			// The printing line is shown only while an item is being printed.
			if (!printingStack.isEmpty()) {
				String itemName = printingStack.getHoverName().getString();
				lines.add(Component.translatable("status.elemenix.printing", Component.literal(itemName).withColor(0xFFFFFFFF))
						.withColor(TITLE_COLOR));
			}
		}



		if (be instanceof ReplicatorBlockEntity replicator) {
			ItemStack master = replicator.getMasterStack();
			if (!master.isEmpty()) {
				String masterName = master.getHoverName().getString();
				lines.add(Component.translatable("status.elemenix.replicator_master", Component.literal(masterName).withColor(0xFFFFFFFF))
						.withColor(TITLE_COLOR));
			}
			ItemStack replicating = replicator.getReplicatingItemStack();
			if (!replicating.isEmpty()) {
				String name = getReplicatingName(replicating);
				lines.add(Component.translatable("status.elemenix.replicating", Component.literal(name).withColor(0xFFFFFFFF))
						.withColor(TITLE_COLOR));
			}
			// The replicator shows only its energix amount; it is excluded from the general
			// storage section below.
			long energix = replicator.getStored(Elemenix.ENERGIX);
			lines.add(Component.translatable("status.elemenix.energix",
					Component.literal(ModUtils.formatNumber(energix)).withColor(Elemenix.ENERGIX.getColor()))
					.withColor(TITLE_COLOR));
		}

		if (be instanceof TransformerBlockEntity transformer) {
			String currentPage = getTransformerCurrentPage(transformer);
			lines.add(Component.translatable("status.elemenix.current_page", Component.literal(currentPage).withColor(0xFFFFFFFF))
					.withColor(TITLE_COLOR));
			String workContent = getTransformerWorkContent(transformer);
			lines.add(Component.translatable("status.elemenix.work_content", Component.literal(workContent).withColor(0xFFFFFFFF))
					.withColor(TITLE_COLOR));
		}

		if (be instanceof InfuserBlockEntity infuser) {
			ItemStack target = infuser.getInfusionTarget();
			Component targetName = target.isEmpty()
					? Component.translatable("status.elemenix.infusion_target.missing").withColor(0xFFFF5555)
					: Component.literal(target.getHoverName().getString()).withColor(0xFFFFFFFF);
			lines.add(Component.translatable("status.elemenix.infusion_target", targetName)
					.withColor(TITLE_COLOR));
		}

		// Fills six slots by each element's index, then renders them split across two lines.
		if (be instanceof ElemenixHolder && !(be instanceof ReplicatorBlockEntity)) {
			long[] storage = new long[6];
			for (Elemenix type : Elemenix.values()) {
				storage[type.getIndex()] = ((ElemenixHolder) be).getStored(type);
			}
			ElemenicStorage es = new ElemenicStorage(storage);
			lines.add(Component.translatable("status.elemenix.storage").withColor(TITLE_COLOR));
			lines.add(es.toComponentFormer());
			lines.add(es.toComponentLatter());
		}

		if (be instanceof ElemenicComparatorBlockEntity comparator) {
			Component criterionContent = Component.literal(buildCriterion(comparator)).withColor(0xFFFFFFFF);
			lines.add(Component.translatable("status.elemenix.criterion", criterionContent)
					.withColor(TITLE_COLOR));
			// The verdict is green when the comparator's own criterion passes and red otherwise.
			boolean passing = comparator.isOwnCriterionPassing();
			Component judgmentContent = Component.translatable(passing ? "status.elemenix.judgment.true" : "status.elemenix.judgment.false")
					.withColor(passing ? 0xFF55FF55 : 0xFFFF5555);
			lines.add(Component.translatable("status.elemenix.judgment", judgmentContent)
					.withColor(TITLE_COLOR));
		}

		// Owner and current item are shown only while a memorizer is inserted.
		if (be instanceof MemoryRegistrarBlockEntity registrar && registrar.hasMemorizer()) {
			UUID owner = registrar.getOwner();
			if (owner != null) {
				lines.add(Component.translatable("status.elemenix.registrar_owner",
						Component.literal(resolveOwnerName(owner)).withColor(0xFFFFFFFF))
						.withColor(TITLE_COLOR));
			}
			ItemStack current = registrar.getCurrentRegisteringStack();
			if (!current.isEmpty()) {
				lines.add(Component.translatable("status.elemenix.registrar_item",
						Component.literal(current.getHoverName().getString()).withColor(0xFFFFFFFF))
						.withColor(TITLE_COLOR));
			}
		}

		return lines;
	}
	/**
	 * Returns an empty string for anything that is not one of the two memorizers. A non-zero style
	 * wraps the type name in the styled-name format.
	 */
	private static String getReplicatingName(ItemStack replicating) {
		String typeName;
		if (replicating.is(ModItems.ELEMENIC_MEMORIZER)) {
			typeName = Component.translatable("item.elemenix.elemenic_memorizer").getString();
		} else if (replicating.is(ModItems.WITCHCRAFT_MEMORIZER)) {
			typeName = Component.translatable("item.elemenix.witchcraft_memorizer").getString();
		} else {
			return "";
		}
		Style style =
				MemorizerItem.getOrCreateStyle(replicating);
		if (style.style() != 0) {
			return Component.translatable("status.elemenix.styled_name",
					typeName, Component.translatable(style.getStyleKey()).getString()).getString();
		}
		return typeName;
	}
	/**
	 * Uses the profile name from the connection's player list, and falls back to the raw UUID when
	 * there is no connection or the owner is not listed.
	 */
	private static String resolveOwnerName(UUID owner) {
		Minecraft mc = Minecraft.getInstance();
		if (mc.getConnection() != null) {
			PlayerInfo info = mc.getConnection().getPlayerInfo(owner);
			if (info != null) return info.getProfile().getName();
		}
		return owner.toString();
	}

	/**
	 * Any mode other than 1 shows the transform page. In mode 1 the page follows the block class,
	 * and a block that is neither germinal nor metallurgical shows mineralize.
	 */
	private static String getTransformerCurrentPage(TransformerBlockEntity transformer) {
		if (transformer.getMode() != 1) {
			return Component.translatable("mode.elemenix.transformer.transform").getString();
		}
		AbstractTransformerBlock block = transformer.getTransformerBlock();
		if (block instanceof GerminalAcceleratorBlock) {
			return Component.translatable("mode.elemenix.transformer.germinate").getString();
		} else if (block instanceof MetallurgicalActivatorBlock) {
			return Component.translatable("mode.elemenix.transformer.imitforge").getString();
		} else {
			return Component.translatable("mode.elemenix.transformer.mineralize").getString();
		}
	}

	/**
	 * Deconstruct is always listed first, and the enabled extras follow, joined by "/". With
	 * enrich on, transform off and mode 0 the result is the deconstruct and enrich labels.
	 */
	private static String getTransformerWorkContent(TransformerBlockEntity transformer) {
		List<String> works = new ArrayList<>();
		works.add(Component.translatable("status.elemenix.work.deconstruct").getString());
		if (transformer.isEnrichEnabled()) {
			works.add(Component.translatable("status.elemenix.work.enrich").getString());
		}
		if (transformer.isTransformEnabled()) {
			works.add(Component.translatable("status.elemenix.work.transform").getString());
		}
		if (transformer.getMode() == 1 && transformer.getTransformerBlock() instanceof GerminalAcceleratorBlock) {
			works.add(Component.translatable("status.elemenix.work.germinate").getString());
		}
		return String.join("/", works);
	}

	/**
	 * Reads exactly six flags. A set flag lights its letter in the element colour; a cleared flag
	 * uses the default outline colour.
	 */
	private static Component buildOutputLine(boolean allowed, boolean[] flags) {
		MutableComponent line = Component.translatable(allowed ? "status.elemenix.output.allowed" : "status.elemenix.output.current")
				.withColor(TITLE_COLOR);
		for (int i = 0; i < 6; i++) {
			int color = flags[i] ? Elemenix.values()[i].getColor() : getDefaultColor();
			line.append(Component.literal(LETTERS[i] + " ").withColor(color));
		}
		return line;
	}

	/**
	 * Target and rule come from block-state properties, while threshold and unit come from the
	 * block entity.
	 */
	private static String buildCriterion(ElemenicComparatorBlockEntity comparator) {
		BlockState state = comparator.getBlockState();
		int target = state.getValue(ElemenicComparatorBlock.TARGET);
		int rule = state.getValue(ElemenicComparatorBlock.RULE);
		int threshold = comparator.getThreshold();
		int unit = comparator.getUnit();

		String targetPart;
		if (target == ElemenicComparatorBlockEntity.TARGET_SUM) {
			targetPart = Component.translatable("status.elemenix.elemenix_sum").getString();
		} else if (target == ElemenicComparatorBlockEntity.TARGET_ANY) {
			targetPart = Component.translatable("status.elemenix.elemenix_any").getString();
		} else {
			// Any other target value is an element index into Elemenix.values().
			targetPart = Elemenix.values()[target].getName();
		}

		// The long multiplier promotes the product to long, so large thresholds do not wrap;
		// threshold 12 with unit 1 gives 120000.
		long value = threshold * UNIT_MULTIPLIERS[unit];
		// Holding Alt shows the raw digits instead of the formatted number.
		String valuePart = Screen.hasAltDown() ? String.valueOf(value) : ModUtils.formatNumber(value);
		return targetPart + " " + RULE_SYMBOLS[rule] + " " + valuePart;
	}

	/**
	 * Draws only at the AFTER_PARTICLES stage, so outlines are drawn once per frame. endBatch
	 * flushes the shared immediate buffers right away, so the geometry is drawn at this stage.
	 */
	@SubscribeEvent
	public static void onRenderLevelStage(RenderLevelStageEvent event) {
		if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;

		MultiBufferSource.BufferSource bufferSource = Minecraft.getInstance().renderBuffers().bufferSource();
		OutlineRendererHelper.INSTANCE.render(event.getPoseStack(), bufferSource, event.getCamera());
		bufferSource.endBatch();
	}
}
