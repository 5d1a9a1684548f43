/*
 * Fills the guide screens of two optional mods through reflection, so this code needs neither of
 * them to compile or load. Both entry points look the role up in GuideCatalog with the current
 * GuideView values and do nothing when the id is unknown. Any reflection or linkage failure is
 * logged once per provider and otherwise swallowed.
 */
package dev.wellelor.laststopfiles.client;

import dev.wellelor.laststopfiles.GuideCatalog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class GuideAdapters {
    /**
     * Providers already logged, so a broken adapter does not repeat its message every time a page
     * opens.
     */
    private static final Set<String> reported = new HashSet<>();

    private static void failed(final String provider, final Throwable cause) {
        if (reported.add(provider)) System.err.println("[laststopfiles] Guide adapter unavailable: "
            + provider + " " + cause);
    }

    public static Object extended(final String id, final int page) {
        var entry = GuideCatalog.find(id);
        if (entry == null) return null;
        try {
            var constructor = Class.forName("cat.rezelyn.watheextended.client.screen.guidebook.GuidebookPageContent$PageResult")
                .getDeclaredConstructor(List.class, boolean.class);
            constructor.setAccessible(true);
            // The page lines go into the provider's private result record, with the false flag
            // passed as is. Null is returned when the id is unknown or the reflection call fails.
            return constructor.newInstance(GuideCatalog.page(entry, page, GuideView.values()), false);
        } catch (ReflectiveOperationException | LinkageError e) {
            failed("watheextended", e);
            return null;
        }
    }

    public static void starry(final Object screen, final String id) {
        var entry = GuideCatalog.find(id);
        if (entry == null) return;
        try {
            // Labels are found by id inside the screen's information flow and rewritten in the
            // order description, name, title. A failure part-way leaves the earlier labels already
            // replaced.
            var flow = screen.getClass().getMethod("getInformationFlow").invoke(screen);
            var label = Class.forName("io.wispforest.owo.ui.component.LabelComponent");
            var desc = flow.getClass().getMethod("childById", Class.class, String.class)
                .invoke(flow, label, "role_description");
            label.getMethod("text", net.minecraft.class_2561.class).invoke(desc,
                GuideCatalog.full(entry, GuideView.values()));
            var role = flow.getClass().getMethod("childById", Class.class, String.class)
                .invoke(flow, label, "role_name");
            label.getMethod("text", net.minecraft.class_2561.class).invoke(role, GuideCatalog.name(entry));
            var title = flow.getClass().getMethod("childById", Class.class, String.class)
                .invoke(flow, label, "role_title");
            label.getMethod("text", net.minecraft.class_2561.class).invoke(title,
                net.minecraft.class_2561.method_43470(GuideCatalog.text(
                    "guide.laststopfiles." + entry.id() + ".goal", GuideView.values())));
        } catch (ReflectiveOperationException | LinkageError e) {
            failed("starexpress", e);
        }
    }
}
