/*
 * Shows a paged guide for each role from GuideCatalog. Arrow buttons cycle roles at the top and
 * pages at the bottom, and the mouse wheel scrolls the text. Changing role resets page and scroll,
 * changing page resets scroll, and each frame clamps scroll to the wrapped line count. Lines are
 * rebuilt every frame: a faction line, then each paragraph of the current page wrapped to the
 * column width with a blank line after it.
 */
package dev.wellelor.laststopfiles.client;

import dev.wellelor.laststopfiles.GuideCatalog;

import java.util.ArrayList;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;

public final class RoleGuideScreen extends class_437 {
    private int role, page, scroll;

    public RoleGuideScreen() { super(class_2561.method_43471("guidebook.namespace.laststopfiles")); }

    /**
     * floorMod wraps both ways: with 5 entries, stepping back from role 0 gives 4.
     */
    private void selectRole(int step) {
        role = Math.floorMod(role + step, GuideCatalog.ENTRIES.size());
        page = 0;
        scroll = 0;
    }

    private void selectPage(int step) {
        // Each role has exactly three pages, 0 to 2, matching the page translation keys.
        page = Math.floorMod(page + step, 3);
        scroll = 0;
    }

    @Override
    protected void method_25426() {
        int middle = field_22789 / 2;
        method_37063(class_4185.method_46430(class_2561.method_43470("<"), button -> selectRole(-1))
                .method_46434(middle - 140, 24, 22, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470(">"), button -> selectRole(1))
                .method_46434(middle + 118, 24, 22, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("<"), button -> selectPage(-1))
                .method_46434(middle - 140, field_22790 - 30, 22, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470(">"), button -> selectPage(1))
                .method_46434(middle + 118, field_22790 - 30, 22, 20).method_46431());
    }

    @Override
    public boolean method_25401(double x, double y, double horizontal, double vertical) {
        // Each wheel notch moves two lines, and scrolling up lowers scroll. Only the lower bound
        // is applied here; the upper bound needs the line count, which only drawing knows.
        scroll = Math.max(0, scroll - (int) Math.signum(vertical) * 2);
        return true;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        super.method_25394(graphics, mouseX, mouseY, delta);
        // The text column is up to 280 px wide and centred, keeping 12 px margins on narrow
        // screens.
        int left = Math.max(12, field_22789 / 2 - 140), right = Math.min(field_22789 - 12, field_22789 / 2 + 140);
        GuideCatalog.Entry entry = GuideCatalog.ENTRIES.get(role);
        graphics.method_27534(field_22793, GuideCatalog.name(entry),
                field_22789 / 2, 29, 0xFFFFFF);
        graphics.method_27534(field_22793,
                class_2561.method_43471("guide.laststopfiles.page." + page), field_22789 / 2, field_22790 - 25, 0xD5C17B);
        var lines = new ArrayList<class_5481>();
        lines.addAll(field_22793.method_1728(class_2561.method_43469("guide.laststopfiles.faction",
                class_2561.method_43471("guide.laststopfiles.side." + entry.faction())), right - left));
        for (class_2561 paragraph : GuideCatalog.page(entry, page, GuideView.values())) {
            lines.addAll(field_22793.method_1728(paragraph, right - left));
            lines.add(class_5481.field_26385);
        }
        int top = 57, bottom = field_22790 - 38;
        // Lines are 11 px tall between y 57 and 38 px above the bottom. A 240 px screen fits (202
        // - 57) / 11 = 13 lines, and at least one line is always allowed.
        int visible = Math.max(1, (bottom - top) / 11);
        scroll = Math.min(scroll, Math.max(0, lines.size() - visible));
        // The faction line gets its own colour only when the view is scrolled to the top.
        for (int i = scroll; i < Math.min(lines.size(), scroll + visible); i++)
            graphics.method_51430(field_22793, lines.get(i), left, top + (i - scroll) * 11,
                    i == 0 && scroll == 0 ? 0xA8D4C8 : 0xE5E5E5, false);
    }
}
