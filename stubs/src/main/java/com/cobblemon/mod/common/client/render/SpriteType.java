// Stand-in for Cobblemon's SpriteType: kinds of species sprites.
package com.cobblemon.mod.common.client.render;

public enum SpriteType { PORTRAIT }
