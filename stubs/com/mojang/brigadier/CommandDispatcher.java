// Stand-in for Brigadier, which no registry here serves: holds the registered command trees and
// runs a typed line along them, as the game does with a chat command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    /** Whether the source may run a command that starts with this word. */
    public boolean knows(String word, S source) {
        return root.child(word, source) != null;
    }

    /**
     * Walks the words of the line along the literal nodes that the source may use and runs the
     * last node's command; an unknown or incomplete line throws IllegalArgumentException.
     */
    public int execute(String line, S source) {
        LiteralArgumentBuilder<S> node = root;
        for (String word : line.trim().split(" +")) {
            node = node.child(word, source);
            if (node == null) break;
        }
        if (node == null || node.getCommand() == null) {
            throw new IllegalArgumentException("Unknown or incomplete command, see below for error\n" + line.trim() + "<--[HERE]");
        }
        return node.getCommand().run(new CommandContext<>(source));
    }
}
