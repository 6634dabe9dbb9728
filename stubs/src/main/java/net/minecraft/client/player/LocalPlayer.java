// Stand-in for Minecraft's LocalPlayer: the client's player; its messages and sounds print to standard output.
package net.minecraft.client.player;

import java.util.UUID;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, UUID uuid) { super(level, uuid); }
    @Override public ClientLevel level() { return (ClientLevel) super.level(); }
    public void playSound(SoundEvent sound, float volume, float pitch) { System.out.println("[sound] " + sound.location()); }
}
