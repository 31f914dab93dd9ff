// Stand-in for the host (Minecraft): written from this project's callers, not from the game.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
}
