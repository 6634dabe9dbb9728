/*
 * Chooses which target the radar tracks from an ordered list. Automatic mode narrows the pool to
 * legendary or ultra beast targets when any exist; otherwise every target is eligible.
 */
package dev.aldelio.radar.core;

import java.util.List;
import java.util.UUID;

public final class Targeting {
    private Targeting() {}
    public static boolean priority(Target target) {
        return (target.flags() & (Category.LEGENDARY.bit | Category.ULTRA_BEAST.bit)) != 0;
    }
    public static List<Target> pool(List<Target> targets, boolean automatic) {
        if (automatic) {
            List<Target> rare = targets.stream().filter(Targeting::priority).toList();
            if (!rare.isEmpty()) return rare;
        }
        return targets;
    }
    public static UUID choose(List<Target> targets, UUID current, boolean automatic) {
        List<Target> pool = pool(targets, automatic);
        if (pool.isEmpty()) return null;
        // Keeps the current choice while it stays in the pool, so the tracked target does not
        // jump; otherwise the first entry wins.
        return pool.stream().anyMatch(t -> t.uuid().equals(current)) ? current : pool.getFirst().uuid();
    }
    public static UUID next(List<Target> targets, UUID current, boolean automatic) {
        List<Target> pool = pool(targets, automatic);
        if (pool.isEmpty()) return null;
        // Stepping past the last entry wraps to index 0, and a null or vanished current restarts
        // at the first entry.
        for (int i = 0; i < pool.size(); i++) {
            if (pool.get(i).uuid().equals(current)) return pool.get((i + 1) % pool.size()).uuid();
        }
        return pool.getFirst().uuid();
    }
}
