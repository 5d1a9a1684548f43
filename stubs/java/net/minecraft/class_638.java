// Stand-in of Minecraft's ClientWorld (the client's view of the server world it mirrors: its blocks and entities, the local player in place of its server copy), for running the mod here.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_638 extends class_1937 {
    public final class_3218 source;

    public class_638(class_3218 source) {
        super(source.method_27983(), true);
        this.source = source;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) { return source.method_8320(pos); }
    @Override
    public class_2586 blockEntity(class_2338 pos) { return source.blockEntity(pos); }

    @Override
    public List<class_1297> method_27909() {
        class_746 local = class_310.method_1551().field_1724;
        List<class_1297> all = new ArrayList<>();
        for (class_1297 e : source.method_27909()) all.add(local != null && e == local.source() ? local : e);
        all.addAll(super.method_27909());
        return all;
    }
}
