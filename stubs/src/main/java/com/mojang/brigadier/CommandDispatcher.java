// Stand-in for Brigadier's CommandDispatcher: runs a typed line word by word through the registered literals.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {
    private final List<LiteralArgumentBuilder<S>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) { roots.add(command); }

    public int execute(String input, S source) {
        List<LiteralArgumentBuilder<S>> nodes = roots;
        LiteralArgumentBuilder<S> node = null;
        for (String word : input.strip().split("\\s+")) {
            node = nodes.stream().filter(n -> n.literal.equals(word) && n.requirement.test(source)).findFirst().orElse(null);
            if (node == null) break;
            nodes = node.children;
        }
        // Only literal words are matched, and failures throw IllegalArgumentException where
        // Brigadier throws CommandSyntaxException.
        if (node == null || node.command == null) throw new IllegalArgumentException("Unknown or incomplete command: " + input);
        return node.command.run(new CommandContext<>(source));
    }
}
