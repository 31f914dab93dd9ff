// Stand-in for the host (Minecraft 26.2): written from this project's callers, not from the game.
package net.minecraft.network.codec;

import java.util.function.BiFunction;
import java.util.function.Function;

/** Writes a value to a buffer and reads it back. */
public interface StreamCodec<B, V> {
    V decode(B buf);

    void encode(B buf, V value);

    /** Two fields, written and read in this order, and the constructor that joins them. */
    static <B, C, T1, T2> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> get1,
            StreamCodec<? super B, T2> c2, Function<C, T2> get2, BiFunction<T1, T2, C> make) {
        return new StreamCodec<>() {
            @Override public C decode(B buf) { T1 a = c1.decode(buf); return make.apply(a, c2.decode(buf)); }
            @Override public void encode(B buf, C value) { c1.encode(buf, get1.apply(value)); c2.encode(buf, get2.apply(value)); }
        };
    }
}
