// Stand-in for Minecraft's Registry: the id each registered value was given.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class Registry<T> {
    private final Map<T, Identifier> keys = new HashMap<>();

    public T register(Identifier id, T value) {
        // A taken id is not checked here, unlike Minecraft, which throws.
        keys.put(value, id);
        return value;
    }

    public Identifier getKey(T value) {
        return keys.get(value);
    }
}
