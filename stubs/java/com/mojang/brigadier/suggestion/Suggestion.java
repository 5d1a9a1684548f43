// Stand-in of Brigadier's Suggestion (one completion with an optional tooltip), for running the mod here.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.Message;

public record Suggestion(int start, String getText, Message getTooltip) {
}
