/*
 * Builds a fixed lookup table from identifier strings to Constituents values, filled once by the
 * static initializer when the class is first initialized and read through getMappings. Keys come
 * in two forms: plain "namespace:path" ids and ids that start with '#'. The map matches strings
 * exactly, so a caller must use the same form as the entry to get a hit. Each value is built from
 * six integer amounts, from one Elemenix member plus an amount, from a boolean flag, or from a
 * static factory on Constituents.
 */
package net.fentetia.elemenix.utils.elemenix;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fentetia.elemenix.core.Constituents;
import net.fentetia.elemenix.core.Elemenix;

/**
 * Holds only static state and has no instance members, so every caller sees the same single table.
 */
public class ElemenixMapping
{
    /**
     * A ConcurrentHashMap rejects null keys and null values with a NullPointerException, so every
     * constructor or factory used below must return a real object. Being protected, the field can
     * also be written directly by subclasses or same-package code, which skips the read-only
     * wrapper handed out by getMappings.
     */
    protected static final Map<String, Constituents> ELEMENIX_MAP = new ConcurrentHashMap<>();

    /**
     * Runs once, when the JVM initializes the class, before any static method can return. If any
     * constructor or factory called here throws, class initialization fails with
     * ExceptionInInitializerError and later uses of the class fail too. put replaces an existing
     * entry, so each key must appear only once or the later value silently wins.
     */
    static
    {
        //Essences
        ELEMENIX_MAP.put("elemenix:organix_essence", new Constituents(Elemenix.ORGANIX, 486));
        // All six essence entries use the same amount, 486, each for its own Elemenix member, so
        // they stay equal to one another; editing one alone makes them differ.
        ELEMENIX_MAP.put("elemenix:terrix_essence", new Constituents(Elemenix.TERRIX, 486));
        ELEMENIX_MAP.put("elemenix:flumix_essence", new Constituents(Elemenix.FLUMIX, 486));
        ELEMENIX_MAP.put("elemenix:metallix_essence", new Constituents(Elemenix.METALLIX, 486));
        ELEMENIX_MAP.put("elemenix:energix_essence", new Constituents(Elemenix.ENERGIX, 486));
        ELEMENIX_MAP.put("elemenix:arcanix_essence", new Constituents(Elemenix.ARCANIX, 486));
        // Written with six explicit zero amounts, which is a different constructor from the
        // boolean form used on the next line and for minecraft:air.
        ELEMENIX_MAP.put("elemenix:nullvoid", new Constituents(0,0,0,0,0,0));
        // Uses the one-argument boolean constructor; the key keeps its '#' prefix, so it is a
        // separate string from any plain id.
        ELEMENIX_MAP.put("#elemenix:strictly_unanalysable", new Constituents(true));
        //Soils
        ELEMENIX_MAP.put("minecraft:dirt", new Constituents(6,18,0,0,0,0));
        // Keeps dirt's second amount of 18 and raises the first (6 to 10) and third (0 to 2);
        // podzol, mycelium and rooted dirt below share one triple of their own.
        ELEMENIX_MAP.put("minecraft:grass_block", new Constituents(10,18,2,0,0,0));
        ELEMENIX_MAP.put("minecraft:podzol", new Constituents(12,16,2,0,0,0));
        ELEMENIX_MAP.put("minecraft:mycelium", new Constituents(12,16,2,0,0,0));
        ELEMENIX_MAP.put("minecraft:rooted_dirt", new Constituents(12,16,2,0,0,0));
        ELEMENIX_MAP.put("minecraft:mud", new Constituents(6,18,6,0,0,0));
        ELEMENIX_MAP.put("minecraft:soul_sand", new Constituents(0,18,6,0,0,0));
        ELEMENIX_MAP.put("minecraft:soul_soil", new Constituents(0,18,6,0,0,0));
        //Terrains
        ELEMENIX_MAP.put("#minecraft:sand", new Constituents(Elemenix.TERRIX,8));
        // Same TERRIX 8 as the "#minecraft:sand" tag entry just above, so sand and glass give
        // equal results.
        ELEMENIX_MAP.put("minecraft:glass", new Constituents(Elemenix.TERRIX,8));
        ELEMENIX_MAP.put("minecraft:flint", new Constituents(Elemenix.TERRIX,24));
        ELEMENIX_MAP.put("minecraft:gravel", new Constituents(Elemenix.TERRIX,24));
        ELEMENIX_MAP.put("minecraft:suspicious_gravel", new Constituents(Elemenix.TERRIX,24));
        ELEMENIX_MAP.put("minecraft:clay_ball", new Constituents(Elemenix.TERRIX,6));
        // Takes its value from Constituents.stone() rather than literal numbers, so stone,
        // deepslate, tuff, basalt, dripstone block, terracotta and the stone tool materials tag
        // all change together when that factory changes.
        ELEMENIX_MAP.put("minecraft:stone", Constituents.stone());
        // A tag key that gets the same factory value as minecraft:stone, so a lookup by either
        // string yields the same amounts.
        ELEMENIX_MAP.put("#minecraft:stone_tool_materials", Constituents.stone());
        ELEMENIX_MAP.put("minecraft:diorite", new Constituents(Elemenix.TERRIX,32));
        ELEMENIX_MAP.put("minecraft:granite", new Constituents(Elemenix.TERRIX,40));
        ELEMENIX_MAP.put("minecraft:andesite", new Constituents(Elemenix.TERRIX,28));
        ELEMENIX_MAP.put("minecraft:deepslate", Constituents.stone());
        ELEMENIX_MAP.put("minecraft:dripstone_block", Constituents.stone());
        ELEMENIX_MAP.put("minecraft:pointed_dripstone", new Constituents(Elemenix.TERRIX,6));
        ELEMENIX_MAP.put("minecraft:tuff", Constituents.stone());
        ELEMENIX_MAP.put("minecraft:calcite", new Constituents(Elemenix.TERRIX,32));
        ELEMENIX_MAP.put("minecraft:obsidian", new Constituents(Elemenix.TERRIX,120));
        ELEMENIX_MAP.put("minecraft:crying_obsidian", new Constituents(0,100, 5, 0,0,32));
        // Netherrack and nether brick share (0,19,0,0,1,0); the nylium, nether gold ore and nether
        // quartz ore entries reuse the 19 and the 1.
        ELEMENIX_MAP.put("minecraft:netherrack", new Constituents(0,19,0,0,1,0));
        ELEMENIX_MAP.put("minecraft:nether_brick", new Constituents(0,19,0,0,1,0));
        ELEMENIX_MAP.put("minecraft:crimson_nylium", new Constituents(4,19,0,0,1,0));
        ELEMENIX_MAP.put("minecraft:warped_nylium", new Constituents(4,19,0,0,1,0));
        ELEMENIX_MAP.put("minecraft:basalt", Constituents.stone());
        ELEMENIX_MAP.put("minecraft:gilded_blackstone", new Constituents(0,24,0,48,0,0));
        ELEMENIX_MAP.put("minecraft:glowstone_dust", new Constituents(0,14,0,0,10,0));
        // Exactly four times glowstone dust: 14 × 4 = 56 and 10 × 4 = 40.
        ELEMENIX_MAP.put("minecraft:glowstone", new Constituents(0,56,0,0,40,0));
        ELEMENIX_MAP.put("minecraft:end_stone", new Constituents(Elemenix.TERRIX,40));
        ELEMENIX_MAP.put("minecraft:terracotta", Constituents.stone());
        // Concrete and concrete powder share identical amounts, so both tags resolve the same way.
        ELEMENIX_MAP.put("#elemenix:concrete", new Constituents(2,16,0,0,0,0));
        ELEMENIX_MAP.put("#elemenix:concrete_powder", new Constituents(2,16,0,0,0,0));
        // Ice and packed ice are both FLUMIX 36; blue ice raises this to 42.
        ELEMENIX_MAP.put("minecraft:ice", new Constituents(Elemenix.FLUMIX,36));
        ELEMENIX_MAP.put("minecraft:packed_ice", new Constituents(Elemenix.FLUMIX,36));
        ELEMENIX_MAP.put("minecraft:blue_ice", new Constituents(Elemenix.FLUMIX,42));
        ELEMENIX_MAP.put("minecraft:snow_block", new Constituents(Elemenix.FLUMIX,32));
        ELEMENIX_MAP.put("minecraft:snowball", new Constituents(Elemenix.FLUMIX,8));
        ELEMENIX_MAP.put("#elemenix:infested_stones", new Constituents(24,24,5,0,0,0));
        //Ores
        ELEMENIX_MAP.put("minecraft:charcoal", new Constituents(82,14,0,0,48,0));
        // Coal's second amount is 38; the two coal ore tags below use 62, which is 38 + 24, the
        // same 24 surcharge that the other ore entries add.
        ELEMENIX_MAP.put("minecraft:coal", new Constituents(58,38,0,0,48,0));
        ELEMENIX_MAP.put("#minecraft:coal_ores", new Constituents(58,62,0,0,48,0));
        // Repeats the value of "#minecraft:coal_ores" under the "c" tag namespace, so both tag
        // spellings resolve alike; keep the pair in step when editing.
        ELEMENIX_MAP.put("#c:ores/coal", new Constituents(58,62,0,0,48,0));
        ELEMENIX_MAP.put("minecraft:iron_ingot", new Constituents(0,9,0,216,0,0));
        // Nine times the ingot: 9 × 9 = 81 for the second amount and 216 × 9 = 1944 for the
        // fourth.
        ELEMENIX_MAP.put("minecraft:iron_block", new Constituents(0,81,0,216*9,0,0));
        // Mirrors minecraft:iron_ingot exactly, so the tag and the item give the same result.
        ELEMENIX_MAP.put("#c:ingots/iron", new Constituents(0,9,0,216,0,0));
        // Nine nuggets add up to one ingot: 1 × 9 = 9 and 24 × 9 = 216.
        ELEMENIX_MAP.put("minecraft:iron_nugget", new Constituents(0,1,0,24,0,0));
        ELEMENIX_MAP.put("minecraft:raw_iron", new Constituents(Elemenix.TERRIX,225));
        // The ore value is the raw item plus 24: 225 + 24 = 249. The same +24 appears for copper
        // (99 + 24 = 123), lapis (18 + 24 = 42), emerald (600 + 24 = 624), redstone (18 + 24 = 42)
        // and diamond (20000 + 24 = 20024).
        ELEMENIX_MAP.put("#minecraft:iron_ores", new Constituents(Elemenix.TERRIX,225+24));
        ELEMENIX_MAP.put("#c:ores/iron", new Constituents(Elemenix.TERRIX,225+24));
        ELEMENIX_MAP.put("minecraft:copper_ingot", new Constituents(0,27,0,72,0,0));
        ELEMENIX_MAP.put("#c:ingots/copper", new Constituents(0,27,0,72,0,0));
        ELEMENIX_MAP.put("minecraft:raw_copper", new Constituents(Elemenix.TERRIX,99));
        // 123 equals raw copper's 99 plus the ore surcharge of 24.
        ELEMENIX_MAP.put("#minecraft:copper_ores", new Constituents(Elemenix.TERRIX,123));
        ELEMENIX_MAP.put("#c:ores/copper", new Constituents(Elemenix.TERRIX,123));
        // Ingot, tag, raw gold and the ore entries all share the amount 432, so changing it in one
        // place leaves the others stale.
        ELEMENIX_MAP.put("minecraft:gold_ingot", new Constituents(Elemenix.METALLIX,432));
        ELEMENIX_MAP.put("#c:ingots/gold", new Constituents(Elemenix.METALLIX,432));
        // Integer division: 432 / 9 = 48 exactly. If 432 changed to a value that 9 does not
        // divide, the remainder would be dropped silently.
        ELEMENIX_MAP.put("minecraft:gold_nugget", new Constituents(Elemenix.METALLIX,432/9));
        ELEMENIX_MAP.put("minecraft:raw_gold", new Constituents(Elemenix.METALLIX,432));
        // Unlike raw gold, the ore uses the six-amount form, putting the 24 surcharge in the
        // second position next to 432.
        ELEMENIX_MAP.put("#minecraft:gold_ores", new Constituents(0,24,0,432,0,0));
        ELEMENIX_MAP.put("#c:ores/gold", new Constituents(0,24,0,432,0,0));
        // Netherrack's (0,19,0,0,1,0) with gold's 432 added in the fourth position.
        ELEMENIX_MAP.put("minecraft:nether_gold_ore", new Constituents(0,19,0,432,1,0));
        ELEMENIX_MAP.put("minecraft:diamond", new Constituents(0,20000,0,0,0,400));
        // 20024 is diamond's 20000 plus the usual ore surcharge of 24.
        ELEMENIX_MAP.put("#minecraft:diamond_ores", new Constituents(0,20024,0,0,0,400));
        ELEMENIX_MAP.put("#c:ores/diamond", new Constituents(0,20024,0,0,0,400));
        ELEMENIX_MAP.put("minecraft:netherite_scrap", new Constituents(0,8000,0,12000,0,900));
        ELEMENIX_MAP.put("minecraft:ancient_debris", new Constituents(0,7500,0,12100,0,900));
        // Four times netherite scrap's 12000 plus four times the gold figure 432 gives 48000 +
        // 1728 = 49728; the last amount 3600 is four times the scrap's 900.
        ELEMENIX_MAP.put("minecraft:netherite_ingot", new Constituents(0,30000,0,49728,0,3600));
        ELEMENIX_MAP.put("minecraft:redstone", new Constituents(0,18,0,0,6,0));
        // 18 + 24 = 42, redstone dust plus the ore surcharge; the fifth amount of 6 is unchanged.
        ELEMENIX_MAP.put("#minecraft:redstone_ores", new Constituents(0,18+24,0,0,6,0));
        ELEMENIX_MAP.put("#c:ores/redstone", new Constituents(0,18+24,0,0,6,0));
        ELEMENIX_MAP.put("minecraft:lapis_lazuli", new Constituents(Elemenix.TERRIX,18));
        ELEMENIX_MAP.put("#minecraft:lapis_ores", new Constituents(Elemenix.TERRIX,24+18));
        ELEMENIX_MAP.put("#c:ores/lapis", new Constituents(Elemenix.TERRIX,24+18));
        ELEMENIX_MAP.put("minecraft:emerald", new Constituents(Elemenix.TERRIX,600));
        ELEMENIX_MAP.put("#minecraft:emerald_ores", new Constituents(Elemenix.TERRIX,624));
        ELEMENIX_MAP.put("#c:ores/emerald", new Constituents(Elemenix.TERRIX,624));
        ELEMENIX_MAP.put("minecraft:amethyst_shard", new Constituents(Elemenix.TERRIX,300));
        // Counted in shards: the cluster is 4 × 300 = 1200, the buds step up from 300 to 600 to
        // 900, and budding amethyst is 2 × 4 × 300 = 2400.
        ELEMENIX_MAP.put("minecraft:amethyst_cluster", new Constituents(Elemenix.TERRIX,4*300));
        ELEMENIX_MAP.put("minecraft:small_amethyst_bud", new Constituents(Elemenix.TERRIX,300));
        ELEMENIX_MAP.put("minecraft:medium_amethyst_bud", new Constituents(Elemenix.TERRIX,2*300));
        ELEMENIX_MAP.put("minecraft:large_amethyst_bud", new Constituents(Elemenix.TERRIX,3*300));
        ELEMENIX_MAP.put("minecraft:budding_amethyst", new Constituents(Elemenix.TERRIX,2*4*300));
        ELEMENIX_MAP.put("minecraft:quartz", new Constituents(Elemenix.TERRIX,8));
        // 18 + 9 = 27, which equals quartz's 8 plus netherrack's 19, with netherrack's fifth
        // amount of 1 kept.
        ELEMENIX_MAP.put("minecraft:nether_quartz_ore", new Constituents(0, 18+9,0,0,1,0));
        ELEMENIX_MAP.put("#elemenix:normal_gems", new Constituents(Elemenix.TERRIX,300));
        // 300 + 24 = 324, the generic gem value plus the ore surcharge.
        ELEMENIX_MAP.put("#elemenix:normal_gem_ores", new Constituents(Elemenix.TERRIX,300+24));
        // Silver ore puts 24 + 300 = 324 in the fourth position, the same sum that the ingot and
        // raw silver tags below write as 300 + 24.
        ELEMENIX_MAP.put("#c:ores/silver", new Constituents(0,36,0,24+300,0,0));
        ELEMENIX_MAP.put("#c:ingots/silver", new Constituents(0,12,0,300+24,0,0));
        ELEMENIX_MAP.put("#c:raw_materials/silver", new Constituents(0,12,0,300+24,0,0));
        ELEMENIX_MAP.put("#c:ores/zinc", new Constituents(Elemenix.TERRIX,225+24));
        // 3 × 69 = 207 for the fourth amount, with 18 in the second.
        ELEMENIX_MAP.put("#c:ingots/zinc", new Constituents(0,18,0,3*69,0,0));
        ELEMENIX_MAP.put("#c:raw_materials/zinc", new Constituents(Elemenix.TERRIX,225));
        ELEMENIX_MAP.put("#c:ores/tin", new Constituents(Elemenix.TERRIX,225+24));
        ELEMENIX_MAP.put("#c:ingots/tin", new Constituents(0,9,0,216,0,0));
        ELEMENIX_MAP.put("#c:raw_materials/tin", new Constituents(Elemenix.TERRIX,225));
        // Titanium ore is 147 + 21 = 168 and raw titanium 135 + 9 = 144, the ingot's 135 plus its
        // 9.
        ELEMENIX_MAP.put("#c:ores/titanium", new Constituents(Elemenix.TERRIX,147+21));
        ELEMENIX_MAP.put("#c:ingots/titanium", new Constituents(0,9,0,135,0,0));
        ELEMENIX_MAP.put("#c:raw_materials/titanium", new Constituents(Elemenix.TERRIX,135+9));
        // 303 + 72 = 375 for lead ore, set apart from the ingot's 333 and raw lead's 351.
        ELEMENIX_MAP.put("#c:ores/lead", new Constituents(Elemenix.TERRIX,303+72));
        ELEMENIX_MAP.put("#c:ingots/lead", new Constituents(0,18,0,333,0,0));
        ELEMENIX_MAP.put("#c:raw_materials/lead", new Constituents(Elemenix.TERRIX,351));
        // 567 + 60 = 627 for the ore and 567 + 36 = 603 for raw tungsten; 567 is the ingot's
        // fourth amount, and 36 is also the ingot's second.
        ELEMENIX_MAP.put("#c:ores/tungsten", new Constituents(Elemenix.TERRIX,567+60));
        ELEMENIX_MAP.put("#c:ingots/tungsten", new Constituents(0,36,0,567,0,0));
        ELEMENIX_MAP.put("#c:raw_materials/tungsten", new Constituents(Elemenix.TERRIX,567+36));
        // 603 + 33 = 636 for the ore and 603 + 9 = 612 for raw osmium, where 9 is the ingot's
        // second amount.
        ELEMENIX_MAP.put("#c:ores/osmium", new Constituents(Elemenix.TERRIX, 603 + 33));
        ELEMENIX_MAP.put("#c:ingots/osmium", new Constituents(0,9,0, 603, 0, 0));
        ELEMENIX_MAP.put("#c:raw_materials/osmium", new Constituents(Elemenix.TERRIX, 603 + 9));
        ELEMENIX_MAP.put("#c:ingots/uranium", new Constituents(0,36,0, 567, 126, 0));
        // Raw uranium keeps the ingot's fifth amount of 126; the ore's 627 is 603 + 24.
        ELEMENIX_MAP.put("#c:raw_materials/uranium", new Constituents(0, 603, 0, 0, 126, 0));
        ELEMENIX_MAP.put("#c:ores/uranium", new Constituents(0, 627, 0, 0, 126, 0));
        ELEMENIX_MAP.put("#c:ores/plutonium", new Constituents(0, 46,0, 642, 0, 0));
        // 17 × 36 = 612; raw plutonium below adds the ingot's 22 to give 634 as TERRIX.
        ELEMENIX_MAP.put("#c:ingots/plutonium", new Constituents(0, 22,0, 17*36, 0, 0));
        ELEMENIX_MAP.put("#c:raw_materials/plutonium", new Constituents(Elemenix.TERRIX, 612 + 22));
        ELEMENIX_MAP.put("#c:ores/platinum", new Constituents(0, 24,0, 23*27, 0, 0));
        // 23 × 27 = 621, the same as the fourth amount of the platinum ore tag above, which adds
        // 24 in the second position.
        ELEMENIX_MAP.put("#c:ingots/platinum", new Constituents(Elemenix.METALLIX, 23*27));
        ELEMENIX_MAP.put("#c:raw_materials/platinum", new Constituents(Elemenix.METALLIX, 23*27));
        ELEMENIX_MAP.put("#c:ores/cobalt", new Constituents(Elemenix.TERRIX,357));
        ELEMENIX_MAP.put("#c:ingots/cobalt", new Constituents(0,18,0,315,0,0));
        ELEMENIX_MAP.put("#c:raw_materials/cobalt", new Constituents(Elemenix.TERRIX,333));
        // Meteorite ore is 279 + 51 = 330 and raw meteorite 279 + 27 = 306, the ingot's 279 plus
        // its second amount of 27.
        ELEMENIX_MAP.put("#c:ores/meteorite", new Constituents(Elemenix.TERRIX,279+51));
        ELEMENIX_MAP.put("#c:ingots/meteorite", new Constituents(0,27,0,279,0,0));
        ELEMENIX_MAP.put("#c:raw_materials/meteorite", new Constituents(Elemenix.TERRIX,279+27));
        //Vegetatives
        ELEMENIX_MAP.put("#minecraft:planks", new Constituents(Elemenix.ORGANIX, 24));
        // 24 × 4 = 96, four times the planks value; a stick at 12 is half of one plank.
        ELEMENIX_MAP.put("#minecraft:logs", new Constituents(Elemenix.ORGANIX,24*4));
        ELEMENIX_MAP.put("minecraft:stick", new Constituents(Elemenix.ORGANIX,12));
        ELEMENIX_MAP.put("minecraft:bamboo", new Constituents(Elemenix.ORGANIX,6));
        // 54 is nine times bamboo's 6.
        ELEMENIX_MAP.put("minecraft:stripped_bamboo_block", new Constituents(Elemenix.ORGANIX,54));
        ELEMENIX_MAP.put("minecraft:mangrove_roots", new Constituents(Elemenix.ORGANIX,18));
        ELEMENIX_MAP.put("minecraft:hanging_roots", new Constituents(Elemenix.ORGANIX,6));
        ELEMENIX_MAP.put("#minecraft:saplings", new Constituents(64,0,24,0,0,0));
        ELEMENIX_MAP.put("minecraft:carrot", new Constituents(20,0,12,0,0,0));
        ELEMENIX_MAP.put("minecraft:potato", new Constituents(24,0,8,0,0,0));
        ELEMENIX_MAP.put("minecraft:poisonous_potato", new Constituents(24,0,8,0,0,0));
        ELEMENIX_MAP.put("minecraft:beetroot", new Constituents(20,0,12,0,0,0));
        ELEMENIX_MAP.put("minecraft:wheat", new Constituents(Elemenix.ORGANIX,24));
        ELEMENIX_MAP.put("minecraft:pumpkin", new Constituents(72,0,68,0,0,0));
        ELEMENIX_MAP.put("minecraft:melon", new Constituents(72,0,108,0,0,0));
        ELEMENIX_MAP.put("minecraft:sugar_cane", new Constituents(20,0,12,0,0,0));
        ELEMENIX_MAP.put("minecraft:apple", new Constituents(32,0,15,0,0,0));
        ELEMENIX_MAP.put("minecraft:cocoa_beans", new Constituents(18,0,6,0,0,0));
        ELEMENIX_MAP.put("minecraft:sweet_berries", new Constituents(8,0,6,0,0,0));
        ELEMENIX_MAP.put("minecraft:glow_berries", new Constituents(8,0,4,0,2,0));
        ELEMENIX_MAP.put("#minecraft:chicken_food", new Constituents(Elemenix.ORGANIX, 4));
        ELEMENIX_MAP.put("#minecraft:parrot_food", new Constituents(Elemenix.ORGANIX, 4));
        ELEMENIX_MAP.put("minecraft:red_mushroom", new Constituents(18,0,6,0,0,0));
        ELEMENIX_MAP.put("minecraft:brown_mushroom", new Constituents(18,0,6,0,0,0));
        // The mushroom blocks and the stem are twice a single mushroom: 36 and 12.
        ELEMENIX_MAP.put("minecraft:red_mushroom_block", new Constituents(18 * 2,0,6 * 2,0,0,0));
        ELEMENIX_MAP.put("minecraft:brown_mushroom_block", new Constituents(18 * 2,0,6 * 2,0,0,0));
        ELEMENIX_MAP.put("minecraft:mushroom_stem", new Constituents(18 * 2,0,6 * 2,0,0,0));
        ELEMENIX_MAP.put("minecraft:crimson_fungus", new Constituents(64,0,24,0,0,0));
        ELEMENIX_MAP.put("minecraft:warped_fungus", new Constituents(64,0,24,0,0,0));
        // The small flowers tag and wildflowers share Constituents.flower(); the big flowers tag
        // uses flowerLarge() instead.
        ELEMENIX_MAP.put("#minecraft:small_flowers", Constituents.flower());
        ELEMENIX_MAP.put("minecraft:wildflowers", Constituents.flower());
        ELEMENIX_MAP.put("#elemenix:big_flowers", Constituents.flowerLarge());
        ELEMENIX_MAP.put("minecraft:bush", new Constituents(8,0,4,0,0,0));
        ELEMENIX_MAP.put("minecraft:firefly_bush", new Constituents(12,0,5,0,4,0));
        ELEMENIX_MAP.put("minecraft:pink_petals", new Constituents(18,0,2,0,0,0));
        ELEMENIX_MAP.put("minecraft:wither_rose", new Constituents(18,0,5,0,0,5));
        ELEMENIX_MAP.put("minecraft:spore_blossom", new Constituents(56,0,24,0,0,0));
        // grassVineLeaves() is shared by short grass, fern, the leaves tag, the vines and nether
        // sprouts, while tall grass and large fern use literal values.
        ELEMENIX_MAP.put("minecraft:short_grass", Constituents.grassVineLeaves());
        ELEMENIX_MAP.put("minecraft:tall_grass", new Constituents(12,0,4,0,0,0));
        ELEMENIX_MAP.put("minecraft:fern", Constituents.grassVineLeaves());
        ELEMENIX_MAP.put("minecraft:large_fern", new Constituents(12,0,4,0,0,0));
        ELEMENIX_MAP.put("#minecraft:leaves", Constituents.grassVineLeaves());
        ELEMENIX_MAP.put("minecraft:lily_pad", new Constituents(18,0,10,0,0,0));
        ELEMENIX_MAP.put("minecraft:cactus", new Constituents(18,0,10,0,0,0));
        ELEMENIX_MAP.put("minecraft:glow_lichen", new Constituents(6,0,2,0,2,0));
        ELEMENIX_MAP.put("minecraft:dead_bush", new Constituents(Elemenix.ORGANIX,12));
        // Seagrass and kelp share one factory value, so they always match.
        ELEMENIX_MAP.put("minecraft:seagrass", Constituents.seagrass());
        ELEMENIX_MAP.put("minecraft:kelp", Constituents.seagrass());
        ELEMENIX_MAP.put("minecraft:sea_pickle", new Constituents(18,0,12,0,5,0));
        ELEMENIX_MAP.put("minecraft:big_dripleaf", new Constituents(36,0,10,0,0,0));
        ELEMENIX_MAP.put("minecraft:small_dripleaf", new Constituents(18,0,10,0,0,0));
        ELEMENIX_MAP.put("minecraft:moss_block", new Constituents(6,0,6,0,0,0));
        ELEMENIX_MAP.put("minecraft:moss_carpet", new Constituents(4,0,4,0,0,0));
        ELEMENIX_MAP.put("minecraft:vine", Constituents.grassVineLeaves());
        ELEMENIX_MAP.put("minecraft:weeping_vines", Constituents.grassVineLeaves());
        ELEMENIX_MAP.put("minecraft:twisting_vines", Constituents.grassVineLeaves());
        ELEMENIX_MAP.put("minecraft:nether_sprouts", Constituents.grassVineLeaves());
        ELEMENIX_MAP.put("minecraft:crimson_roots", new Constituents(18,0,2,0,4,0));
        ELEMENIX_MAP.put("minecraft:warped_roots", new Constituents(18,0,2,0,4,0));
        ELEMENIX_MAP.put("minecraft:nether_wart", new Constituents(15,0,3,0,2,1));
        // Twice nether wart plus 4: the third amount is 3 × 2 + 4 = 10 and the fifth is 2 × 2 + 4
        // = 8. The warped block copies it.
        ELEMENIX_MAP.put("minecraft:nether_wart_block", new Constituents(32,0,3*2+4,0,2*2+4,2));
        ELEMENIX_MAP.put("minecraft:warped_wart_block", new Constituents(32,0,3*2+4,0,2*2+4,2));
        ELEMENIX_MAP.put("minecraft:shroomlight", new Constituents(24,0,5,0,40,0));
        ELEMENIX_MAP.put("minecraft:chorus_fruit", new Constituents(32,0,3,0,0,6));
        // The sum of chorus fruit and chorus plant: 32 + 13 = 45, 3 + 2 = 5 and 6 + 4 = 10.
        ELEMENIX_MAP.put("minecraft:chorus_flower", new Constituents(32+13,0,5,0,0,10));
        ELEMENIX_MAP.put("minecraft:chorus_plant", new Constituents(13,0,2,0,0,4));
        ELEMENIX_MAP.put("minecraft:pale_moss_block", new Constituents(6,0,6,0,0,0));
        ELEMENIX_MAP.put("minecraft:pale_hanging_moss", new Constituents(6,0,3,0,0,0));
        ELEMENIX_MAP.put("minecraft:closed_eyeblossom", new Constituents(18,0,8,0,0,2));
        ELEMENIX_MAP.put("minecraft:open_eyeblossom", new Constituents(18,0,8,0,0,2));
        //Materials
        ELEMENIX_MAP.put("minecraft:white_wool", new Constituents(Elemenix.ORGANIX,96));
        // 96 + 18 = 114, white wool plus the 18 that the "#c:dyes" entry gives.
        ELEMENIX_MAP.put("#elemenix:dyed_wools", new Constituents(Elemenix.ORGANIX,96+18));
        ELEMENIX_MAP.put("minecraft:leather", new Constituents(Elemenix.ORGANIX,32));
        ELEMENIX_MAP.put("minecraft:rabbit_hide", new Constituents(Elemenix.ORGANIX,8));
        ELEMENIX_MAP.put("minecraft:rabbit_foot", new Constituents(64,12,12,0,0,10));
        ELEMENIX_MAP.put("minecraft:feather", new Constituents(Elemenix.ORGANIX,24));
        ELEMENIX_MAP.put("minecraft:egg", new Constituents(6,8,6,0,0,0));
        ELEMENIX_MAP.put("minecraft:brown_egg", new Constituents(6,8,6,0,0,0));
        ELEMENIX_MAP.put("minecraft:blue_egg", new Constituents(6,8,6,0,0,0));
        ELEMENIX_MAP.put("minecraft:turtle_egg", new Constituents(16*2,16,12,0,0,0));
        ELEMENIX_MAP.put("minecraft:sniffer_egg", new Constituents(6*6+34,16*2,12*2,0,0,0));
        ELEMENIX_MAP.put("minecraft:ink_sac", new Constituents(24,4,4,0,0,0));
        ELEMENIX_MAP.put("minecraft:glow_ink_sac", new Constituents(24,8,4,0,6,0));
        ELEMENIX_MAP.put("minecraft:honeycomb", new Constituents(Elemenix.ORGANIX,60));
        ELEMENIX_MAP.put("minecraft:bee_nest", new Constituents(Elemenix.ORGANIX,240));
        ELEMENIX_MAP.put("minecraft:goat_horn", new Constituents(10,80,0,0,0,2));
        ELEMENIX_MAP.put("minecraft:turtle_scute", new Constituents(160,0,0,0,0,20));
        // 160 / 5 = 32 exactly, a fifth of the turtle scute's first amount.
        ELEMENIX_MAP.put("minecraft:armadillo_scute", new Constituents(160/5,0,0,0,0,0));
        ELEMENIX_MAP.put("#elemenix:froglights", new Constituents(16+16,16,0,0,12,0));
        ELEMENIX_MAP.put("minecraft:frogspawn", new Constituents(70,0,40,0,0,0));
        ELEMENIX_MAP.put("#elemenix:corals", new Constituents(18,8,8,0,0,0));
        ELEMENIX_MAP.put("#elemenix:dead_corals", new Constituents(18,8,0,0,0,0));
        // Coral blocks double the coral amounts to (36,16,16); the dead variants keep the doubling
        // but set the third amount to zero.
        ELEMENIX_MAP.put("#elemenix:coral_blocks", new Constituents(18*2,8*2,8*2,0,0,0));
        ELEMENIX_MAP.put("#elemenix:dead_coral_blocks", new Constituents(18*2,8*2,0,0,0,0));
        //Mobfruits
        ELEMENIX_MAP.put("minecraft:rotten_flesh", new Constituents(18,0,2,0,0,0));
        ELEMENIX_MAP.put("minecraft:bone", new Constituents(6,24,0,0,0,0));
        ELEMENIX_MAP.put("minecraft:bone_meal", new Constituents(2,8,0,0,0,0));
        ELEMENIX_MAP.put("minecraft:string", new Constituents(Elemenix.ORGANIX, 24));
        // 48 − 12 = 36 ORGANIX.
        ELEMENIX_MAP.put("minecraft:cobweb", new Constituents(Elemenix.ORGANIX,48-12));
        ELEMENIX_MAP.put("minecraft:spider_eye", new Constituents(24+8,0,8,0,0,1));
        ELEMENIX_MAP.put("minecraft:gunpowder", new Constituents(0,24,0,0,8,0));
        ELEMENIX_MAP.put("minecraft:slime_ball", new Constituents(35,0,10,0,0,2));
        ELEMENIX_MAP.put("minecraft:phantom_membrane", new Constituents(35,0,0,0,0,8));
        // 80 + 48 = 128 in the second position.
        ELEMENIX_MAP.put("minecraft:nautilus_shell", new Constituents(0,80+48,0,0,0,5));
        ELEMENIX_MAP.put("minecraft:prismarine_crystals", new Constituents(0,10,0,0,6,0));
        ELEMENIX_MAP.put("minecraft:prismarine_shard", new Constituents(0,12,0,0,0,0));
        // 48 + 12 + 72 = 132 for the first amount, with 120 in the third.
        ELEMENIX_MAP.put("minecraft:wet_sponge", new Constituents(48+12+72,0,120,0,0,0));
        ELEMENIX_MAP.put("minecraft:totem_of_undying", new Constituents(0,320,0,1024,0,100));
        //Monksordium
        ELEMENIX_MAP.put("minecraft:blaze_rod", new Constituents(Elemenix.ENERGIX,72));
        ELEMENIX_MAP.put("minecraft:breeze_rod", new Constituents(Elemenix.FLUMIX,72));
        ELEMENIX_MAP.put("minecraft:ghast_tear", new Constituents(24,0,120,0,0,200));
        ELEMENIX_MAP.put("minecraft:magma_cream", new Constituents(0,12,0,0,30,2));
        ELEMENIX_MAP.put("minecraft:ender_pearl", new Constituents(0,20,0,0,0,160));
        ELEMENIX_MAP.put("minecraft:shulker_shell", new Constituents(0,128,0,0,0,20));
        ELEMENIX_MAP.put("minecraft:nether_star", new Constituents(0,5120,0,0,20240,4096));
        //Heads
        ELEMENIX_MAP.put("minecraft:dragon_egg", new Constituents(1280,1024,1280,0,14400,14400));
        ELEMENIX_MAP.put("minecraft:skeleton_skull", new Constituents(0,360,0,0,0,10));
        // 10 × 5 = 50 for the fifth amount.
        ELEMENIX_MAP.put("minecraft:wither_skeleton_skull", new Constituents(0,400,0,0,10*5,400));
        ELEMENIX_MAP.put("minecraft:creeper_head", new Constituents(280,80,10,0,30,500));
        ELEMENIX_MAP.put("minecraft:zombie_head", new Constituents(280,80,0,0,0,500));
        ELEMENIX_MAP.put("minecraft:player_head", new Constituents(280,80,10,0,0,500));
        ELEMENIX_MAP.put("minecraft:piglin_head", new Constituents(300,80,10,0,0,500));
        // 1280 × 2 + 640 = 3200 for the first amount and 1500 × 2 = 3000 for the fifth.
        ELEMENIX_MAP.put("minecraft:dragon_head", new Constituents(1280*2 + 640,1000,800,0,1500*2,2000));
        //Miscellaneous
        ELEMENIX_MAP.put("minecraft:resin_clump", new Constituents(Elemenix.ORGANIX,8));
        ELEMENIX_MAP.put("minecraft:short_dry_grass", new Constituents(Elemenix.ORGANIX,6));
        ELEMENIX_MAP.put("minecraft:tall_dry_grass", new Constituents(Elemenix.ORGANIX,6));
        ELEMENIX_MAP.put("minecraft:cactus_flower", new Constituents(56,0,24,0,0,0));
        //Meats
        ELEMENIX_MAP.put("minecraft:chicken", Constituents.rawMeat(6,2));
        ELEMENIX_MAP.put("minecraft:mutton", Constituents.rawMeat(6,2));
        ELEMENIX_MAP.put("minecraft:beef", Constituents.rawMeat(8));
        ELEMENIX_MAP.put("minecraft:porkchop", Constituents.rawMeat(8));
        ELEMENIX_MAP.put("minecraft:rabbit", Constituents.rawMeat(5,3));
        //Fishes
        ELEMENIX_MAP.put("minecraft:cod", Constituents.rawFish(5));
        ELEMENIX_MAP.put("minecraft:salmon", Constituents.rawFish(6));
        ELEMENIX_MAP.put("minecraft:tropical_fish", new Constituents(20,2,12,0,0,0));
        ELEMENIX_MAP.put("minecraft:pufferfish", new Constituents(20+10,3,10,0,0,5));
        //Ingredients
        ELEMENIX_MAP.put("minecraft:sugar", new Constituents(Elemenix.ORGANIX,20));
        ELEMENIX_MAP.put("minecraft:dried_kelp", new Constituents(6,0,0,0,6,0));
        ELEMENIX_MAP.put("minecraft:torch", new Constituents(17,0,0,0,12,0));
        ELEMENIX_MAP.put("minecraft:paper", new Constituents(Elemenix.ORGANIX,20));
        //Dyes
        ELEMENIX_MAP.put("#c:dyes", new Constituents(Elemenix.ORGANIX,18));
        //Beds
        ELEMENIX_MAP.put("#elemenix:dyed_beds", new Constituents(Elemenix.ORGANIX,414));
        //Shulker Boxes
        ELEMENIX_MAP.put("#elemenix:dyed_shulker_boxes", new Constituents(128+64+18,256,0,0,0,40));
        //Saddle, Name Tag
        ELEMENIX_MAP.put("minecraft:saddle", new Constituents(96,9,0,216,0,0));
        ELEMENIX_MAP.put("minecraft:name_tag", new Constituents(360,0,0,0,0,80));
        //Chainmail
        ELEMENIX_MAP.put("minecraft:chainmail_helmet", new Constituents(0,36,0,864,0,0));
        ELEMENIX_MAP.put("minecraft:chainmail_chestplate", new Constituents(0,58,0,1382,0,0));
        ELEMENIX_MAP.put("minecraft:chainmail_leggings", new Constituents(0,50,0,1210,0,0));
        ELEMENIX_MAP.put("minecraft:chainmail_boots", new Constituents(0,29,0,691,0,0));
        //Ocean's Core
        ELEMENIX_MAP.put("minecraft:heart_of_the_sea", new Constituents(0,0,10000,0,120,100));
        //Heavy Core
        ELEMENIX_MAP.put("minecraft:heavy_core", new Constituents(0,20,0,2000*16,0,400));
        //Trident
        ELEMENIX_MAP.put("minecraft:trident", new Constituents(0,500,0,25000,0,1020));
        //Sculk
        ELEMENIX_MAP.put("minecraft:sculk", new Constituents(0,0,0,0,2,4));
        ELEMENIX_MAP.put("minecraft:sculk_vein", new Constituents(0,0,0,0,1,1));
        ELEMENIX_MAP.put("minecraft:sculk_catalyst", new Constituents(0,12,0,0,8,20));
        ELEMENIX_MAP.put("minecraft:sculk_sensor", new Constituents(12,0,0,0,10,10));
        ELEMENIX_MAP.put("minecraft:sculk_shrieker", new Constituents(0,12,32,0,15,30));
        ELEMENIX_MAP.put("minecraft:echo_shard", new Constituents(0,5,0,0,5,8));
        //Pottery Sherd, Decorated Pot
        ELEMENIX_MAP.put("#minecraft:decorated_pot_sherds", new Constituents(0, 6, 0, 0, 0, 12));
        //Elytras
        ELEMENIX_MAP.put("minecraft:elytra", new Constituents(5250,0,0,0,0,3200));
        //Bell, Trial Keys
        ELEMENIX_MAP.put("minecraft:bell", new Constituents(64, 0, 0, 48 * 9, 0, 0));
        ELEMENIX_MAP.put("minecraft:trial_key", new Constituents(0, 0, 0, 240, 0, 40));
        // 240 × 3 = 720 and 200 × 4 = 800, set against the plain trial key's 240 and 40.
        ELEMENIX_MAP.put("minecraft:ominous_trial_key", new Constituents(0, 0, 0, 240 * 3, 0, 200* 4));
        //Music Discs
        ELEMENIX_MAP.put("#elemenix:vinyl_discs", new Constituents(550, 0, 0, 0, 0, 300));
        // Has the same amounts as the vinyl discs tag, so both tag spellings agree; the discs
        // listed below by plain id have their own values.
        ELEMENIX_MAP.put("#c:music_discs", new Constituents(550, 0, 0, 0, 0, 300));
        ELEMENIX_MAP.put("minecraft:music_disc_pigstep", new Constituents(0, 550, 0, 0, 5, 300));
        ELEMENIX_MAP.put("minecraft:music_disc_relic", new Constituents(0, 550, 0, 0, 0, 300));
        ELEMENIX_MAP.put("minecraft:music_disc_creator", new Constituents(0, 550, 0, 0, 0, 300));
        // 500 − 450 = 50 for the second amount, alongside 500 in the fourth.
        ELEMENIX_MAP.put("minecraft:music_disc_creator_music_box", new Constituents(0, 500 - 450, 0, 500, 0, 300));
        ELEMENIX_MAP.put("minecraft:music_disc_precipice", new Constituents(225, 225, 0, 0, 0, 300));
        //Banner Patterns
        ELEMENIX_MAP.put("minecraft:globe_banner_pattern", new Constituents(200, 30, 70, 0, 0, 50));
        ELEMENIX_MAP.put("minecraft:piglin_banner_pattern", new Constituents(200, 0, 0, 0, 50, 50));
        ELEMENIX_MAP.put("minecraft:flow_banner_pattern", new Constituents(200, 0, 120, 0, 0, 50));
        ELEMENIX_MAP.put("minecraft:guster_banner_pattern", new Constituents(200, 0, 120, 0, 0, 50));
        //Bundles
        ELEMENIX_MAP.put("#minecraft:bundles", new Constituents(Elemenix.ORGANIX, 56));
        //Miscellaneous Last
        ELEMENIX_MAP.put("minecraft:air", new Constituents(true));
    }

    /**
     * A read-only view of the table; BaseResolver reads it as its lowest layer.
     */
    public static Map<String, Constituents> getMappings()
    {
        // Wraps the live map on each call without copying it: writes through the result throw
        // UnsupportedOperationException, but changes made directly to ELEMENIX_MAP still show
        // through it.
        return Collections.unmodifiableMap(ELEMENIX_MAP);
    }
}
