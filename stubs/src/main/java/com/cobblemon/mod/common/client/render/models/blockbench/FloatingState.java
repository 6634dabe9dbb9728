// Stand-in for Cobblemon's FloatingState: model render state; nothing is rendered here.
package com.cobblemon.mod.common.client.render.models.blockbench;

import java.util.Set;

public class FloatingState {
    public void setCurrentAspects(Set<String> aspects) {}
    public void updateAge(int age) {}
}
