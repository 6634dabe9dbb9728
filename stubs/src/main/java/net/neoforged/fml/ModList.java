// Stand-in for NeoForge's ModList: the mods the stand-in host loaded.
package net.neoforged.fml;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    /**
     * Loaded ids here start as a fixed list, unlike NeoForge, which fills it from discovered mods.
     */
    private final Set<String> ids = new LinkedHashSet<>(List.of("minecraft", "neoforge", "cobblemon"));

    public static ModList get() { return INSTANCE; }
    public boolean isLoaded(String id) { return ids.contains(id); }
    public Set<String> ids() { return ids; }
    public void add(String id) { ids.add(id); }
}
