// Stand-in for Fabric Loader: reads every fabric.mod.json on the class path for its id,
// entrypoints and mixin configurations, and runs the entrypoints once per key.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class FabricLoader {
    /** The other mods' stand-ins are not jars with a fabric.mod.json; each is known by one of its classes. */
    private static final Map<String, String> STAND_INS = Map.of(
            "fabric-networking-api-v1", "net/fabricmc/fabric/api/networking/v1/ServerPlayNetworking.class",
            "malilib", "fi/dy/masa/malilib/config/ConfigManager.class");
    private static FabricLoader instance;
    private final List<JsonObject> mods = new ArrayList<>();
    private final Set<String> started = new HashSet<>();

    private FabricLoader() {
        try {
            for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException exception) {
            throw new IllegalStateException("Could not read fabric.mod.json", exception);
        }
    }

    public static synchronized FabricLoader getInstance() {
        if (instance == null) instance = new FabricLoader();
        return instance;
    }

    public boolean isModLoaded(String id) {
        for (JsonObject mod : mods) if (mod.get("id").getAsString().equals(id)) return true;
        return STAND_INS.containsKey(id) && ClassLoader.getSystemResource(STAND_INS.get(id)) != null;
    }

    /** The run's config folder, created when first asked for. */
    public Path getConfigDir() {
        Path config = Path.of("config").toAbsolutePath();
        config.toFile().mkdirs();
        return config;
    }

    public List<String> getMixinConfigs() {
        List<String> configs = new ArrayList<>();
        for (JsonObject mod : mods) {
            // Only plain string entries are read here; Fabric Loader also accepts objects naming a
            // config.
            if (mod.has("mixins")) for (JsonElement config : mod.getAsJsonArray("mixins")) configs.add(config.getAsString());
        }
        return configs;
    }

    /** Host side: creates and calls the entrypoints of one key ("main", "client"), the first time only. */
    public synchronized void start(String key) {
        if (!started.add(key)) return;
        for (JsonObject mod : mods) {
            if (!mod.has("entrypoints") || !mod.getAsJsonObject("entrypoints").has(key)) continue;
            for (JsonElement entry : mod.getAsJsonObject("entrypoints").getAsJsonArray(key)) {
                try {
                    // Each entry must be a class name with a no-argument constructor; Fabric
                    // Loader also takes adapter objects and Class::member references.
                    Object entrypoint = Class.forName(entry.getAsString()).getDeclaredConstructor().newInstance();
                    if (entrypoint instanceof ModInitializer initializer) initializer.onInitialize();
                    if (entrypoint instanceof ClientModInitializer initializer) initializer.onInitializeClient();
                } catch (ReflectiveOperationException exception) {
                    throw new IllegalStateException("Could not start entrypoint " + entry, exception);
                }
            }
        }
    }
}
