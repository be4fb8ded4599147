// Stand-in for MaLiLib's IConfigBase: a named option whose value is read from and written as JSON,
// or set from text as the config screen does.
package fi.dy.masa.malilib.config;

import com.google.gson.JsonElement;

public interface IConfigBase {
    String getName();

    JsonElement getAsJsonElement();

    void setValueFromJsonElement(JsonElement element);

    void setValueFromString(String value);
}
