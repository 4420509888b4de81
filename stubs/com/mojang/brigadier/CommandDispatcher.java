// Stand-in for Brigadier's CommandDispatcher: walks the registered literals word by word, checking each node's requirement.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> roots = new HashMap<>();

    public void register(LiteralArgumentBuilder<S> command) { roots.put(command.getLiteral(), command); }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, LiteralArgumentBuilder<S>> nodes = roots;
        Command<S> command = null;
        // Unlike Brigadier, this stub matches literal words only and parses no arguments, so any
        // other word makes the input unknown.
        for (String word : input.trim().split(" +")) {
            LiteralArgumentBuilder<S> node = nodes.get(word);
            if (node == null || !node.getRequirement().test(source)) {
                command = null;
                break;
            }
            command = node.getCommand();
            nodes = node.getArguments();
        }
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return command.run(new CommandContext<>(source));
    }
}
