// Stand-in for Minecraft's Entity: id, UUID, position, yaw and level.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.level.Level;

public class Entity {
    private static int next;
    protected UUID uuid = UUID.randomUUID();
    private final int id = ++next;
    private double x, y, z;
    private float yRot;
    private Level level;
    private boolean removed;

    public Entity(Level level) { this.level = level; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public int getId() { return id; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    /**
     * Only stores the three coordinates, whereas Minecraft's setPos also moves the entity's
     * bounding box to the new position.
     */
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public boolean isAlive() { return !removed; }
    public boolean isRemoved() { return removed; }
    public void discard() { removed = true; level.entities.remove(this); }
}
