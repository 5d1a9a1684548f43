// Stand-in of Brigadier's Suggestions (the completions offered for an input), for running the mod here.
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<Suggestion> getList) {
}
