// Stand-in for Minecraft's chat Component (and MutableComponent): text with appended parts and styles.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;

public final class Component {
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private final Set<ChatFormatting> style = EnumSet.noneOf(ChatFormatting.class);

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public Component append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public Component append(String sibling) {
        return append(literal(sibling));
    }

    public Component withStyle(ChatFormatting... formats) {
        style.addAll(List.of(formats));
        return this;
    }

    public Component copy() {
        Component copy = literal(text).withStyle(style.toArray(ChatFormatting[]::new));
        copy.siblings.addAll(siblings);
        return copy;
    }

    public String getString() {
        StringBuilder result = new StringBuilder(text);
        for (Component sibling : siblings) result.append(sibling.getString());
        return result.toString();
    }

    @Override
    public boolean equals(Object other) {
        // Unlike Minecraft's part-by-part comparison, this compares only the flat text and the
        // top-level style, so "a" with "b" appended equals "ab".
        return other instanceof Component component && component.getString().equals(getString()) && component.style.equals(style);
    }

    @Override
    public int hashCode() {
        return getString().hashCode();
    }
}
