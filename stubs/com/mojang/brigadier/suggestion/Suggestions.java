// Stand-in for Brigadier's Suggestions (com.mojang.brigadier.suggestion): the completions offered for one token.
package com.mojang.brigadier.suggestion;

import java.util.List;
import java.util.concurrent.CompletableFuture;

public final class Suggestions {
    private final List<String> texts;

    public Suggestions(List<String> texts) {
        this.texts = texts.stream().distinct().sorted(String.CASE_INSENSITIVE_ORDER).toList();
    }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(new Suggestions(List.of()));
    }

    // Stand-in: the suggested texts, sorted, without duplicates.
    public List<String> texts() {
        return texts;
    }
}
