// Stand-in of Text (a chat/UI text component), for running the mod here.
package net.minecraft;

import com.mojang.brigadier.Message;
import java.util.List;

public interface class_2561 extends Message {
    class_2583 method_10866();
    List<class_2561> method_10855();
    class_5250 method_27661();

    static class_5250 method_43470(String text) { return new class_5250(text, null, null, new Object[0]); }
    static class_5250 method_43471(String key) { return new class_5250(null, key, null, new Object[0]); }
    static class_5250 method_43469(String key, Object... args) { return new class_5250(null, key, null, args); }
    static class_5250 method_48321(String key, String fallback, Object... args) { return new class_5250(null, key, fallback, args); }
    static class_5250 method_43473() { return method_43470(""); }
}
