// Stand-in of LoreComponent (lore lines on a stack), for running the mod here.
package net.minecraft;

import java.util.List;

public record class_9290(List<class_2561> comp_2400) {
}
