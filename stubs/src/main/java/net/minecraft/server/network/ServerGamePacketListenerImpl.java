// Stand-in for the host (Minecraft 26.2): written from this project's callers, not from the game.
package net.minecraft.server.network;

import java.lang.reflect.RecordComponent;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.HostOutput;
import net.minecraft.server.level.ServerPlayer;

/** A player's connection; its client end prints each payload it receives, decoded. */
public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;
    private final List<CustomPacketPayload> received = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    public ServerPlayer getPlayer() { return player; }

    /** What the client has received, in order. */
    public List<CustomPacketPayload> received() { return received; }

    public void receive(CustomPacketPayload payload) {
        received.add(payload);
        StringBuilder s = new StringBuilder();
        try {
            for (RecordComponent c : payload.getClass().getRecordComponents()) {
                Object v = c.getAccessor().invoke(payload);
                s.append(s.length() == 0 ? "" : ", ").append(c.getName()).append('=').append(v instanceof byte[] b ? b.length + " bytes" : v);
            }
        } catch (ReflectiveOperationException e) {
            s.append(payload);
        }
        HostOutput.show("[payload -> " + player.getName().getString() + "] " + payload.type().id() + " " + s);
    }
}
