// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.HostOutput;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A world: flat terrain (bedrock at MIN_Y, stone, three layers of dirt, grass at SURFACE - 1, air
 * above) with the blocks set over it, the entities in it, its time and weather.
 */
public abstract class Level {
    public static final int MIN_Y = -64, SURFACE = 64, MAX_Y = 320;
    /** random */ public final RandomSource f_46441_;
    /** isClientSide */ public final boolean f_46443_;
    private final MinecraftServer server;
    private final Map<BlockPos, BlockState> changed = new HashMap<>();
    /** The set blocks that give off light, with their light. */
    private final Map<BlockPos, Integer> lights = new HashMap<>();
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final DamageSources damageSources = new DamageSources();
    private long gameTime, dayTime = 1000;
    private boolean raining;
    private int weatherTime = 12000;
    /** Set while entities are reloaded, which shows one line an entity instead of its removal and addition. */
    private boolean reloading;

    protected Level(MinecraftServer server, long seed, boolean clientSide) {
        this.server = server;
        this.f_46443_ = clientSide;
        this.f_46441_ = new RandomSource(seed);
    }

    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.fromNamespaceAndPath("minecraft", "overworld"));

    public ResourceKey<Level> dimension() { return OVERWORLD; }
    public boolean isClientSide() { return f_46443_; }
    public MinecraftServer getServer() { return server; }
    public DamageSources damageSources() { return damageSources; }
    public long getGameTime() { return gameTime; }
    public long getDayTime() { return dayTime; }
    public void setDayTime(long time) { dayTime = time; }
    public boolean isNight() { long t = dayTime % 24000; return t >= 13000 && t <= 23000; }

    // ---- blocks ----

    public BlockState getBlockState(BlockPos p) {
        BlockState set = changed.get(p);
        if (set != null) return set;
        int y = p.getY();
        Block b = y < MIN_Y || y >= SURFACE ? Blocks.AIR : y == MIN_Y ? Blocks.f_50752_
                : y < SURFACE - 4 ? Blocks.f_50069_ : y < SURFACE - 1 ? Blocks.f_50493_ : Blocks.f_50440_;
        return b.defaultBlockState();
    }

    public boolean setBlock(BlockPos p, BlockState state) {
        changed.put(p, state);
        if (state.getBlock().lightEmission() > 0) lights.put(p, state.getBlock().lightEmission());
        else lights.remove(p);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos p, BlockState state) {
        HostOutput.show("[block] " + p + " " + getBlockState(p) + " becomes " + state);
        return setBlock(p, state);
    }

    /** The y above the topmost block with collision in the column. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        int top = SURFACE - 1;
        for (BlockPos p : changed.keySet()) if (p.getX() == x && p.getZ() == z) top = Math.max(top, p.getY());
        for (int y = top; y >= MIN_Y; y--)
            if (getBlockState(new BlockPos(x, y, z)).getBlock().hasCollision()) return y + 1;
        return MIN_Y;
    }

    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos p) { return new BlockPos(p.getX(), getHeight(type, p.getX(), p.getZ()), p.getZ()); }

    public boolean canSeeSky(BlockPos p) { return p.getY() >= getHeight(Heightmap.Types.MOTION_BLOCKING, p.getX(), p.getZ()); }

    /** Sky light is 15 under open sky and 0 elsewhere; block light falls by one per block from torches and lanterns. */
    public int getBrightness(LightLayer layer, BlockPos p) {
        if (layer == LightLayer.SKY) return canSeeSky(p) ? 15 : 0;
        int light = 0;
        for (Map.Entry<BlockPos, Integer> e : lights.entrySet()) {
            BlockPos s = e.getKey();
            int d = Math.abs(s.getX() - p.getX()) + Math.abs(s.getY() - p.getY()) + Math.abs(s.getZ() - p.getZ());
            light = Math.max(light, e.getValue() - d);
        }
        return light;
    }

    /** How far the night dims sky light. */
    public int getSkyDarken() { return isNight() ? 11 : 0; }

    /** The first block with collision on the ray, or a miss at its end. */
    public BlockHitResult clip(ClipContext c) {
        Vec3 d = c.to().subtract(c.from());
        double len = d.length();
        for (double t = 0; t <= len; t += 0.05) {
            Vec3 at = c.from().add(d.scale(t / len));
            BlockPos p = BlockPos.containing(at.x, at.y, at.z);
            if (getBlockState(p).getBlock().hasCollision()) return new BlockHitResult(HitResult.Type.BLOCK, at);
        }
        return new BlockHitResult(HitResult.Type.MISS, c.to());
    }

    // ---- entities ----

    public List<ServerPlayer> players() {
        List<ServerPlayer> list = new ArrayList<>();
        for (ServerPlayer p : server.getPlayerList().getPlayers()) if (p.level() == this) list.add(p);
        return list;
    }

    /** The nearest living player that is not a spectator, within the distance. */
    public Player getNearestPlayer(Entity from, double distance) {
        Player best = null;
        for (ServerPlayer p : players()) {
            double d = p.distanceToSqr(from);
            if (!p.isDeadOrDying() && !p.isSpectator() && d <= distance * distance && (best == null || d < best.distanceToSqr(from))) best = p;
        }
        return best;
    }

    public boolean addFreshEntity(Entity e) {
        entities.put(e.getUUID(), e);
        String name = e.getName().getString();
        if (!reloading) HostOutput.show("[entity+] " + e.getType().id() + (name.equals(e.getType().id()) ? "" : " (" + name + ")") + " at " + e.position());
        return true;
    }

    /** Called by Entity.discard. */
    public void removeEntity(Entity e) {
        if (entities.remove(e.getUUID()) != null && !reloading)
            HostOutput.show("[entity-] " + e.getType().id() + " at " + e.position());
    }

    public Entity getEntity(UUID id) { return entities.get(id); }

    public List<Entity> getAllEntities() { return new ArrayList<>(entities.values()); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> list = new ArrayList<>();
        for (Entity e : entities.values())
            if (type.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) list.add(type.cast(e));
        return list;
    }

    /**
     * Each entity is saved with saveWithoutId, removed, and made again by its type from the tag, as
     * when an area is unloaded and loaded: one line an entity. Items, which their type does not
     * make, stay as they are; players are not among the entities.
     */
    public void reloadEntities() {
        for (Entity e : getAllEntities()) {
            Entity again = e.getType().create(this);
            if (again == null) continue;
            CompoundTag tag = e.saveWithoutId(new CompoundTag());
            HostOutput.show("[reload] " + e.getType().id() + " at " + e.position() + " " + tag);
            reloading = true;
            e.discard();
            again.load(tag);
            addFreshEntity(again);
            reloading = false;
        }
    }

    /** Plays a sound at the block; the host prints it as every player near it hears it. */
    public void playSound(Player except, BlockPos p, SoundEvent sound, SoundSource source, float volume, float pitch) {
        HostOutput.show(String.format(java.util.Locale.ROOT, "[sound] %s at %s (%s) volume %.2f pitch %.2f",
                sound.id(), p, source.name().toLowerCase(java.util.Locale.ROOT), volume, pitch));
    }

    /** One tick of time, weather and every entity. */
    public void tick() {
        gameTime++;
        dayTime++;
        if (--weatherTime <= 0) {
            raining = !raining;
            weatherTime = raining ? 12000 + f_46441_.m_188503_(12000) : 12000 + f_46441_.m_188503_(168000);
            HostOutput.show(raining ? "[weather] rain starts" : "[weather] rain stops");
        }
        for (Entity e : getAllEntities()) if (!e.isRemoved()) e.m_8119_();
    }

    /** Clear weather, and the cycle starts over. */
    public void resetWeatherCycle() {
        if (raining) HostOutput.show("[weather] rain stops");
        raining = false;
        weatherTime = 12000 + f_46441_.m_188503_(168000);
    }

    /** getBlockState */ public BlockState m_8055_(BlockPos p) { return getBlockState(p); }
    /** destroyBlock */
    public boolean m_46961_(BlockPos p, boolean drop) {
        BlockState old = getBlockState(p);
        if (old.isAir()) return false;
        setBlock(p, Blocks.AIR.defaultBlockState());
        HostOutput.show("[block] " + p + " " + old + " broken");
        return true;
    }
    /** getHeight */ public int m_6924_(Heightmap.Types type, int x, int z) { return getHeight(type, x, z); }
    /** canSeeSky */ public boolean m_45527_(BlockPos p) { return canSeeSky(p); }
    /** getMaxLocalRawBrightness */
    public int m_46803_(BlockPos p) { return Math.max(getBrightness(LightLayer.SKY, p) - getSkyDarken(), getBrightness(LightLayer.BLOCK, p)); }
    /** clip */ public BlockHitResult m_45547_(ClipContext c) { return clip(c); }
    /** getNearestPlayer */ public Player m_45930_(Entity from, double distance) { return getNearestPlayer(from, distance); }
    /** addFreshEntity */ public boolean m_7967_(Entity e) { return addFreshEntity(e); }
    /** playSound */ public void m_5594_(Player except, BlockPos p, SoundEvent s, SoundSource src, float v, float pitch) { playSound(except, p, s, src, v, pitch); }
    /** getServer */ public MinecraftServer m_7654_() { return getServer(); }
}
