// Stand-in for MaLiLib's Registry: the mods listed on MaLiLib's config screen list.
package fi.dy.masa.malilib.registry;

import fi.dy.masa.malilib.util.data.ModInfo;

import java.util.ArrayList;
import java.util.List;

public final class Registry {
    public static final ConfigScreens CONFIG_SCREEN = new ConfigScreens();

    private Registry() {}

    public static final class ConfigScreens {
        private final List<ModInfo> mods = new ArrayList<>();

        public void registerConfigScreenFactory(ModInfo mod) {
            mods.add(mod);
        }

        public List<ModInfo> getAllModsWithConfigScreens() {
            return mods;
        }
    }
}
