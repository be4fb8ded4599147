// Stand-in for MaLiLib's ConfigBoolean: an on/off option that tells its callback when it changes.
package fi.dy.masa.malilib.config.options;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import fi.dy.masa.malilib.config.IConfigBase;

import java.util.function.Consumer;

public class ConfigBoolean implements IConfigBase {
    private final String name;
    private boolean value;
    private Consumer<ConfigBoolean> callback = config -> {};

    public ConfigBoolean(String name, boolean defaultValue, String comment) {
        this.name = name;
        this.value = defaultValue;
    }

    @Override public String getName() { return name; }
    public boolean getBooleanValue() { return value; }

    public void setBooleanValue(boolean newValue) {
        if (newValue == value) return;
        value = newValue;
        callback.accept(this);
    }

    public void setValueChangeCallback(Consumer<ConfigBoolean> callback) {
        this.callback = callback;
    }

    @Override public JsonElement getAsJsonElement() { return new JsonPrimitive(value); }
    /**
     * Loading from JSON runs the change callback here; MaLiLib's ConfigBoolean sets the loaded
     * value without calling it.
     */
    @Override public void setValueFromJsonElement(JsonElement element) { setBooleanValue(element.getAsBoolean()); }
    @Override public void setValueFromString(String text) { setBooleanValue(Boolean.parseBoolean(text)); }
}
