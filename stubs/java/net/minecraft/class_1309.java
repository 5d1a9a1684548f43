// Stand-in of LivingEntity (an entity with health, hands, item use, status effects and attributes), for running the mod here.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

public abstract class class_1309 extends class_1297 {
    private final Map<class_6880<class_1320>, class_1324> attributes = new HashMap<>();
    private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    private final class_1799[] hands = {class_1799.field_8037, class_1799.field_8037};
    private float health;
    private class_1268 activeHand = class_1268.field_5808;
    private class_1799 activeStack = class_1799.field_8037;
    private int useLeft;
    private class_2338 sleeping;

    protected class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
        health = method_6063();
    }

    @Override public void method_5773() {
        super.method_5773();
        tickUse();
        for (class_1293 e : new ArrayList<>(effects.values()))
            if (!e.tick()) { effects.remove(e.method_5579()); e.method_5579().comp_349().apply(this, e.method_5578(), false); }
        if (!(this instanceof class_1657) && method_5805()) method_6091(class_243.field_1353);
    }

    /**
     * Unlike Minecraft's travel, the input is ignored and there is no gravity or block
     * slipperiness: vertical speed is dropped and horizontal speed is scaled by a fixed 0.546 each
     * tick.
     */
    public void method_6091(class_243 input) {
        class_243 v = method_18798();
        method_5784(class_1313.field_6308, new class_243(v.field_1352, 0.0, v.field_1350));
        method_18800(v.field_1352 * 0.546, 0.0, v.field_1350 * 0.546);
    }

    public float method_6032() { return health; }
    public void method_6033(float health) { this.health = Math.max(0F, Math.min(health, method_6063())); }
    public float method_6063() { return (float) method_45325(class_5134.field_23716); }
    public boolean method_29504() { return health <= 0F; }
    @Override public boolean method_5805() { return super.method_5805() && health > 0F; }

    /**
     * No armor, resistance or hurt cooldown applies in this stub, so each call takes the full
     * amount off health, while Minecraft reduces damage and limits repeated hits during its
     * invulnerability ticks.
     */
    @Override public boolean method_5643(class_1282 source, float amount) {
        if (world.field_9236 || method_29504()) return false;
        method_6033(health - amount);
        class_1297 attacker = source.method_5529();
        if (attacker != null) method_6005(0.4, attacker.method_23317() - method_23317(), attacker.method_23321() - method_23321());
        ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(this, source, amount, amount, false);
        if (method_29504()) method_6078(source);
        return true;
    }

    /**
     * Dying here clears effects and item use and removes a non-player at once, with no loot drop
     * and no death animation as in Minecraft.
     */
    public void method_6078(class_1282 source) {
        method_6012();
        method_6021();
        if (!(this instanceof class_1657)) method_5650(class_5529.field_26998);
    }

    public void method_6005(double strength, double x, double z) {
        strength *= 1.0 - method_45325(class_5134.field_23718);
        if (strength <= 0.0) return;
        field_6037 = true;
        class_243 v = method_18798(), d = new class_243(x, 0.0, z).method_1029().method_1021(strength);
        method_18800(v.field_1352 / 2 - d.field_1352, method_24828() ? Math.min(0.4, v.field_1351 / 2 + strength) : v.field_1351, v.field_1350 / 2 - d.field_1350);
    }

    public class_1324 method_5996(class_6880<class_1320> attribute) { return attributes.computeIfAbsent(attribute, class_1324::new); }
    public double method_45325(class_6880<class_1320> attribute) { return method_5996(attribute).method_6194(); }

    /**
     * A weaker effect is refused outright here, while Minecraft keeps a weaker but longer one
     * hidden to resume once the stronger one ends.
     */
    public boolean method_6092(class_1293 effect) {
        class_1293 old = effects.get(effect.method_5579());
        if (old != null && (old.method_5578() > effect.method_5578() || old.method_5578() == effect.method_5578() && !effect.outlasts(old))) return false;
        if (old != null) old.method_5579().comp_349().apply(this, old.method_5578(), false);
        effects.put(effect.method_5579(), effect);
        effect.method_5579().comp_349().apply(this, effect.method_5578(), true);
        return true;
    }
    public class_1293 method_6112(class_6880<class_1291> type) { return effects.get(type); }
    public boolean method_6059(class_6880<class_1291> type) { return effects.containsKey(type); }
    public Collection<class_1293> method_6026() { return effects.values(); }
    public boolean method_6016(class_6880<class_1291> type) {
        class_1293 old = effects.remove(type);
        if (old != null) type.comp_349().apply(this, old.method_5578(), false);
        return old != null;
    }
    public boolean method_6012() {
        boolean any = !effects.isEmpty();
        for (class_6880<class_1291> type : new ArrayList<>(effects.keySet())) method_6016(type);
        return any;
    }

    public class_1799 method_5998(class_1268 hand) { return hands[hand.ordinal()]; }
    public void method_6122(class_1268 hand, class_1799 stack) { hands[hand.ordinal()] = stack; }
    public class_1799 method_6047() { return method_5998(class_1268.field_5808); }
    public class_1799 method_6079() { return method_5998(class_1268.field_5810); }

    public void method_6019(class_1268 hand) {
        class_1799 stack = method_5998(hand);
        if (stack.method_7960() || method_6115()) return;
        activeStack = stack;
        activeHand = hand;
        useLeft = stack.method_7909().method_7881(stack, this);
    }
    public boolean method_6115() { return !activeStack.method_7960(); }
    public class_1799 method_6030() { return activeStack; }
    public class_1268 method_6058() { return activeHand; }
    public int method_6014() { return useLeft; }
    public int method_6048() { return method_6115() ? activeStack.method_7909().method_7881(activeStack, this) - useLeft : 0; }
    public void method_6021() { activeStack = class_1799.field_8037; useLeft = 0; }
    public void method_6075() {
        if (method_6115()) activeStack.method_7909().method_7840(activeStack, world, this, useLeft);
        method_6021();
    }
    private void tickUse() {
        if (!method_6115()) return;
        class_1799 held = method_5998(activeHand);
        if (held.method_7909() != activeStack.method_7909()) { method_6021(); return; }
        activeStack = held;
        held.method_7909().method_7852(world, this, held, useLeft);
        if (--useLeft == 0 && !world.field_9236) {
            class_1799 result = held.method_7909().method_7861(held, world, this);
            if (result != held) method_6122(activeHand, result);
            method_6021();
        }
    }

    public boolean method_6057(class_1297 other) {
        if (other.method_37908() != world) return false;
        class_243 a = method_33571(), b = other.method_33571();
        return a.method_1025(b) <= 16384.0 && world.method_17742(new class_3959(a, b, class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348, this)).method_17783() == class_239.class_240.field_1333;
    }
    public Optional<class_2338> method_18398() { return Optional.ofNullable(sleeping); }
    public boolean method_6113() { return sleeping != null; }
    public void sleep(class_2338 pos) { sleeping = pos; method_5814(pos.method_10263() + 0.5, pos.method_10264() + 0.6875, pos.method_10260() + 0.5); }
    public void wakeUp() { sleeping = null; }
}
