/*
 * Picks a spawn spot for a stalker entity near a server player according to a type string, spawns
 * it with a computed yaw, and caps each player at three live stalkers. spawnStalker chooses a raw
 * position in one branch per type and settles it onto the ground with findGroundBelow. If a branch
 * yields null, it falls back to a random nearby spot, then forces a standable block through
 * makeSafeSpawnPos before creating the entity. The per-player count lives in a static map that
 * every call shares; each spawn raises it and a task scheduled through StalkerEvents lowers it
 * after the entity's lifespan. A type-specific sound plays last.
 */
package com.lornetec;

import com.lornetec.entity.StalkerEntity;
import com.lornetec.events.StalkerEvents;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class StalkerSpawner {

    /**
     * Keyed by player UUID and shared by every call and level; entries are only overwritten, never
     * removed, and a count drops only through the decrement task scheduled at the end of
     * spawnStalker.
     */
    private static final Map<UUID, Integer> activeStalkerCount = new HashMap<>();
    private static final int MAX_STALKERS_PER_PLAYER = 3;

    /**
     * Returns false when the player is already at the cap, when a window type finds no glass, or
     * when the entity factory yields null; in those cases the count is left unchanged. Otherwise
     * returns true after the entity is added and the count raised.
     */
    public static boolean spawnStalker(ServerPlayer player, String type) {
        UUID playerId = player.m_20148_();
        int currentCount = activeStalkerCount.getOrDefault(playerId,0);

        // The cap is checked before any world access, so a capped player costs nothing beyond one
        // map lookup.
        if (currentCount >= MAX_STALKERS_PER_PLAYER) return false;

        ServerLevel level = player.m_284548_();
        RandomSource random = level.f_46441_;

        BlockPos spawnPos = null;

        // якщо 'exact pos' тип — зберігаємо точні координати
        double exactX = 0, exactY = 0, exactZ = 0;
        boolean useExactPos = false;
        // Variable to hold the final rotation, determined by type
        float fixedRot = 0F;

        boolean isGoStalker = type.equals("go_watch") || type.equals("go_watch2") ||
                type.equals("go_watch3") || type.equals("window_go_stalker");

        // These five types place the stalker on a ring around the player at a random angle and
        // face it toward the player.
        if (type.equals("sta_watch") || type.equals("sta_watch2") || type.equals("go_watch") || type.equals("go_watch2") || type.equals("go_watch3")) {
            // Далеко или близько (3/4 шанс далеко, 1/4 близько)
            boolean isClose = random.m_188503_(4) == 0; // 25% шанс
            double distance;
            if (isClose) {
                // близько: 10-20 блоків
                distance = 10 + random.m_188503_(10);
            } else {
                // далеко: 40-60 блоків
                distance = 40 + random.m_188503_(20);
            }

            // Угол полностью случайный
            double angle = Math.toRadians(random.m_188503_(360));
            double x = player.m_20185_() + Math.sin(angle) * distance;
            double z = player.m_20189_() + Math.cos(angle) * distance;
            // The y taken from the player's feet only fills the block position; the heightmap
            // lookup below replaces it with the column's top.
            BlockPos target = new BlockPos((int) Math.floor(x), (int) Math.floor(player.m_20186_()), (int) Math.floor(z));

            // Получаем высоту y так, чтобы не появлялся в воздухе
            int groundY = level.m_6924_(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, target.m_123341_(), target.m_123343_());
            // The heightmap gives the top of the column at that x/z, and findGroundBelow then
            // climbs out of or drops onto a standable block from there.
            spawnPos = new BlockPos(target.m_123341_(), groundY, target.m_123343_());

            // Дополнительно ищем землю под spawnPos
            spawnPos = findGroundBelow(level, spawnPos, 20);

            // Вычисляем угол поворота к игроку
            Vec3 stalkerPos = Vec3.m_82512_(spawnPos);
            Vec3 playerPos = player.m_20182_();
            double dx = playerPos.f_82479_ - stalkerPos.f_82479_;
            double dz = playerPos.f_82481_ - stalkerPos.f_82481_;
            // atan2 gives the direction to the player in degrees from the +x axis, and subtracting
            // 90 turns it into yaw; for example, with the player 5 blocks straight toward +z (dx
            // 0, dz 5), atan2 is 90 degrees and the yaw is 0.
            fixedRot = (float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F;

        } else if (type.equals("sta_sys2")) {
            double distance = 5 + random.m_188503_(10);
            // За спиной игрока, разброс ±20 градусов
            double angle = Math.toRadians(player.m_146908_() + 180 + (random.m_188503_(40) - 20));
            // Using the negated angle makes the offset (-sin a, cos a) times the distance; for
            // example, yaw 0 with no spread gives a = 180 degrees and an offset of distance blocks
            // toward -z.
            double x = player.m_20185_() + Math.sin(-angle) * distance;
            double z = player.m_20189_() + Math.cos(-angle) * distance;

            BlockPos initialPos = new BlockPos((int) Math.floor(x), (int) Math.floor(player.m_20186_()), (int) Math.floor(z));

            spawnPos = findGroundBelow(level, initialPos, 20);
            // When no standable block lies within radius 5, spawnPos becomes null and the common
            // fallback below takes over.
            if (!canStand(level, spawnPos)) spawnPos = findValidPosNear(level, spawnPos, 5);

            // Устанавливаем фиксированный угол поворота для sta_sys2
            fixedRot = player.m_146908_() + 180.0F;

        } else if (type.equals("window_stalker") || type.equals("window_go_stalker")) {
            spawnPos = findWindowSpawn(level, player, random);
            // No glass inside the search box ends the attempt here, before any counting.
            if (spawnPos == null) return false;

            // Ищем землю под позицией за окном
            spawnPos = findGroundBelow(level, spawnPos, 10);

            // Поворот к игроку
            Vec3 stalkerPos = Vec3.m_82512_(spawnPos);
            Vec3 playerPos = player.m_20182_();
            double dx = playerPos.f_82479_ - stalkerPos.f_82479_;
            double dz = playerPos.f_82481_ - stalkerPos.f_82481_;
            fixedRot = (float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F;

        } else {
            // Все остальные типы (например, corner_watcher)
            double distance = 5 + random.m_188503_(15);
            double angle = Math.toRadians(random.m_188503_(360));

            double x = player.m_20185_() + Math.sin(-angle) * distance;
            double z = player.m_20189_() + Math.cos(-angle) * distance;

            BlockPos initialPos = new BlockPos((int) Math.floor(x), (int) Math.floor(player.m_20186_()), (int) Math.floor(z));


            spawnPos = findGroundBelow(level, initialPos, 20);
            if (!canStand(level, spawnPos)) spawnPos = findValidPosNear(level, spawnPos, 5);

            // Устанавливаем фиксированный угол поворота для corner_watcher
            fixedRot = player.m_146908_() + 180.0F;
        }

        // Общий фоллбэк
        if (!useExactPos && spawnPos == null) {
            // Reached only when a branch returned null; the offset is random in x and z around the
            // player, and the result replaces any rotation the branch set.
            BlockPos fallback = new BlockPos(
                    (int) Math.floor(player.m_20185_() + random.m_188503_(20) - 10),
                    (int) Math.floor(player.m_20186_()),
                    (int) Math.floor(player.m_20189_() + random.m_188503_(20) - 10)
            );
            spawnPos = findGroundBelow(level, fallback, 20);
            // Устанавливаем фоллбэк-угол как sta_sys2/corner_watcher
            fixedRot = player.m_146908_() + 180.0F;
        }

        // если не exact — гарантируем позицию стоять на блоке
        if (!useExactPos) {
            // After this step spawnPos is never null: the last resort inside makeSafeSpawnPos is
            // the player's own block.
            spawnPos = makeSafeSpawnPos(level, spawnPos, player.m_20183_());
        }

        StalkerEntity stalker = StalkerMod.STALKER_ENTITY.get().m_20615_(level);
        if (stalker == null) return false;

        if (useExactPos) {
            // точная конфигурация
            stalker.m_7678_(exactX, exactY, exactZ, fixedRot, 0F);
        } else {
            // Adding 0.5 to x and z centers the entity on the chosen block.
            stalker.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5, fixedRot, 0F);
        }

        // Устанавливаем рассчитанный угол
        stalker.f_20883_ = fixedRot; // тело
        stalker.f_20885_ = fixedRot; // голова

        stalker.setStalkerType(type);
        stalker.setTargetPlayer(player);

        // Lifespans are 3600, 1200 and 2400 for these types; every other type keeps whatever
        // default the entity holds, which is also what the decrement task below reads.
        if (type.equals("sta_sys2")) {
            stalker.setMaxLifespan(60 * 60);
        } else if (type.equals("window_stalker") || type.equals("window_go_stalker")) {
            stalker.setMaxLifespan(60 * 20);
        } else if (type.equals("go_watch") || type.equals("go_watch2") || type.equals("go_watch3")) {
            stalker.setMaxLifespan(60 * 40);
        }

        level.m_7967_(stalker);
        // The count is raised only after the entity has been added to the level.
        activeStalkerCount.put(playerId, currentCount + 1);

        // Планируем уменьшение счётчика через lifespan
        int maxLifespan = stalker.getMaxLifespan();
        // The decrement fires 40 ticks after the lifespan ends; for example, at tick 1000 a
        // sta_sys2 stalker (lifespan 3600) frees its slot at tick 4640. The count > 0 check keeps
        // the value from going negative.
        StalkerEvents.runAtTick(level.m_7654_().m_129921_() + maxLifespan + 40,
                () -> {
                    int count = activeStalkerCount.getOrDefault(playerId, 0);
                    if (count > 0) activeStalkerCount.put(playerId, count - 1);
                });

        // Воспроизведение звука появления
        playSpawnSound(level, player.m_20183_(), spawnPos, type, random, isGoStalker);

        return true;
    }

    /**
     * Climbs at most maxDistance blocks out of solid blocks, then descends at most twice that far
     * looking for the first spot that passes the same three-block test as canStand. If none is
     * found it returns the original start, not the raised position.
     */
    private static BlockPos findGroundBelow(ServerLevel level, BlockPos start, int maxDistance) {
        BlockPos current = start;

        // сначала поднимаемся из твёрдых блоков
        for (int i = 0; i < maxDistance; i++) {
            BlockState state = level.m_8055_(current);
            if (!state.m_60795_() && state.m_60838_(level, current)) {
                current = current.m_7494_();
            } else break;
        }

        // потом падаем до блока
        for (int i = 0; i < maxDistance * 2; i++) {
            BlockPos below = current.m_7495_();
            BlockState belowState = level.m_8055_(below);
            BlockState currentState = level.m_8055_(current);
            BlockState aboveState = level.m_8055_(current.m_7494_());

            // Ground below must pass the solidity check, while the block itself and the one above
            // must be air or fail that check, leaving two blocks of room.
            if (belowState.m_60838_(level, below) && !belowState.m_60795_()
                    && (currentState.m_60795_() || !currentState.m_60838_(level, current))
                    && (aboveState.m_60795_() || !aboveState.m_60838_(level, current.m_7494_()))) {
                return current;
            }

            current = below;
        }

        return start;
    }

    /**
     * go_watch types always use GO_THROW and return early; sta_sys2 and corner_watcher always use
     * THROW, and sta_watch types use it only some of the time; window types knock. Any other type
     * plays nothing. Pitch is either fixed at 1.0 or 0.8 plus up to 0.4 scaled by the random
     * float.
     */
    private static void playSpawnSound(ServerLevel level, BlockPos playerPos, BlockPos stalkerPos, String type, RandomSource random, boolean isGoStalker) {
        // Логика для go_watch стоков
        if (type.equals("go_watch") || type.equals("go_watch2") || type.equals("go_watch3")) {
            // Отдельный звук для 'go' стоков
            level.m_5594_(null, stalkerPos, ModSounds.GO_THROW.get(), SoundSource.AMBIENT, 5.0F, 0.8F + random.m_188501_() * 0.4F);
            return;
        }

        // Логика для остальных стоков
        if (type.equals("sta_sys2")) {
            level.m_5594_(null, stalkerPos, ModSounds.THROW.get(), SoundSource.AMBIENT, 5.0F, 1.0F);
        } else if (type.equals("window_stalker") || type.equals("window_go_stalker")) {
            level.m_5594_(null, stalkerPos, ModSounds.KNOCK_ON_WINDOW.get(), SoundSource.AMBIENT, 5.0F, 1.0F);
        } else if (type.equals("sta_watch") || type.equals("sta_watch2")) {
            // A roll below 65 out of 100 plays the sound, so a sta_watch spawn is sometimes
            // silent.
            if (random.m_188503_(100) < 65) {
                level.m_5594_(null, stalkerPos, ModSounds.THROW.get(), SoundSource.AMBIENT, 5.0F, 0.8F + random.m_188501_() * 0.4F);
            }
        } else if (type.equals("corner_watcher")) {
            level.m_5594_(null, stalkerPos, ModSounds.THROW.get(), SoundSource.AMBIENT, 5.0F, 0.8F + random.m_188501_() * 0.4F);
        }
    }

    // Методы поиска окон
    private static BlockPos findWindowSpawn(ServerLevel level, ServerPlayer player, RandomSource random) {
        // Finds the first glass block in an 11 by 7 by 11 box around the player and projects a
        // spot 1.0 plus 1.5 times a random factor beyond it, along the player-to-glass direction.
        // It returns null when no glass is found.
        BlockPos glassPos = null;

        // The scan order is x, then y, then z from the low corner, so the first match is the glass
        // with the lowest dx rather than the closest one; the breaks unwind all three loops once a
        // match is found.
        for (int dx = -5; dx <= 5; dx++) {
            for (int dy = -3; dy <= 3; dy++) {
                for (int dz = -5; dz <= 5; dz++) {
                    BlockPos pos = player.m_20183_().m_7918_(dx, dy, dz);
                    if (isGlass(level.m_8055_(pos))) {
                        glassPos = pos;
                        break;
                    }
                }
                if (glassPos != null) break;
            }
            if (glassPos != null) break;
        }

        if (glassPos == null) return null;

        Vec3 playerVec = player.m_20182_();
        Vec3 glassVec = Vec3.m_82512_(glassPos);
        // The direction is normalized, so the distance behind the glass is in blocks regardless of
        // how far the glass is from the player.
        Vec3 direction = glassVec.m_82546_(playerVec).m_82541_();
        double distanceBehindGlass = 1.0 + random.m_188500_() * 1.5;
        Vec3 spawnVec = glassVec.m_82549_(direction.m_82490_(distanceBehindGlass));

        // Height stays at the glass block's y; the caller then runs findGroundBelow from there.
        return new BlockPos(
                (int) Math.floor(spawnVec.f_82479_),
                glassPos.m_123342_(),
                (int) Math.floor(spawnVec.f_82481_)
        );
    }

    /**
     * Scans the cube from the low x, y and z corner and returns the first standable block, or
     * null. Radius 5 checks up to 1331 positions and radius 8 up to 4913.
     */
    private static BlockPos findValidPosNear(ServerLevel level, BlockPos start, int radius) {
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    BlockPos pos = start.m_7918_(x, y, z);
                    if (canStand(level, pos)) {
                        return pos;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Tries pos itself, then radius 4 around it, then radius 8 around the player's block, and
     * finally the player's block unchecked. The caller must pass a non-null pos, which
     * spawnStalker's fallback ensures.
     */
    private static BlockPos makeSafeSpawnPos(ServerLevel level, BlockPos pos, BlockPos fallbackCenter) {
        if (canStand(level, pos)) return pos;

        // попытка найти рядом
        BlockPos near = findValidPosNear(level, pos, 4);
        if (near != null) return near;

        // крайний фоллбэк — центр
        near = findValidPosNear(level, fallbackCenter, 8);
        if (near != null) return near;

        // в крайнем случае возвращаем fallbackCenter, чтобы стоку хоть где-то появиться
        return fallbackCenter;
    }

    /**
     * True when the block below passes the solidity check and is not air, and both the block and
     * the one above are air or fail that check.
     */
    private static boolean canStand(ServerLevel level, BlockPos pos) {
        BlockState below = level.m_8055_(pos.m_7495_());
        BlockState current = level.m_8055_(pos);
        BlockState above = level.m_8055_(pos.m_7494_());

        return below.m_60838_(level, pos.m_7495_()) && !below.m_60795_()
                && (current.m_60795_() || !current.m_60838_(level, pos))
                && (above.m_60795_() || !above.m_60838_(level, pos.m_7494_()));
    }

    /**
     * Matches two specific block constants, or any block whose m_7705_ string contains glass.
     */
    private static boolean isGlass(BlockState state) {
        return state.m_60713_(Blocks.f_50058_) || state.m_60713_(Blocks.f_50185_)
                || state.m_60734_().m_7705_().contains("glass");
    }
}
