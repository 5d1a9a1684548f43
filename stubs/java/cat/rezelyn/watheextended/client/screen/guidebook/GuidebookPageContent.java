// Stand-in of watheextended's guidebook page content (a role's guide text, 8 lines a page), for running the mod here.
package cat.rezelyn.watheextended.client.screen.guidebook;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_2561;

public class GuidebookPageContent {
    public static PageResult resolve(String descKey, String id, int page, boolean killer) {
        String[] all = class_2561.method_43471(descKey).getString().split("\n");
        List<class_2561> lines = new ArrayList<>();
        for (int i = page * 8; i < Math.min(all.length, page * 8 + 8); i++) lines.add(class_2561.method_43470(all[i]));
        return new PageResult(lines, all.length > page * 8 + 8);
    }

    public static final class PageResult {
        public final List<class_2561> lines;
        public final boolean more;

        private PageResult(List<class_2561> lines, boolean more) {
            this.lines = lines;
            this.more = more;
        }
    }
}
