// Stand-in of Minecraft's TranslationStorage (the client's language: key -> text), for running the mod here.
package net.minecraft;

import java.util.Map;

public class class_1078 extends class_2477 {
    private final Map<String, String> translations;

    public class_1078(Map<String, String> translations) { this.translations = translations; }

    @Override
    public String method_4679(String key, String fallback) { return translations.getOrDefault(key, fallback); }
}
