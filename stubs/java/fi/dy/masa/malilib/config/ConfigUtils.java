// Stand-in for MaLiLib's ConfigUtils: options kept as name -> value in one JSON object per category.
package fi.dy.masa.malilib.config;

import com.google.gson.JsonObject;

import java.util.List;

public final class ConfigUtils {
    private ConfigUtils() {}

    public static void readConfigBase(JsonObject root, String category, List<? extends IConfigBase> options) {
        if (!root.has(category)) return;
        // A category that is not a JSON object throws here; MaLiLib skips it.
        JsonObject values = root.getAsJsonObject(category);
        for (IConfigBase option : options) {
            if (values.has(option.getName())) option.setValueFromJsonElement(values.get(option.getName()));
        }
    }

    public static void writeConfigBase(JsonObject root, String category, List<? extends IConfigBase> options) {
        JsonObject values = new JsonObject();
        for (IConfigBase option : options) values.add(option.getName(), option.getAsJsonElement());
        root.add(category, values);
    }
}
