/*
 * Holds the stalker settings, read from stalker.properties in the config folder under the game
 * directory and written back there. load builds an instance, creates the skin folder, then either
 * reads the file into the fields or writes a fresh file of defaults. While reading, each number is
 * clamped into a fixed range, and an unparsable number keeps the field's default. Getters return
 * fields directly, or snapshot copies for lists. Each synchronized setter cleans its input,
 * updates one field, then rewrites the whole file through save, so runtime changes persist with no
 * further call.
 */
package com.lornetec;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.stream.Stream;

public final class StalkerConfig {
    /**
     * Both paths are fixed at construction from the config folder: the properties file sits
     * directly in it, and skins go under stalker/skins below it.
     */
    private final Path file, skinDirectory;
    /**
     * These initial values are the defaults read falls back to when a key is missing, and the
     * values save writes when no file exists yet.
     */
    private String stalkerName = "The Stalker";
    private String nameColor = "#B026FF";
    private String skinFile = "stalker.png";
    private String swordType = "IRON_SWORD";
    private String legacySkinFolder = "skins";
    private String dropboxUrl = "";
    private String specialLootLore = "";
    private Difficulty difficulty = Difficulty.EASY;
    private boolean autoSpawn = true, playerWhitelistEnabled = false;
    private boolean spawnDuringNight = true, spawnDuringDay = false, changeWeather = true, lightningDamage = false;
    private boolean cameraShake = true, audio = true, jumpscares = true, lightning = true;
    private boolean specialLoot = true, sanity = true, sabotage = true;
    private boolean respawnEnabled = true, useCitizens = false;
    private double spawnChance = 0.10, stalkerHealth = 40.0, damage = 6.0;
    private double chaseSpeed = 1.50, stalkSpeed = 0.25, teleportChance = 0.2;
    private double knockbackHorizontal = 3, knockbackVertical = 2, jumpChance = 0.10, jumpPower = 0.8;
    private double lightningChance = 0.15, jumpscareChance = 0.30, cameraShakeChance = 0.25, cameraShakeIntensity = 8;
    private double escapeRadius = 80, sanityDrainNear = 2, sanityDrainDark = 1, sabotageRadius = 3;
    private int maxMobs = 1, spawnInterval = 40, spawnCooldown = 200, despawnTime = 600;
    private int cameraShakeDuration = 10, blindnessDuration = 60, slownessDuration = 60, escapeRehuntDelay = 30, respawnDelay = 100;
    private String specialLootName = "Night Vision Goggles";
    /**
     * Mutable internal lists; read refills them in place, and the public getters hand out
     * List.copyOf snapshots instead.
     */
    private final List<String> playerWhitelist = new ArrayList<>(), safeWhitelist = new ArrayList<>(), enabledWorlds = new ArrayList<>();

    private StalkerConfig(Path dir) { file = dir.resolve("stalker.properties"); skinDirectory = dir.resolve("stalker").resolve("skins"); }

    public static StalkerConfig load(Path gameDir) {
        StalkerConfig c = new StalkerConfig(gameDir.resolve("config"));
        // createDirectories on the skin folder also creates the config folder, so save finds its
        // parent in place. The file is read through a UTF-8 Reader, so non-ASCII names survive
        // rather than being decoded as ISO-8859-1.
        try { Files.createDirectories(c.skinDirectory); if (Files.exists(c.file)) { Properties p = new Properties(); try (BufferedReader r = Files.newBufferedReader(c.file, StandardCharsets.UTF_8)) { p.load(r); } c.read(p); } else c.save(); }
        catch (IOException e) { StalkerMod.LOGGER.error("Could not load config {}", c.file, e); }
        // An IOException is only logged, leaving defaults in place. The IllegalStateException that
        // save throws is not an IOException, so it escapes load.
        return c;
    }
    /**
     * Every lookup passes the field's current value as its fallback, so a missing key leaves that
     * default untouched.
     */
    private void read(Properties p) {
        stalkerName = get(p,"stalker-name",stalkerName); nameColor = get(p,"name-color",nameColor); skinFile = get(p,"skin-file",skinFile); swordType = get(p,"sword-type",swordType); legacySkinFolder = get(p,"skin-folder",legacySkinFolder); dropboxUrl = get(p,"dropbox-url",dropboxUrl); specialLootLore = get(p,"special-loot-lore",specialLootLore); useCitizens = bool(p,"use-citizens",useCitizens);
        // Difficulty.parse ignores case, so "weeping_angel" gives WEEPING_ANGEL. An unknown name
        // gives EASY, not the previous value.
        difficulty = Difficulty.parse(get(p,"difficulty",difficulty.name())); autoSpawn = bool(p,"auto-spawn",autoSpawn); playerWhitelistEnabled = bool(p,"player-whitelist-enabled",playerWhitelistEnabled);
        spawnDuringNight = bool(p,"spawn-during-night",spawnDuringNight); spawnDuringDay = bool(p,"spawn-during-day",spawnDuringDay); changeWeather = bool(p,"change-weather",changeWeather); lightningDamage = bool(p,"lightning-damage",lightningDamage);
        cameraShake = bool(p,"camera-shake-enabled",cameraShake); audio = bool(p,"audio-enabled",audio); jumpscares = bool(p,"jumpscares-enabled",jumpscares); lightning = bool(p,"lightning-enabled",lightning);
        specialLoot = bool(p,"special-loot-enabled",specialLoot); sanity = bool(p,"sanity-enabled",sanity); sabotage = bool(p,"sabotage-enabled",sabotage); respawnEnabled = bool(p,"high-respawn-enabled",respawnEnabled);
        // Numbers are clamped, not rejected. For example, spawn-chance=1.5 becomes 1.0, while
        // spawn-chance=abc keeps 0.10.
        stalkerHealth = num(p,"stalker-health",stalkerHealth,1,1024); spawnChance = num(p,"spawn-chance",spawnChance,0,1); damage = num(p,"damage",damage,0,100);
        chaseSpeed = num(p,"chase-speed",chaseSpeed,0.01,4); stalkSpeed = num(p,"stalk-speed",stalkSpeed,0.01,2); teleportChance = num(p,"teleport-chance",teleportChance,0,1);
        knockbackHorizontal = num(p,"knockback-horizontal",knockbackHorizontal,0,20); knockbackVertical = num(p,"knockback-vertical",knockbackVertical,0,20); jumpChance = num(p,"jump-chance",jumpChance,0,1); jumpPower = num(p,"jump-power",jumpPower,0,4);
        lightningChance = num(p,"lightning-chance",lightningChance,0,1); jumpscareChance = num(p,"jumpscare-chance",jumpscareChance,0,1); cameraShakeChance = num(p,"camera-shake-chance",cameraShakeChance,0,1); cameraShakeIntensity = num(p,"camera-shake-intensity",cameraShakeIntensity,0,30);
        escapeRadius = num(p,"escape-radius",escapeRadius,8,512); sanityDrainNear = num(p,"sanity-drain-near-stalker",sanityDrainNear,0,100); sanityDrainDark = num(p,"sanity-drain-in-dark",sanityDrainDark,0,100); sabotageRadius = num(p,"sabotage-radius",sabotageRadius,1,16);
        // Integer keys use parseInt, so spawn-check-interval=40.5 fails and keeps 40, while
        // spawn-check-interval=5 is raised to the minimum of 20.
        maxMobs = integer(p,"max-mobs-per-player",maxMobs,1,8); spawnInterval = integer(p,"spawn-check-interval",spawnInterval,20,1200); spawnCooldown = integer(p,"spawn-cooldown",spawnCooldown,0,12000); despawnTime = integer(p,"despawn-time",despawnTime,20,72000);
        cameraShakeDuration = integer(p,"camera-shake-duration",cameraShakeDuration,1,200); blindnessDuration = integer(p,"blindness-duration",blindnessDuration,1,1200); slownessDuration = integer(p,"slowness-duration",slownessDuration,1,1200); escapeRehuntDelay = integer(p,"escape-rehunt-delay",escapeRehuntDelay,0,1200); respawnDelay = integer(p,"high-respawn-delay",respawnDelay,0,1200); specialLootName = get(p,"special-loot-name",specialLootName);
        // A missing list key reads as "", which list turns into an empty list.
        list(playerWhitelist,p.getProperty("player-whitelist","")); list(safeWhitelist,p.getProperty("safe-whitelist","")); list(enabledWorlds,p.getProperty("enabled-worlds",""));
    }
    private static String get(Properties p,String k,String d){return p.getProperty(k,d).trim();}
    /**
     * parseBoolean is true only for "true" in any case. A present value such as "yes" gives false,
     * not the default.
     */
    private static boolean bool(Properties p,String k,boolean d){return Boolean.parseBoolean(p.getProperty(k,Boolean.toString(d)));}
    /**
     * Catching RuntimeException covers the NumberFormatException from bad text, and the fallback
     * is then returned unclamped.
     */
    private static double num(Properties p,String k,double d,double min,double max){try{return Math.clamp(Double.parseDouble(p.getProperty(k,Double.toString(d))),min,max);}catch(RuntimeException e){return d;}}
    private static int integer(Properties p,String k,int d,int min,int max){try{return Math.clamp(Integer.parseInt(p.getProperty(k,Integer.toString(d))),min,max);}catch(RuntimeException e){return d;}}
    /**
     * Splits on commas, drops blank pieces and trims the rest, so " a, ,b " becomes [a, b].
     * Duplicates are kept.
     */
    private static void list(List<String> out,String s){out.clear(); if(s!=null&&!s.isBlank())for(String v:s.split(","))if(!v.isBlank())out.add(v.trim());}
    /**
     * String overload used by the setters, where the fallback passed in is the field's current
     * value.
     */
    private static double num(String value, double fallback, double min, double max) { try { return Math.clamp(Double.parseDouble(value), min, max); } catch (RuntimeException e) { return fallback; } }

    /**
     * Writes every field back under the same keys read uses. Difficulty is stored in lowercase,
     * which parse accepts, and lists are joined with commas, which list splits again.
     */
    public synchronized void save() {
        Properties p = new Properties();
        p.setProperty("stalker-name",stalkerName); p.setProperty("name-color",nameColor); p.setProperty("skin-file",skinFile); p.setProperty("skin-folder",legacySkinFolder);
        p.setProperty("dropbox-url",dropboxUrl); p.setProperty("use-citizens",Boolean.toString(useCitizens)); p.setProperty("sword-type",swordType); p.setProperty("difficulty",difficulty.name().toLowerCase(Locale.ROOT));
        put(p,"auto-spawn",autoSpawn); p.setProperty("player-whitelist-enabled",Boolean.toString(playerWhitelistEnabled)); p.setProperty("player-whitelist",String.join(",",playerWhitelist));
        p.setProperty("safe-whitelist",String.join(",",safeWhitelist)); p.setProperty("enabled-worlds",String.join(",",enabledWorlds)); put(p,"spawn-during-night",spawnDuringNight); put(p,"spawn-during-day",spawnDuringDay); put(p,"change-weather",changeWeather); put(p,"lightning-damage",lightningDamage);
        put(p,"camera-shake-enabled",cameraShake); put(p,"camera-shake-chance",cameraShakeChance); put(p,"camera-shake-duration",cameraShakeDuration); put(p,"camera-shake-intensity",cameraShakeIntensity); put(p,"audio-enabled",audio); put(p,"jumpscares-enabled",jumpscares); put(p,"lightning-enabled",lightning); put(p,"special-loot-enabled",specialLoot); put(p,"sanity-enabled",sanity); put(p,"sabotage-enabled",sabotage); put(p,"high-respawn-enabled",respawnEnabled);
        put(p,"stalker-health",stalkerHealth); put(p,"spawn-chance",spawnChance); put(p,"damage",damage); put(p,"chase-speed",chaseSpeed); put(p,"stalk-speed",stalkSpeed); put(p,"teleport-chance",teleportChance);
        put(p,"knockback-horizontal",knockbackHorizontal); put(p,"knockback-vertical",knockbackVertical); put(p,"jump-chance",jumpChance); put(p,"jump-power",jumpPower); put(p,"lightning-chance",lightningChance); put(p,"jumpscare-chance",jumpscareChance);
        put(p,"escape-radius",escapeRadius); put(p,"sanity-drain-near-stalker",sanityDrainNear); put(p,"sanity-drain-in-dark",sanityDrainDark); put(p,"sabotage-radius",sabotageRadius);
        put(p,"max-mobs-per-player",maxMobs); put(p,"spawn-check-interval",spawnInterval); put(p,"spawn-cooldown",spawnCooldown); put(p,"despawn-time",despawnTime); put(p,"blindness-duration",blindnessDuration); put(p,"slowness-duration",slownessDuration); put(p,"escape-rehunt-delay",escapeRehuntDelay); put(p,"high-respawn-delay",respawnDelay); p.setProperty("special-loot-name",specialLootName); p.setProperty("special-loot-lore",specialLootLore);
        // A write failure becomes an unchecked IllegalStateException. A setter has already changed
        // its field by then, so memory and file can differ.
        try{Files.createDirectories(file.getParent()); try(Writer w=Files.newBufferedWriter(file,StandardCharsets.UTF_8)){p.store(w,"CUSTOM ENTITY / STALKER FABRIC PORT by JANE DOE - proprietary; do not redistribute");}}catch(IOException e){throw new IllegalStateException("Could not save "+file,e);} }
    /**
     * String.valueOf gives text that parseDouble and parseInt read back, e.g. 3.0 for a double
     * field and 40 for an int field.
     */
    private static void put(Properties p,String k,Object v){p.setProperty(k,String.valueOf(v));}
    /**
     * Returns the configured skin if it is a regular file, or else the first file ending in .png
     * in any case, such as a.PNG, as Files.list yields them. If there is no match or listing
     * fails, it returns the configured path even though that file does not exist.
     */
    public Path skinDirectory(){return skinDirectory;} public Path findSkinPath(){Path p=skinDirectory.resolve(skinFile); if(Files.isRegularFile(p))return p; try(Stream<Path> s=Files.list(skinDirectory)){return s.filter(x->x.toString().toLowerCase(Locale.ROOT).endsWith(".png")).findFirst().orElse(p);}catch(IOException e){return p;}}

    /**
     * damage() and attackDamage() read the same field, as do autoSpawn() and autoSpawnAllowed().
     */
    public String stalkerName(){return stalkerName;} public String nameColor(){return nameColor;} public String skinFile(){return skinFile;} public String swordType(){return swordType;} public Difficulty difficulty(){return difficulty;} public boolean autoSpawn(){return autoSpawn;} public boolean autoSpawnAllowed(){return autoSpawn;} public boolean playerWhitelistEnabled(){return playerWhitelistEnabled;} public List<String> playerWhitelist(){return List.copyOf(playerWhitelist);} public List<String> safeWhitelist(){return List.copyOf(safeWhitelist);} public List<String> enabledWorlds(){return List.copyOf(enabledWorlds);} public boolean spawnDuringNight(){return spawnDuringNight;} public boolean spawnDuringDay(){return spawnDuringDay;} public boolean changeWeather(){return changeWeather;} public boolean lightningDamage(){return lightningDamage;} public boolean cameraShake(){return cameraShake;} public double cameraShakeChance(){return cameraShakeChance;} public double cameraShakeIntensity(){return cameraShakeIntensity;} public boolean audio(){return audio;} public boolean jumpscares(){return jumpscares;} public boolean lightning(){return lightning;} public boolean specialLoot(){return specialLoot;} public boolean sanity(){return sanity;} public boolean sabotage(){return sabotage;} public boolean respawnEnabled(){return respawnEnabled;} public double stalkerHealth(){return stalkerHealth;} public double spawnChance(){return spawnChance;} public double damage(){return damage;} public double attackDamage(){return damage;} public double chaseSpeed(){return chaseSpeed;} public double stalkSpeed(){return stalkSpeed;} public double teleportChance(){return teleportChance;} public double knockbackHorizontal(){return knockbackHorizontal;} public double knockbackVertical(){return knockbackVertical;} public double jumpChance(){return jumpChance;} public double jumpPower(){return jumpPower;} public double lightningChance(){return lightningChance;} public double jumpscareChance(){return jumpscareChance;} public double escapeRadius(){return escapeRadius;} public double sanityDrainNear(){return sanityDrainNear;} public double sanityDrainDark(){return sanityDrainDark;} public double sabotageRadius(){return sabotageRadius;} public int maxMobsPerPlayer(){return maxMobs;} public int spawnCheckInterval(){return spawnInterval;} public int spawnCooldown(){return spawnCooldown;} public int despawnTime(){return despawnTime;} public int cameraShakeDuration(){return cameraShakeDuration;} public int blindnessDuration(){return blindnessDuration;} public int slownessDuration(){return slownessDuration;} public int escapeRehuntDelay(){return escapeRehuntDelay;} public int respawnDelay(){return respawnDelay;} public String specialLootName(){return specialLootName;}

    /**
     * A blank or null name resets to the default. Otherwise line breaks are removed, the name is
     * trimmed and cut to 48 characters.
     */
    public synchronized void setStalkerName(String v){stalkerName=clean(v,"The Stalker",48);save();}
    /**
     * Only # followed by exactly six hex digits is accepted. Anything else resets to the default
     * colour rather than keeping the old one.
     */
    public synchronized void setNameColor(String v){nameColor=v.matches("#[0-9a-fA-F]{6}")?v:"#B026FF";save();}
    /**
     * Slashes and backslashes are removed after cleaning, so the name resolves directly inside the
     * skin folder, e.g. "../x.png" becomes "..x.png".
     */
    public synchronized void setSkinFile(String v){skinFile=clean(v,"stalker.png",64).replace("/","").replace("\\","");save();}
    public synchronized void setDifficulty(Difficulty v){difficulty=v;save();}
    public synchronized void setAutoSpawn(boolean v){autoSpawn=v;save();}
    public synchronized void setSpawnDuringDay(boolean v){spawnDuringDay=v;save();}
    public synchronized void setCameraShake(boolean v){cameraShake=v;save();}
    public synchronized void setAudio(boolean v){audio=v;save();}
    public synchronized void setJumpscares(boolean v){jumpscares=v;save();}
    public synchronized void setLightning(boolean v){lightning=v;save();}
    /**
     * Out-of-range input is clamped, so "9" gives 4, while unparsable input leaves the speed
     * unchanged but still triggers a save.
     */
    public synchronized void setChaseSpeed(String v){chaseSpeed=num(v,chaseSpeed,0.01,4);save();}
    public synchronized void setAttackDamage(String v){damage=num(v,damage,0,100);save();}
    public synchronized void setSpawnChance(String v){spawnChance=num(v,spawnChance,0,1);save();}
    /**
     * The value is parsed as a double and then cast, so "2.9" becomes 2 and "0" is clamped up to
     * 1.
     */
    public synchronized void setMaxMobsPerPlayer(String v){maxMobs=(int)num(v,maxMobs,1,8);save();}
    public synchronized void setSpawnCheckInterval(String v){spawnInterval=(int)num(v,spawnInterval,20,1200);save();}
    /**
     * The duplicate check ignores case, but the name is stored exactly as given, and save runs
     * even when nothing was added.
     */
    public synchronized void addSafePlayer(String v){if(safeWhitelist.stream().noneMatch(x->x.equalsIgnoreCase(v)))safeWhitelist.add(v);save();}
    /**
     * Removes every entry matching the name regardless of case.
     */
    public synchronized void removeSafePlayer(String v){safeWhitelist.removeIf(x->x.equalsIgnoreCase(v));save();}
    /**
     * The blank check runs before line breaks are removed and the text is trimmed, and the length
     * limit counts characters after trimming.
     */
    private static String clean(String s,String d,int n){if(s==null||s.isBlank())return d;s=s.replaceAll("[\\r\\n]","").trim();return s.substring(0,Math.min(n,s.length()));}
    /**
     * parse trims and uppercases with the root locale. An unknown name, or null (whose trim
     * throws), falls back to EASY.
     */
    public enum Difficulty { EASY, MID, HIGH, WEEPING_ANGEL; public static Difficulty parse(String s){try{return valueOf(s.trim().toUpperCase(Locale.ROOT));}catch(RuntimeException e){return EASY;}}}
}
