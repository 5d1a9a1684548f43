// Stand-in of MutableText (a literal or translatable text with siblings and a style), for running the mod here.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class class_5250 implements class_2561 {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");
    private final String literal, key, fallback;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    class_5250(String literal, String key, String fallback, Object[] args) {
        this.literal = literal; this.key = key; this.fallback = fallback; this.args = args;
    }

    @Override public class_2583 method_10866() { return style; }
    @Override public List<class_2561> method_10855() { return siblings; }

    @Override public class_5250 method_27661() {
        class_5250 copy = new class_5250(literal, key, fallback, args);
        copy.siblings.addAll(siblings);
        copy.style = style;
        return copy;
    }

    public class_5250 method_10852(class_2561 text) { siblings.add(text); return this; }
    public class_5250 method_27693(String text) { return method_10852(class_2561.method_43470(text)); }
    public class_5250 method_27696(class_2583 style) { this.style = style.method_27702(this.style); return this; }

    @Override public String getString() {
        StringBuilder out = new StringBuilder(literal != null ? literal : format(class_2477.method_10517().method_4679(key, fallback != null ? fallback : key)));
        for (class_2561 sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    private String format(String template) {
        StringBuilder out = new StringBuilder();
        Matcher m = ARG.matcher(template);
        int next = 0, last = 0;
        while (m.find()) {
            out.append(template, last, m.start());
            last = m.end();
            if (m.group(2).equals("%")) { out.append('%'); continue; }
            if (!m.group(2).equals("s")) return template;
            int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            if (i < 0 || i >= args.length) return template;
            out.append(args[i] instanceof class_2561 t ? t.getString() : String.valueOf(args[i]));
        }
        return out.append(template.substring(last)).toString();
    }

    /**
     * Gives the plain string here, while Minecraft's text prints its content, siblings and style
     * in a debug form.
     */
    @Override public String toString() { return getString(); }
}
