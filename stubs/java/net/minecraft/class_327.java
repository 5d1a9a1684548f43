// Stand-in of Minecraft's TextRenderer (measures and wraps rendered text, 6 px per character), for running the mod here.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
    public static final int CHAR = 6;

    public int method_27525(class_2561 text) { return method_1727(text.getString()); }

    /**
     * Every character counts 6 px; the real renderer measures each glyph from its font.
     */
    public int method_1727(String text) { return text.length() * CHAR; }

    public List<class_5481> method_1728(class_2561 text, int width) {
        List<class_5481> lines = new ArrayList<>();
        int max = Math.max(1, width / CHAR);
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                if (line.length() > 0 && line.length() + 1 + word.length() > max) {
                    lines.add(class_5481.of(line.toString()));
                    line.setLength(0);
                }
                if (line.length() > 0) line.append(' ');
                line.append(word);
            }
            lines.add(class_5481.of(line.toString()));
        }
        return lines;
    }
}
