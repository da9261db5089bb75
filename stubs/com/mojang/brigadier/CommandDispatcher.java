// Stand-in for Brigadier's CommandDispatcher (com.mojang.brigadier): the command tree; parses, runs and suggests command lines.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

public class CommandDispatcher<S> {
    public static final char ARGUMENT_SEPARATOR_CHAR = ' ';
    private static final String UNKNOWN = "Unknown or incomplete command";

    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return root.getChild(node.getName());
    }

    // Stand-in for parse + execute: runs the command the whole input names, as the given source.
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandSyntaxException[] error = new CommandSyntaxException[1];
        Match<S> match = walk(root, input, 0, source, new HashMap<>(), error);
        if (match == null) {
            throw error[0] != null ? error[0] : new CommandSyntaxException(UNKNOWN);
        }
        if (match.node().getCommand() == null) {
            throw new CommandSyntaxException(UNKNOWN);
        }
        return match.node().getCommand().run(new CommandContext<>(source, match.args()));
    }

    // Stand-in for getCompletionSuggestions: completions for the token that ends the input.
    public List<String> suggest(String input, S source) {
        List<String> out = new ArrayList<>();
        collect(root, input, 0, source, new HashMap<>(), out);
        return new Suggestions(out).texts();
    }

    private record Match<S>(CommandNode<S> node, Map<String, Object> args) {
    }

    // Finds a parse of input[cursor..] below node that uses every character.
    private Match<S> walk(CommandNode<S> node, String input, int cursor, S source, Map<String, Object> args, CommandSyntaxException[] error) {
        if (cursor == input.length()) {
            return node == root ? null : new Match<>(node, args);
        }
        for (CommandNode<S> child : relevant(node, input, cursor)) {
            if (!child.canUse(source)) {
                continue;
            }
            StringReader reader = new StringReader(input);
            reader.setCursor(cursor);
            Map<String, Object> next = new HashMap<>(args);
            try {
                parseToken(child, reader, next);
                if (reader.canRead() && reader.peek() != ARGUMENT_SEPARATOR_CHAR) {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                }
            } catch (CommandSyntaxException e) {
                if (error[0] == null && !child.isLiteral()) {
                    error[0] = e;
                }
                continue;
            }
            Match<S> found;
            if (!reader.canRead()) {
                found = new Match<>(child, next);
            } else if (reader.getCursor() + 1 < input.length()) {
                // After a token, only that child's own children are tried; this stub never follows
                // a node's redirect, unlike Brigadier, which goes on parsing at the redirect
                // target and may fork the source.
                found = walk(child, input, reader.getCursor() + 1, source, next, error);
            } else {
                found = null;
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // Like Brigadier: a literal matching the next word shadows the argument children.
    private List<CommandNode<S>> relevant(CommandNode<S> node, String input, int cursor) {
        int end = input.indexOf(ARGUMENT_SEPARATOR_CHAR, cursor);
        String word = input.substring(cursor, end < 0 ? input.length() : end);
        CommandNode<S> literal = node.getChild(word);
        if (literal != null && literal.isLiteral()) {
            return List.of(literal);
        }
        return node.getChildren().stream().filter(c -> !c.isLiteral()).toList();
    }

    private void parseToken(CommandNode<S> child, StringReader reader, Map<String, Object> args) throws CommandSyntaxException {
        if (child.isLiteral()) {
            int start = reader.getCursor();
            int end = start + child.getName().length();
            String text = reader.getString();
            if (text.startsWith(child.getName(), start) && (end == text.length() || text.charAt(end) == ARGUMENT_SEPARATOR_CHAR)) {
                reader.setCursor(end);
                return;
            }
            throw new CommandSyntaxException(UNKNOWN);
        }
        args.put(child.getName(), child.getType().parse(reader));
    }

    // Suggestions from each usable child at cursor, then deeper where a whole token and a space follow.
    private void collect(CommandNode<S> node, String input, int cursor, S source, Map<String, Object> args, List<String> out) {
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            StringReader reader = new StringReader(input);
            reader.setCursor(cursor);
            Map<String, Object> next = new HashMap<>(args);
            boolean parsed;
            try {
                parseToken(child, reader, next);
                parsed = true;
            } catch (CommandSyntaxException e) {
                parsed = false;
            }
            if (parsed && reader.canRead() && reader.peek() == ARGUMENT_SEPARATOR_CHAR) {
                collect(child, input, reader.getCursor() + 1, source, next, out);
            } else if (!parsed || !reader.canRead()) {
                out.addAll(suggestionsFor(child, input, cursor, source, args).texts());
            }
        }
    }

    private Suggestions suggestionsFor(CommandNode<S> child, String input, int cursor, S source, Map<String, Object> args) {
        SuggestionsBuilder builder = new SuggestionsBuilder(input, cursor);
        CommandContext<S> context = new CommandContext<>(source, args);
        try {
            if (child.isLiteral()) {
                if (child.getName().toLowerCase().startsWith(builder.getRemaining().toLowerCase())) {
                    builder.suggest(child.getName());
                }
                return builder.build();
            }
            if (child.getCustomSuggestions() != null) {
                return child.getCustomSuggestions().getSuggestions(context, builder).join();
            }
            return child.getType().listSuggestions(context, builder).join();
        } catch (CommandSyntaxException | RuntimeException e) {
            return builder.build();
        }
    }
}
