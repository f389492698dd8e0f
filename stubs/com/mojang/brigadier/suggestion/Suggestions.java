/* Stand-in game (not Minecraft): part of the small stand-in of Mojang's brigadier: completions offered. */
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<String> list) {
}
