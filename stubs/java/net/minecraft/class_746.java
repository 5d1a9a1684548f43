// Stand-in of Minecraft's ClientPlayerEntity (the local player: a separate entity in the client world that copies the local server player's state each client tick), for running the mod here.
package net.minecraft;

public class class_746 extends class_742 {
    public final class_310 field_3937;
    private final class_3222 source;

    public class_746(class_310 client, class_638 world, class_3222 source) {
        super(world, source.method_7334());
        this.field_3937 = client;
        this.source = source;
        method_5838(source.method_5628());
        sync();
    }

    public class_3222 source() { return source; }

    public void sync() {
        method_5814(source.method_23317(), source.method_23318(), source.method_23321());
        method_36456(source.method_36454());
        method_36457(source.method_36455());
        method_5660(source.method_5715());
        method_6033(source.method_6032());
        gameMode = source.gameMode();
        class_1661 from = source.method_31548(), to = method_31548();
        for (int i = 0; i < from.method_5439(); i++) to.method_5447(i, from.method_5438(i).method_7972());
        to.field_7545 = from.field_7545;
        method_6012();
        for (class_1293 e : source.method_6026())
            method_6092(new class_1293(e.method_5579(), e.method_5584(), e.method_5578(), e.method_5591(), e.method_5581(), e.method_5592()));
        if (!source.method_6115()) method_6021();
        else if (!method_6115()) method_6019(source.method_6058());
    }
}
