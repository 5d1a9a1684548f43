// Stand-in of brinswathe's IllusionistComponent (fake bodies an illusionist made), for running the mod here.
package cn.erindax.brinswathe.component;

import dev.doctor4t.wathe.entity.PlayerBodyEntity;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import org.ladysnake.cca.api.v3.component.Component;
import org.ladysnake.cca.api.v3.component.ComponentKey;

public class IllusionistComponent implements Component {
    public static final ComponentKey<IllusionistComponent> KEY = new ComponentKey<>(class_2960.method_60655("brinswathe", "illusionist"), p -> new IllusionistComponent());

    public final List<UUID> clones = new ArrayList<>(), bodyProxies = new ArrayList<>(), illusionModels = new ArrayList<>();

    public static boolean isClone(PlayerBodyEntity body) { return made(body, 0); }

    public static boolean isBodyProxy(PlayerBodyEntity body) { return made(body, 1); }

    public static boolean isIllusionModel(PlayerBodyEntity body) { return made(body, 2); }

    // Whether some player in the body's world made it as this kind of fake.
    private static boolean made(PlayerBodyEntity body, int kind) {
        for (class_1657 p : body.method_37908().method_18456()) {
            IllusionistComponent c = KEY.get(p);
            if ((kind == 0 ? c.clones : kind == 1 ? c.bodyProxies : c.illusionModels).contains(body.method_5667())) return true;
        }
        return false;
    }
}
