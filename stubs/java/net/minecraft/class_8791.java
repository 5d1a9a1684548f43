// Stand-in of Minecraft's SyncedClientOptions (a client's language and view settings), for running the mod here.
package net.minecraft;

public record class_8791(String language, int viewDistance) {
    public static class_8791 method_53821() { return new class_8791("en_us", 2); }
}
