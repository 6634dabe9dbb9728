/*
 * Pure geometry that turns a horizontal offset from the viewer into a screen-relative direction, a
 * minimap position and a compass label, with bearing and project sharing one yaw rotation.
 */
package dev.aldelio.radar.core;

public final class RadarMath {
    private RadarMath() {}
    public record Bearing(double right, double down, boolean sameColumn) {}

    public static Bearing bearing(double dx, double dz, float viewYaw) {
        double length = Math.hypot(dx, dz);
        // Offsets under a quarter block, or non-finite ones, report sameColumn with a zero
        // direction instead of dividing by a near-zero length.
        if (!Double.isFinite(length) || length < 0.25) return new Bearing(0, 0, true);
        double yaw = Math.toRadians(viewYaw);
        return new Bearing((-dx * Math.cos(yaw) - dz * Math.sin(yaw)) / length,
                (dx * Math.sin(yaw) - dz * Math.cos(yaw)) / length, false);
    }

    public static double[] project(double dx, double dz, float yaw, boolean rotate, double radius, double range) {
        double x = dx, y = dz;
        if (rotate) {
            double a = Math.toRadians(yaw);
            x = -dx * Math.cos(a) - dz * Math.sin(a);
            y = dx * Math.sin(a) - dz * Math.cos(a);
        }
        double scale = radius / Math.max(1, range);
        x *= scale;
        y *= scale;
        double length = Math.hypot(x, y);
        // Clamps to the rim: radius 50, range 100 and dx 300 scale to 150, then shrink back to 50.
        if (length > radius) {
            x *= radius / length;
            y *= radius / length;
        }
        return new double[]{x, y};
    }

    public static String cardinal(double dx, double dz) {
        String[] points = {"S", "SW", "W", "NW", "N", "NE", "E", "SE"};
        // Rounds to the nearest 45 degrees; positive dz gives S, and positive dx gives -90
        // degrees, index -2, wrapped to 6, E.
        int i = Math.floorMod((int) Math.round(Math.toDegrees(Math.atan2(-dx, dz)) / 45), 8);
        return points[i];
    }
}
