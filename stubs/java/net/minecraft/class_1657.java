// Stand-in of PlayerEntity (a player on either side: profile, inventory, cooldowns, game mode, messages and sounds received), for running the mod here.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;

public abstract class class_1657 extends class_1309 {
    public record Message(class_2561 text, boolean actionBar) {}

    private final GameProfile profile;
    private final class_1661 inventory = new class_1661(this);
    private final class_1796 cooldowns = new class_1796();
    public final class_1703 field_7498 = new class_1703(0);
    public class_1703 field_7512 = field_7498;
    protected class_1934 gameMode = class_1934.field_9215;
    public float wathe$sprintingTicks;
    public final List<Message> messages = new ArrayList<>();
    public final List<class_3414> sounds = new ArrayList<>();

    protected class_1657(class_1937 world, GameProfile profile) {
        super(class_1299.field_6097, world);
        this.profile = profile;
        method_5826(profile.getId());
        // Handler slot indexes equal inventory indexes (0 to 40) in this stub, while Minecraft's
        // player screen handler puts crafting and armor slots first.
        for (int i = 0; i < inventory.method_5439(); i++) field_7498.method_7621(new class_1735(inventory, i, 0, 0));
        method_5996(class_5134.field_23719).method_6192(0.1);
        method_5996(class_5134.field_23721).method_6192(1.0);
    }

    @Override public void method_5773() {
        super.method_5773();
        cooldowns.method_7903();
        if (world.field_9236 || method_7325() || !method_5805()) return;
        for (class_1297 e : world.method_8333(this, method_5829().method_1014(1.0), c -> c instanceof class_1542))
            ((class_1542) e).method_5694(this);
    }

    public GameProfile method_7334() { return profile; }
    @Override public class_2561 method_5477() { return class_2561.method_43470(profile.getName()); }
    public class_1661 method_31548() { return inventory; }
    public class_1796 method_7357() { return cooldowns; }
    public boolean method_7337() { return gameMode == class_1934.field_9220; }
    public boolean method_7325() { return gameMode == class_1934.field_9219; }
    @Override public float method_5751() { return method_5715() ? 1.27F : 1.62F; }
    public float method_6029() { return (float) method_45325(class_5134.field_23719); }

    @Override public class_1799 method_5998(class_1268 hand) { return inventory.method_5438(hand == class_1268.field_5808 ? inventory.field_7545 : 40); }
    @Override public void method_6122(class_1268 hand, class_1799 stack) { inventory.method_5447(hand == class_1268.field_5808 ? inventory.field_7545 : 40, stack); }

    /**
     * Creative and spectator players take no damage from any source here, while Minecraft still
     * lets sources that bypass invulnerability, such as the void, hurt them.
     */
    @Override public boolean method_5643(class_1282 source, float amount) {
        if (method_7337() || method_7325()) return false;
        return super.method_5643(source, amount);
    }

    /**
     * Messages and sounds are only recorded in the public lists, never sent or played.
     */
    public void method_7353(class_2561 text, boolean actionBar) { messages.add(new Message(text, actionBar)); }
    public void method_43496(class_2561 text) { method_7353(text, false); }
    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) { sounds.add(sound); }

    public void openMenu(class_1703 menu) { closeMenu(); field_7512 = menu; }
    // The cursor stack goes back to the inventory, or drops when there is no room.
    public void closeMenu() {
        class_1799 cursor = field_7512.method_34255();
        field_7512.method_34254(class_1799.field_8037);
        method_31548().method_7394(cursor);
        method_7328(cursor, false);
        field_7512 = field_7498;
    }

    /**
     * The dropped item gets no throw velocity, unlike Minecraft, which throws it where the player
     * looks.
     */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        if (stack.method_7960()) return null;
        class_1542 item = new class_1542(world, method_23317(), method_33571().field_1351 - 0.3, method_23321(), stack);
        item.method_6982(40);
        if (retainOwnership) item.thrower = method_5667();
        world.method_8649(item);
        return item;
    }

    /**
     * There is no attack cooldown, critical hit or sweep here, so the target takes exactly the
     * attack damage attribute.
     */
    public void method_7324(class_1297 target) {
        if (!target.method_5643(method_48923().method_48802(this), (float) method_45325(class_5134.field_23721))) return;
        double knockback = method_45325(class_5134.field_23722) + (method_5624() ? 1.0 : 0.0);
        double yaw = Math.toRadians(method_36454());
        if (knockback > 0 && target instanceof class_1309 living) living.method_6005(knockback * 0.5, Math.sin(yaw), -Math.cos(yaw));
        if (target instanceof class_1309 living && !method_6047().method_7960()) method_6047().method_7909().method_7873(method_6047(), living, this);
    }

    public class_1269 method_7287(class_1297 entity, class_1268 hand) {
        if (method_7325()) return class_1269.field_5811;
        class_1269 result = entity.method_5688(this, hand);
        if (result != class_1269.field_5811) return result;
        class_1799 stack = method_5998(hand);
        if (!stack.method_7960() && entity instanceof class_1309 living) return stack.method_7909().method_7847(stack, this, living, hand);
        return class_1269.field_5811;
    }
}
