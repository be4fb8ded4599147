// Stand-in for Brigadier's CommandDispatcher: walks the registered tree word by word, skipping
// nodes the source may not use, and runs the last node's command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

public final class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = root;
        Map<String, Object> arguments = new HashMap<>();
        int position = 0;
        // Input is split on spaces and each word goes to the first usable child that takes it,
        // with no backtracking; Brigadier reads with a StringReader, so one argument can span
        // several words.
        for (String word : input.trim().split(" +")) {
            ArgumentBuilder<S, ?> next = null;
            CommandSyntaxException error = null;
            for (ArgumentBuilder<S, ?> child : node.getChildren()) {
                if (!child.canUse(source)) continue;
                try {
                    Object value = child.parse(word);
                    if (value == null) continue;
                    arguments.put(child.getName(), value);
                    next = child;
                    break;
                } catch (CommandSyntaxException exception) {
                    error = exception;
                }
            }
            if (next == null) {
                throw error != null ? new CommandSyntaxException(error.getMessage() + " at position " + position + ": " + input)
                        : new CommandSyntaxException("Unknown or incomplete command at position " + position + ": " + input);
            }
            node = next;
            position += word.length() + 1;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
