/*
 * Runs a hostile custom mob that hunts players on a Fabric server, along with a sanity meter, fake
 * creeper hallucinations and admin commands. The server tick handler drives all of it. Every tick
 * it counts down respawn re-hunts, every 20 ticks it ages hallucinations, and on each spawn-check
 * interval it updates each player's sanity and may call spawnFor. Per-player state lives in static
 * maps keyed by UUID and is read together with the static config, which onInitialize must load
 * before any tick, join or command handler runs.
 */
package com.lornetec;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static net.minecraft.commands.Commands.argument;
import static net.minecraft.commands.Commands.literal;

public final class StalkerMod implements ModInitializer {
   public static final String MOD_ID = "stalker";
   public static final String VERSION = "3.1.0";
   public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
   /**
    * Registered while the class loads, because this static initializer calls registerStalker, so
    * the type exists before onInitialize registers its attributes.
    */
   public static final EntityType<StalkerEntity> STALKER = registerStalker();
   private static StalkerConfig config;
   private static int tick;
   /**
    * Game time from which a player may be targeted again; an absent entry means 0, so a new player
    * is never held back by cooldown.
    */
   private static final Map<UUID, Long> cooldowns = new HashMap<>();
   /**
    * The allowedTime result from each player's previous check, used to spot a switch from a
    * disallowed period to an allowed one.
    */
   private static final Map<UUID, Boolean> lastAllowedTime = new HashMap<>();
   /**
    * Sanity per player, from 0 to 100, starting at 100 when no entry exists.
    */
   private static final Map<UUID, Float> sanity = new HashMap<>();
   /**
    * Age in ticks of each hallucination creeper, keyed by the creeper's UUID rather than the
    * player's.
    */
   private static final Map<UUID, Integer> hallucinationAge = new HashMap<>();
   /**
    * Ticks left before a dead player is hunted again after respawning.
    */
   private static final Map<UUID, Integer> pendingRespawn = new HashMap<>();

   /**
    * Order matters here: config loads first because the join, tick and command handlers all read
    * it, and the payload types are registered before the join handler sends the skin.
    */
   @Override public void onInitialize() {
      config = StalkerConfig.load(FabricLoader.getInstance().getGameDir());
      PayloadTypeRegistry.clientboundPlay().register(StalkerSkinPayload.TYPE, StalkerSkinPayload.CODEC);
      PayloadTypeRegistry.clientboundPlay().register(CameraShakePayload.TYPE, CameraShakePayload.CODEC);
      ServerPlayConnectionEvents.JOIN.register((h,s,server) -> sendSkin(h.getPlayer()));
      FabricDefaultAttributeRegistry.register(STALKER, StalkerEntity.createAttributes());
      registerCommands();
      ServerTickEvents.END_SERVER_TICK.register(this::tickServer);
      LOGGER.info("Custom Entity / Stalker Fabric {} enabled for Minecraft 26.2", VERSION);
   }

   public static StalkerConfig config(){return config;}
   /**
    * Case-insensitive name match against the safe whitelist; a listed player is skipped by
    * spawning, sanity and re-hunts.
    */
   public static boolean isSafe(ServerPlayer p){return config.safeWhitelist().stream().anyMatch(n->n.equalsIgnoreCase(p.getName().getString()));}
   /**
    * Sends nothing when camera shake is off or the client cannot receive the payload.
    */
   public static void shake(ServerPlayer p, int d){if(config.cameraShake()&&ServerPlayNetworking.canSend(p,CameraShakePayload.TYPE))ServerPlayNetworking.send(p,new CameraShakePayload(d,(float)config.cameraShakeIntensity()));}

   private void tickServer(MinecraftServer server){
      tick++;
      processRespawnRehunts(server);
      if(tick%20==0)cleanupHallucinations(server);
      // Per-player work runs only on multiples of the interval, so with an interval of 100 it runs
      // at ticks 100, 200 and 300, and sanity changes once per interval rather than once per tick.
      if(tick%config.spawnCheckInterval()!=0)return;
      for(ServerPlayer p:server.getPlayerList().getPlayers()){
         updateSanity(p);
         // put returns the previous value, so prev is null on a player's first check and no
         // transition spawn can fire then.
         boolean allowed=allowedTime(p.level()); Boolean prev=lastAllowedTime.put(p.getUUID(),allowed);
         // When a disallowed period turns into an allowed one, an eligible player gets a spawn at
         // once with no chance roll; continue prevents a second roll in the same check.
         if(config.autoSpawnAllowed()&&prev!=null&&!prev&&allowed&&eligible(p)){spawnFor(p);continue;}
         // Otherwise spawning is a random roll: a spawn chance of 0.25 spawns in about one of
         // every four eligible checks.
         if(config.autoSpawnAllowed()&&eligible(p)&&ThreadLocalRandom.current().nextDouble()<config.spawnChance())spawnFor(p);
      }
   }
   /**
    * Re-hunts apply only on HIGH difficulty with respawn enabled; this runs every tick, so the
    * delay is counted in ticks.
    */
   private static void processRespawnRehunts(MinecraftServer server){if(config.difficulty()!= StalkerConfig.Difficulty.HIGH||!config.respawnEnabled())return;
      // While a player is dead, the delay is stored once, since putIfAbsent keeps the first value.
      // After respawn it drops by one each tick. At zero the entry is removed and a stalker
      // spawns, provided the player is not safe, is in an enabled world and passes the player
      // whitelist when that is on. Unlike eligible, this ignores cooldown, time of day, game mode
      // and the mob cap. Example: a delay of 3 counts 3, 2, 1, 0 and spawns on the fourth tick
      // after respawn.
      for(ServerPlayer p:server.getPlayerList().getPlayers()){UUID id=p.getUUID(); if(p.isDeadOrDying())pendingRespawn.putIfAbsent(id,config.respawnDelay()); else{Integer r=pendingRespawn.get(id);if(r==null)continue;if(r<=0){pendingRespawn.remove(id);if(!isSafe(p)&&worldEnabled(p)&&(!config.playerWhitelistEnabled()||config.playerWhitelist().stream().anyMatch(n->n.equalsIgnoreCase(p.getName().getString()))))spawnFor(p);}else pendingRespawn.put(id,r-1);}}}
   /**
    * Block light below 4 at the player's position drains sanityDrainDark. Otherwise sanity
    * recovers by 2, but only when no stalker targets the player. A stalker targeting the player
    * drains sanityDrainNear on top of that. Example: drains of 1 and 3, in the dark with a
    * stalker, take 100 to 96. Below 30 there is a 10% chance per check of 100 ticks of nausea, and
    * below 15 a 5% chance of a hallucination.
    */
   private void updateSanity(ServerPlayer p){if(!config.sanity()||isSafe(p))return;float v=sanity.getOrDefault(p.getUUID(),100f); if(p.level().getBrightness(LightLayer.BLOCK,p.blockPosition())<4)v-=(float)config.sanityDrainDark(); else if(countFor(p)==0)v+=2; if(countFor(p)>0)v-=(float)config.sanityDrainNear(); v=Math.clamp(v,0,100); sanity.put(p.getUUID(),v); if(v<30&&ThreadLocalRandom.current().nextDouble()<0.10)p.addEffect(new MobEffectInstance(MobEffects.NAUSEA,100,1)); if(v<15&&ThreadLocalRandom.current().nextDouble()<0.05)spawnHallucination(p);}
   /**
    * Clock time modulo one 24000-tick day; 13000 to 23000 inclusive counts as night, so a clock of
    * 37000 gives 13000 (night) and 24500 gives 500 (day).
    */
   private static boolean allowedTime(ServerLevel level){long t=level.getOverworldClockTime()%24000L; boolean n=t>=13000&&t<=23000; return n?config.spawnDuringNight():config.spawnDuringDay();}
   /**
    * Places a creeper 5 to 10 blocks away in a random direction, on the top motion-blocking block
    * of that column. It is silent, has no AI and is tagged, and its age is recorded so
    * cleanupHallucinations can discard it.
    */
   private static void spawnHallucination(ServerPlayer p){ServerLevel level=p.level();double angle=ThreadLocalRandom.current().nextDouble()*Math.PI*2,distance=5+ThreadLocalRandom.current().nextDouble()*5;BlockPos pos=level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING,p.blockPosition().offset((int)(Math.cos(angle)*distance),0,(int)(Math.sin(angle)*distance)));Creeper c=EntityTypes.CREEPER.create(level,EntitySpawnReason.COMMAND);if(c!=null){c.setPos(pos.getX()+.5,pos.getY(),pos.getZ()+.5);c.setSilent(true);c.setNoAi(true);c.setTarget(p);c.addTag("stalker_hallucination");level.addFreshEntity(c);hallucinationAge.put(c.getUUID(),0);}}
   /**
    * Runs every 20 ticks, so each pass adds 20 to the age, and a creeper is discarded on the pass
    * where its age reaches 120, which is the sixth pass. Entries whose creeper is found in no
    * level are dropped. Removals are collected first and applied after the loop, so the map is not
    * shrunk while it is being iterated.
    */
   private static void cleanupHallucinations(MinecraftServer server){ArrayList<UUID>toRemove=new ArrayList<>();for(var entry:hallucinationAge.entrySet()){UUID id=entry.getKey();int age=entry.getValue()+20;entry.setValue(age);boolean found=false;for(ServerLevel level:server.getAllLevels()){Entity e=level.getEntity(id);if(e instanceof Creeper c){found=true;if(age>=120||c.isRemoved()){c.discard();toRemove.add(id);} break;}}if(!found)toRemove.add(id);}toRemove.forEach(hallucinationAge::remove);}
   /**
    * Rejects spectators, creative players, safe players, disabled worlds and players already at
    * the mob cap, then applies the player whitelist and the day/night flags. Last, the stored
    * cooldown game time must not be later than the current game time.
    */
   private boolean eligible(ServerPlayer p){if(p.isSpectator()||p.isCreative()||isSafe(p)||!worldEnabled(p)||countFor(p)>=config.maxMobsPerPlayer())return false;if(config.playerWhitelistEnabled()&&config.playerWhitelist().stream().noneMatch(n->n.equalsIgnoreCase(p.getName().getString())))return false;boolean night=isNight(p.level());if(night?!config.spawnDuringNight():!config.spawnDuringDay())return false;return cooldowns.getOrDefault(p.getUUID(),0L)<=p.level().getGameTime();}
   /**
    * An empty list enables every world; otherwise either the full dimension id or its path part
    * alone may match, so both forms work in the config.
    */
   private static boolean worldEnabled(ServerPlayer p){return config.enabledWorlds().isEmpty()||config.enabledWorlds().contains(p.level().dimension().identifier().toString())||config.enabledWorlds().contains(p.level().dimension().identifier().getPath());}
   private static boolean isNight(ServerLevel level){long t=level.getOverworldClockTime()%24000L;return t>=13000&&t<=23000;}

   /**
    * Places the stalker 12 blocks opposite the player's horizontal look direction: a player at
    * z=100 looking along +z gets one at z=88, with yaw set to the player's yaw plus 180 degrees.
    * Its height comes from the heightmap of the player's own column, not the spawn column. Each
    * spawn starts the cooldown from the current game time, may reset the weather cycle and
    * messages the player. The spawn command also comes through here, which skips only safe
    * players.
    */
   public static void spawnFor(ServerPlayer p){if(isSafe(p))return;ServerLevel level=p.level();StalkerEntity e=STALKER.create(level,EntitySpawnReason.COMMAND);if(e==null)throw new IllegalStateException("Fabric could not create stalker entity");Vec3 look=p.getLookAngle().normalize();BlockPos base=level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING,p.blockPosition());e.setPos(p.getX()-look.x*12,base.getY(),p.getZ()-look.z*12);e.setYRot(p.getYRot()+180);e.setTarget(p);level.addFreshEntity(e);cooldowns.put(p.getUUID(),level.getGameTime()+config.spawnCooldown());if(config.changeWeather())level.resetWeatherCycle();p.sendSystemMessage(Component.literal("Something is watching you..."));}
   /**
    * Counts only stalkers targeting this player inside the player's box, grown by twice
    * escapeRadius on each side, so an escape radius of 16 searches 32 blocks out. The result feeds
    * the mob cap and sanity.
    */
   public static int countFor(ServerPlayer p){return p.level().getEntitiesOfClass(StalkerEntity.class,p.getBoundingBox().inflate(config.escapeRadius()*2.0),e->p.equals(e.getTarget())).size();}

   /**
    * All four roots share one tree and need gamemaster permission. removeall scans ±3e7
    * horizontally and -1024 to 1024 vertically. reload reads the config file again and resends the
    * skin. Numeric settings arrive as words and are parsed by the config setters.
    */
   private static void registerCommands(){CommandRegistrationCallback.EVENT.register((d,r,e)->{for(String root:List.of("stalker","customentity","ce","horror")){d.register(literal(root).requires(s->s.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER)).then(literal("spawn").executes(c->{spawnFor(c.getSource().getPlayerOrException());return 1;})).then(literal("removeall").executes(c->{int n=0;for(ServerLevel level:c.getSource().getServer().getAllLevels()){var stalkers=level.getEntitiesOfClass(StalkerEntity.class,new AABB(-3e7,-1024,-3e7,3e7,1024,3e7),x->true);stalkers.forEach(Entity::discard);n+=stalkers.size();}final int done=n;c.getSource().sendSuccess(()->Component.literal("Removed "+done+" Stalker(s)."),true);return done;})).then(literal("reload").executes(c->{config=StalkerConfig.load(FabricLoader.getInstance().getGameDir());sendSkinToAll(c.getSource().getServer());c.getSource().sendSuccess(()->Component.literal("Stalker configuration reloaded."),false);return 1;})).then(literal("whitelist").then(literal("add").then(argument("player",StringArgumentType.word()).executes(c->{config.addSafePlayer(StringArgumentType.getString(c,"player"));return 1;}))).then(literal("remove").then(argument("player",StringArgumentType.word()).executes(c->{config.removeSafePlayer(StringArgumentType.getString(c,"player"));return 1;}))).then(literal("list").executes(c->{c.getSource().sendSuccess(()->Component.literal("Safe whitelist: "+String.join(", ",config.safeWhitelist())),false);return 1;}))).then(literal("config").executes(c->{c.getSource().sendSuccess(()->Component.literal("Name="+config.stalkerName()+" color="+config.nameColor()+" difficulty="+config.difficulty()),false);return 1;}).then(literal("name").then(argument("value",StringArgumentType.string()).executes(c->{config.setStalkerName(StringArgumentType.getString(c,"value"));return 1;}))).then(literal("name-color").then(argument("value",StringArgumentType.string()).executes(c->{config.setNameColor(StringArgumentType.getString(c,"value"));return 1;}))).then(literal("skin").then(argument("value",StringArgumentType.string()).executes(c->{config.setSkinFile(StringArgumentType.getString(c,"value"));sendSkinToAll(c.getSource().getServer());return 1;}))).then(literal("difficulty").then(argument("value",StringArgumentType.word()).executes(c->{config.setDifficulty(StalkerConfig.Difficulty.parse(StringArgumentType.getString(c,"value")));return 1;}))).then(literal("auto-spawn").then(argument("value",BoolArgumentType.bool()).executes(c->{config.setAutoSpawn(BoolArgumentType.getBool(c,"value"));return 1;}))).then(literal("day-spawn").then(argument("value",BoolArgumentType.bool()).executes(c->{config.setSpawnDuringDay(BoolArgumentType.getBool(c,"value"));return 1;}))).then(literal("effects").then(argument("value",BoolArgumentType.bool()).executes(c->{config.setJumpscares(BoolArgumentType.getBool(c,"value"));return 1;}))).then(literal("camera").then(argument("value",BoolArgumentType.bool()).executes(c->{config.setCameraShake(BoolArgumentType.getBool(c,"value"));return 1;}))).then(literal("audio").then(argument("value",BoolArgumentType.bool()).executes(c->{config.setAudio(BoolArgumentType.getBool(c,"value"));return 1;}))).then(literal("lightning").then(argument("value",BoolArgumentType.bool()).executes(c->{config.setLightning(BoolArgumentType.getBool(c,"value"));return 1;}))).then(literal("chase-speed").then(argument("value",StringArgumentType.word()).executes(c->{config.setChaseSpeed(StringArgumentType.getString(c,"value"));return 1;}))).then(literal("attack-damage").then(argument("value",StringArgumentType.word()).executes(c->{config.setAttackDamage(StringArgumentType.getString(c,"value"));return 1;}))).then(literal("spawn-chance").then(argument("value",StringArgumentType.word()).executes(c->{config.setSpawnChance(StringArgumentType.getString(c,"value"));return 1;}))).then(literal("max-mobs").then(argument("value",StringArgumentType.word()).executes(c->{config.setMaxMobsPerPlayer(StringArgumentType.getString(c,"value"));return 1;}))).then(literal("spawn-interval").then(argument("value",StringArgumentType.word()).executes(c->{config.setSpawnCheckInterval(StringArgumentType.getString(c,"value"));return 1;})))));}});}
   /**
    * Resends the current skin to every online player after a reload or a skin change.
    */
   private static void sendSkinToAll(MinecraftServer s){for(ServerPlayer p:s.getPlayerList().getPlayers())sendSkin(p);}
   /**
    * A missing file, or one over 2,000,000 bytes, sends an empty byte array together with the file
    * name; this matches the size the payload decoder accepts. Read or send errors are logged, not
    * thrown.
    */
   private static void sendSkin(ServerPlayer p){if(!ServerPlayNetworking.canSend(p,StalkerSkinPayload.TYPE))return;Path path=config.findSkinPath();try{byte[]b=Files.isRegularFile(path)&&Files.size(path)<=2_000_000?Files.readAllBytes(path):new byte[0];ServerPlayNetworking.send(p,new StalkerSkinPayload(path.getFileName().toString(),b));}catch(Exception ex){LOGGER.error("Could not send skin {}",path,ex);}}
   /**
    * Builds a monster-category type with a 0.6 by 1.95 hitbox and a client tracking range of 64,
    * registered under the stalker namespace and path.
    */
   private static EntityType<StalkerEntity> registerStalker(){Identifier id=Identifier.fromNamespaceAndPath(MOD_ID,"stalker");ResourceKey<EntityType<?>> key=ResourceKey.create(Registries.ENTITY_TYPE,id);return Registry.register(BuiltInRegistries.ENTITY_TYPE,key,EntityType.Builder.of(StalkerEntity::new,MobCategory.MONSTER).sized(.6f,1.95f).clientTrackingRange(64).build(key));}
}
