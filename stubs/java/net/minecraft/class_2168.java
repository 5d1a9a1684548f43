// Stand-in of ServerCommandSource (who runs a command, with permission level), for running the mod here.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final int level;
    public final List<class_2561> messages = new ArrayList<>();

    public class_2168(MinecraftServer server) { this(server, null, 4); }
    public class_2168(class_3222 player) { this(player.method_5682(), player, player.method_5682().method_3760().method_14569(player.method_7334()) ? 4 : 0); }
    public class_2168(MinecraftServer server, class_3222 player, int level) { this.server = server; this.player = player; this.level = level; }

    public boolean method_9259(int level) { return this.level >= level; }
    public MinecraftServer method_9211() { return server; }
    public class_3218 method_9225() { return player != null ? player.method_51469() : server.method_30002(); }
    public class_3222 method_44023() { return player; }
    public class_243 method_9222() { return player != null ? player.method_19538() : new class_243(0, 0, 0); }
    public class_2561 method_9223() { return player != null ? player.method_5476() : class_2561.method_43470("Server"); }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException(class_2561.method_48321("permissions.requires.player", "A player is required to run this command here"));
        return player;
    }

    /**
     * Neither a silent source nor the sendCommandFeedback game rule is checked here, unlike the
     * game.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        class_2561 message = feedback.get();
        send(message);
        if (!broadcastToOps) return;
        for (class_3222 op : server.method_3760().method_14571())
            if (op != player && server.method_3760().method_14569(op.method_7334()))
                op.method_43496(class_2561.method_48321("chat.type.admin", "[%s: %s]", method_9223(), message));
    }

    /**
     * The error is sent exactly as given, without the red colour the game adds.
     */
    public void method_9213(class_2561 error) { send(error); }

    private void send(class_2561 message) {
        if (player != null) player.method_43496(message);
        else messages.add(message);
    }
}
