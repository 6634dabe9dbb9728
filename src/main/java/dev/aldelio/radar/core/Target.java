/*
 * One radar target as delivered to the client: identity, names, level, category flags, wild and
 * battle state, position, types and aspects. distanceSquared skips the square root when distances
 * are only compared.
 */
package dev.aldelio.radar.core;

import java.util.List;
import java.util.UUID;

public record Target(UUID uuid, int entityId, String species, String translationKey, String name, String form,
                     int level, int flags, boolean wild, boolean battling, double x, double y, double z,
                     List<String> types, List<String> aspects) {
    public double distanceSquared(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }
}
