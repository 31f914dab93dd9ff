// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;

/** The blocks the project and the host's terrain use, by id for /setblock. */
public final class Blocks {
    private static final Map<String, Block> BY_ID = new LinkedHashMap<>();

    private Blocks() {}

    private static Block solid(String id) { return add(new Block(id, false, true, true, true, 0)); }

    private static Block add(Block b) { BY_ID.put(b.id(), b); return b; }

    public static final Block AIR = add(new Block("air", true, false, false, false, 0));
    public static final Block TORCH = add(new Block("torch", false, false, false, false, 14));
    public static final Block WALL_TORCH = add(new Block("wall_torch", false, false, false, false, 14));
    public static final Block LANTERN = add(new Block("lantern", false, false, true, false, 15));
    /** STONE */ public static final Block f_50069_ = solid("stone");
    /** COBBLESTONE */ public static final Block f_50652_ = solid("cobblestone");
    /** DEEPSLATE */ public static final Block f_152550_ = solid("deepslate");
    /** ANDESITE */ public static final Block f_50334_ = solid("andesite");
    /** DIORITE */ public static final Block f_50228_ = solid("diorite");
    /** GRANITE */ public static final Block f_50122_ = solid("granite");
    /** TUFF */ public static final Block f_152496_ = solid("tuff");
    /** DIRT */ public static final Block f_50493_ = solid("dirt");
    /** GRASS_BLOCK */ public static final Block f_50440_ = solid("grass_block");
    /** COARSE_DIRT */ public static final Block f_50546_ = solid("coarse_dirt");
    /** GRAVEL */ public static final Block f_49994_ = solid("gravel");
    /** SAND */ public static final Block f_49992_ = solid("sand");
    /** BEDROCK */ public static final Block f_50752_ = solid("bedrock");
    /** BARRIER */ public static final Block f_50375_ = add(new Block("barrier", false, true, true, false, 0));
    /** GLASS */ public static final Block f_50058_ = add(new Block("glass", false, true, true, false, 0));
    /** GLASS_PANE */ public static final Block f_50185_ = add(new Block("glass_pane", false, false, true, false, 0));

    /** The block with this id ("glass" or "minecraft:glass"), or null. */
    public static Block byId(String id) { return BY_ID.get(id.contains(":") ? id : "minecraft:" + id); }
}
