// Stand-in of Minecraft's DrawContext (records the text, textures and items drawn), for running the mod here.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public final List<String> text = new ArrayList<>();
    public final List<class_2960> textures = new ArrayList<>();
    public final List<class_1799> items = new ArrayList<>();
    public boolean blurred;
    private final int width, height;
    private final class_4587 matrices = new class_4587();

    public class_332(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int method_51421() { return width; }

    public int method_51443() { return height; }

    public class_4587 method_51448() { return matrices; }

    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return draw(renderer, text.getString(), x);
    }

    public int method_51430(class_327 renderer, class_5481 text, int x, int y, int color, boolean shadow) {
        return draw(renderer, text.text(), x);
    }

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        String s = text.getString();
        draw(renderer, s, centerX - renderer.method_1727(s) / 2);
    }

    /**
     * The texture is only recorded; position, region and size are ignored.
     */
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        textures.add(texture);
    }

    public void method_51427(class_1799 stack, int x, int y) { items.add(stack); }

    /**
     * Text is only recorded, with y, colour and shadow ignored, and the returned end x is the
     * start x plus 6 px per character.
     */
    private int draw(class_327 renderer, String s, int x) {
        text.add(s);
        return x + renderer.method_1727(s);
    }
}
