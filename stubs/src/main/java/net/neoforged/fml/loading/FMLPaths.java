// Stand-in for NeoForge's FMLPaths: the game directory (system property gameDir, run/ by default) and its config/.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR, CONFIGDIR;

    public Path get() {
        Path game = Path.of(System.getProperty("gameDir", "run"));
        return this == GAMEDIR ? game : game.resolve("config");
    }
}
