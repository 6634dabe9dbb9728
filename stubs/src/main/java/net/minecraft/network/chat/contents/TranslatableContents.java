// Stand-in for Minecraft's TranslatableContents: the key, fallback and arguments of a translatable text.
package net.minecraft.network.chat.contents;

public record TranslatableContents(String key, String fallback, Object[] args) {
    public String getKey() { return key; }
}
