// Stand-in for the host: what a player would see and hear, printed one line each and kept for
// whoever drives the host (the launchers' console, tests).
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

public final class HostOutput {
    private static final List<String> LINES = new ArrayList<>();

    private HostOutput() {}

    /** Formatting codes (§ and one character) are dropped, as a player sees only their effect. */
    public static synchronized void show(String line) {
        String plain = line.replaceAll("§.", "");
        LINES.add(plain);
        System.out.println(plain);
    }

    /** Every line shown so far. */
    public static synchronized List<String> lines() { return new ArrayList<>(LINES); }
}
