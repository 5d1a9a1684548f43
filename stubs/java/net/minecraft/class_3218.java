// Stand-in of ServerWorld (a world on the server), for running the mod here.
package net.minecraft;

import java.util.List;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import org.ladysnake.cca.api.v3.component.ComponentKey;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;

    public class_3218(MinecraftServer server, class_5321<class_1937> key) { super(key, false); this.server = server; }
    public MinecraftServer method_8503() { return server; }
    public List<class_3222> method_18456() { return method_27909().stream().filter(e -> e instanceof class_3222).map(e -> (class_3222) e).toList(); }
    public class_1297 method_14190(UUID id) { for (class_1297 e : method_27909()) if (e.method_5667().equals(id)) return e; return null; }
    /**
     * Records a text line instead of sending packets, and counts every player in the world, where
     * the real world counts only those near enough.
     */
    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(count + " " + particle + " at " + x + " " + y + " " + z);
        return method_18456().size();
    }
    public void tick() {
        for (class_1297 e : method_27909()) if (!e.method_31481()) e.method_5773();
        for (class_2586 e : blockEntities()) if (e instanceof class_2614 hopper) hopper.tick();
        ComponentKey.tickAll(this);
        for (class_1297 e : method_27909()) ComponentKey.tickAll(e);
    }
}
