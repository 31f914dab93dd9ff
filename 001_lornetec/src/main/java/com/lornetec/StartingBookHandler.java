/*
 * Gives each player a ten-page written book once, on their first login that has room for it in the
 * inventory. onPlayerJoin reads a boolean flag from the player's persistent data, builds the book
 * through createStarterBook, and sets the flag only after the inventory accepts the stack. A full
 * inventory therefore leads to another try on a later login. onPlayerJoin is an instance method
 * annotated for the Forge event bus, so it needs an instance registered there.
 */
package com.lornetec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class StartingBookHandler {

    /**
     * This key marks players who already received the book; renaming it would make every earlier
     * player receive another copy.
     */
    private static final String BOOK_GIVEN_TAG = "stalker_book_given";

    @SubscribeEvent
    public void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server players are handled, because the persistent data and inventory changes
        // belong on the server side.
        if (!(event.getEntity() instanceof ServerPlayer)) return;

        ServerPlayer player = (ServerPlayer) event.getEntity();
        CompoundTag playerData = player.getPersistentData();

        // Once the flag is stored, every later login stops here.
        if (playerData.m_128471_(BOOK_GIVEN_TAG)) {
            return; // Уже получил книгу
        }

        // Создаём книгу с инструкциями
        ItemStack book = createStarterBook();

        // Даём книгу игроку; with no room the flag stays unset and the next login tries again
        if (!player.m_150109_().m_36054_(book)) return;

        // Помечаем, что книга выдана
        playerData.m_128379_(BOOK_GIVEN_TAG, true);
    }

    /**
     * Builds a written book stack with title and author string tags and a pages list. Each page is
     * a literal text component serialized by Component.Serializer into a string tag, the form
     * written book pages are stored in. The section-sign codes are Minecraft formatting codes,
     * such as §0 black, §l bold, §r reset and §4 dark red.
     */
    private ItemStack createStarterBook() {
        ItemStack book = new ItemStack(Items.f_42615_); // WRITTEN_BOOK
        CompoundTag tag = book.m_41784_();

        // Заголовок без эмодзи
        tag.m_128359_("title", "README - Important");
        tag.m_128359_("author", "Mod Developer");

        // Pages show in the order they are appended, ten in all.
        ListTag pages = new ListTag();

        // Страница 1 - Приветствие
        pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(
                Component.m_237113_("§0§lWELCOME\n\n§r§0Thank you for installing this modification.\n\nThis is a §4psychological horror§0 experience designed to create atmosphere and tension during gameplay."))));

        // Страница 2 - Описание мода
        pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(
                Component.m_237113_("§0§lWHAT THIS MOD DOES:\n\n§r§0• Adds atmospheric elements to your world\n\n• Creates unexpected moments\n\n• Responds to your gameplay patterns\n\n• Enhances lonely exploration"))));

        // Страница 3 - Технические детали
        pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(
                Component.m_237113_("§0§lTECHNICAL FEATURES:\n\n§r§0• Dynamic sound system\n• Environmental awareness\n• Adaptive difficulty\n• Proximity detection\n• Light level analysis\n• Player behavior tracking"))));

        // Страница 4 - Что ожидать
        pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(
                Component.m_237113_("§0§lEXPECT:\n\n§r§0• Unusual sounds\n• Movement in darkness\n• Objects appearing\n• Environmental changes\n• Unexpected encounters\n\n§4Everything is intentional."))));

        // Страница 5 - Контролы
        pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(
                Component.m_237113_("§0§lCONTROLS:\n\n§r§0You can adjust intensity using commands.\n\nType §e/stalker-config§0 for options.\n\nRecommended: Leave default settings for full experience."))));

        // Страница 6 - Предупреждение
        pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(
                Component.m_237113_("§0§l§nDISCLAIMER§r\n\n§0This modification may cause:\n• Anxiety\n• Paranoia\n• Sleep disturbances\n• Jumpscares\n\n§4The developer is NOT responsible for your experience."))));

        // Страница 7 - Механики
        pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(
                Component.m_237113_("§0§lHOW IT WORKS:\n\n§r§0The mod analyzes:\n• Where you are\n• What you're doing\n• Time spent in areas\n• Your patterns\n\nIt adapts to create the most unsettling experience."))));

        // Страница 8 - Звуковая система
        pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(
                Component.m_237113_("§0§lAUDIO SYSTEM:\n\n§r§0Advanced sound processing creates:\n\n• Directional sounds\n• Echoes and reverb\n• Ambient distortions\n• Layered effects\n\nHeadphones recommended."))));

        // Страница 9 - Выживание
        pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(
                Component.m_237113_("§0§lSURVIVAL TIPS:\n\n§r§0• Stay in light when possible\n• Don't ignore sounds\n• Watch your surroundings\n• Trust nothing\n• Don't look back\n\n§8Or do. It doesn't matter."))));

        // Страница 10 - Финал
        pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(
                Component.m_237113_("§0§lFINAL NOTE:\n\n§r§0This is a game modification.\n\nNothing can truly harm you.\n\n§8But it doesn't feel that way, does it?\n\n§4Good luck.\n§0You'll need it."))));

        // The list is attached only after every page has been appended.
        tag.m_128365_("pages", pages);

        return book;
    }
}
