package cn.bradano.buhuo.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Client entry point; everything it sets up depends on optional mods, so it may return without
 * registering anything.
 */
public final class BuhuoClient implements ClientModInitializer {
    @Override public void onInitializeClient() {
        // QuickSettings uses MaLiLib and fabric-networking-api-v1. Keep the
        // whole settings surface absent without either dependency rather than
        // registering broken hotkeys or mode controls.
        if (!FabricLoader.getInstance().isModLoaded("malilib")
                || !FabricLoader.getInstance().isModLoaded("fabric-networking-api-v1"))
            return;
        // Runs once at client start; init registers callbacks and receivers that would duplicate
        // if called again.
        QuickSettings.init();
    }
}
