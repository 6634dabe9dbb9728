// Stand-in for Minecraft's Camera: looks where the local player looks.
package net.minecraft.client;

public class Camera {
    public float getYRot() {
        var player = Minecraft.getInstance().player;
        return player == null ? 0 : player.getYRot();
    }
}
