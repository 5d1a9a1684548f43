// Stand-in of brinswathe's BrinCustomWinnerComponent (players declared winners by a brinswathe role), for running the mod here.
package cn.erindax.brinswathe.component;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.class_2960;
import org.ladysnake.cca.api.v3.component.Component;
import org.ladysnake.cca.api.v3.component.ComponentKey;

public class BrinCustomWinnerComponent implements Component {
    public static final ComponentKey<BrinCustomWinnerComponent> KEY = new ComponentKey<>(class_2960.method_60655("brinswathe", "custom_winner"), p -> new BrinCustomWinnerComponent());

    public final List<UUID> winners = new ArrayList<>();

    public boolean hasCustomWinner() { return !winners.isEmpty(); }

    public boolean isWinner(UUID player) { return winners.contains(player); }
}
