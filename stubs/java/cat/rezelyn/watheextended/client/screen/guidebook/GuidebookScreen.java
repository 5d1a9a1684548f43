// Stand-in of watheextended's guidebook screen (one page of a role's entry, a line of text each), for running the mod here.
package cat.rezelyn.watheextended.client.screen.guidebook;

import dev.doctor4t.wathe.api.Role;
import dev.doctor4t.wathe.api.WatheRoles;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_437;
import net.minecraft.class_7842;

public class GuidebookScreen extends class_437 {
    private final String id;
    private final int page;

    public GuidebookScreen(String id, int page) {
        super(class_2561.method_43471("guidebook.watheextended"));
        this.id = id;
        this.page = page;
    }

    @Override
    protected void method_25426() {
        Role role = WatheRoles.get(class_2960.method_60654(id));
        var result = GuidebookPageContent.resolve("guidebook.watheextended." + id + ".description", id, page, role != null && role.canUseKiller());
        for (class_2561 line : result.lines) method_37063(new class_7842(line, field_22793));
    }
}
