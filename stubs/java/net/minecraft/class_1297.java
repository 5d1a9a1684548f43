// Stand-in of Entity (any thing in a world with a position, look, riders and tracked data), for running the mod here.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public abstract class class_1297 {
    private static int nextId = 1;
    private static final class_2940<Boolean> NO_GRAVITY = class_2945.method_12791(class_1297.class, class_2943.field_13323);
    private static final class_8109 DAMAGE_SOURCES = new class_8109();
    public enum class_5529 { field_26998, field_26999, field_27000, field_27001, field_27002 }

    protected final class_1299<?> type;
    protected class_1937 world;
    private int id = nextId++;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yaw, pitch, headYaw;
    private class_243 velocity = class_243.field_1353;
    public boolean field_6037;
    public float field_6017;
    protected boolean onGround = true;
    private class_5529 removal;
    private boolean sneaking, sprinting, invisible, glowing, nameVisible;
    private class_2561 customName;
    private class_1297 vehicle;
    private final List<class_1297> passengers = new ArrayList<>();
    private final Set<String> tags = new HashSet<>();
    private final class_5819 random = class_5819.method_43047();
    protected final class_2945 field_6011;

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        class_2945.class_9222 builder = new class_2945.class_9222();
        method_5693(builder);
        field_6011 = builder.method_56911();
    }

    protected void method_5693(class_2945.class_9222 builder) { builder.method_56912(NO_GRAVITY, false); }
    public class_2945 method_5841() { return field_6011; }
    public boolean method_5740() { return field_6011.method_12789(NO_GRAVITY); }
    public void method_5875(boolean value) { field_6011.method_12778(NO_GRAVITY, value); }

    /**
     * Only moves this entity onto its vehicle's seat, unlike Minecraft's tick, which runs baseTick
     * (fire, fluids, portals) and leaves riders to the world.
     */
    public void method_5773() { if (vehicle != null) vehicle.method_5865(this); }

    public int method_5628() { return id; }
    public void method_5838(int id) { this.id = id; }
    public UUID method_5667() { return uuid; }
    public void method_5826(UUID uuid) { this.uuid = uuid; }
    public class_1937 method_37908() { return world; }
    public MinecraftServer method_5682() { return world.method_8503(); }
    public class_5819 method_59922() { return random; }
    public class_8109 method_48923() { return DAMAGE_SOURCES; }

    /**
     * Falls back to the class's simple name, where Minecraft falls back to the entity type's
     * translated name.
     */
    public class_2561 method_5477() { return customName != null ? customName : class_2561.method_43470(getClass().getSimpleName()); }
    public class_2561 method_5476() { return method_5477(); }
    public void method_5665(class_2561 name) { customName = name; }
    public class_2561 method_5797() { return customName; }
    public void method_5880(boolean visible) { nameVisible = visible; }
    public boolean method_5807() { return nameVisible; }
    public boolean method_5780(String tag) { return tags.size() < 1024 && tags.add(tag); }

    public class_243 method_19538() { return new class_243(x, y, z); }
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public class_2338 method_24515() { return class_2338.method_49637(x, y, z); }
    public void method_5814(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void method_5808(double x, double y, double z, float yaw, float pitch) { method_5814(x, y, z); method_36456(yaw); method_36457(pitch); }
    public void method_5859(double x, double y, double z) { method_5808(x, y, z, yaw, pitch); }
    /**
     * Adds the delta with no collision, stepping or onGround update and ignores the movement type,
     * unlike Minecraft's move.
     */
    public void method_5784(class_1313 type, class_243 delta) { method_5814(x + delta.field_1352, y + delta.field_1351, z + delta.field_1350); }
    public boolean method_24828() { return onGround; }
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    public void method_36457(float pitch) { this.pitch = pitch; }
    public float method_5791() { return headYaw; }
    public void method_5847(float headYaw) { this.headYaw = headYaw; }
    public class_243 method_18798() { return velocity; }
    public void method_18799(class_243 velocity) { this.velocity = velocity; }
    public void method_18800(double x, double y, double z) { velocity = new class_243(x, y, z); }

    public float method_17681() { return type.method_17685(); }
    public float method_17682() { return type.method_17686(); }
    public class_238 method_5829() {
        double w = method_17681() / 2;
        return new class_238(x - w, y, z - w, x + w, y + method_17682(), z + w);
    }
    public float method_5871() { return 0F; }
    public float method_5751() { return method_17682() * 0.85F; }
    public class_243 method_33571() { return new class_243(x, y + method_5751(), z); }
    public class_243 method_5720() {
        double p = Math.toRadians(pitch), w = Math.toRadians(-yaw);
        return new class_243(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }
    public class_239 method_5745(double distance, float tickDelta, boolean fluids) {
        class_243 eye = method_33571();
        return world.method_17742(new class_3959(eye, eye.method_1019(method_5720().method_1021(distance)), class_3959.class_3960.field_17558,
                fluids ? class_3959.class_242.field_1347 : class_3959.class_242.field_1348, this));
    }
    public double method_5649(double x, double y, double z) { double a = this.x - x, b = this.y - y, c = this.z - z; return a * a + b * b + c * c; }
    public double method_5707(class_243 v) { return method_5649(v.field_1352, v.field_1351, v.field_1350); }
    public double method_5858(class_1297 e) { return method_5649(e.x, e.y, e.z); }

    public boolean method_5715() { return sneaking; }
    public void method_5660(boolean sneaking) { this.sneaking = sneaking; }
    public boolean method_5624() { return sprinting; }
    public void method_5728(boolean sprinting) { this.sprinting = sprinting; }
    public boolean method_5767() { return invisible; }
    public void method_5648(boolean invisible) { this.invisible = invisible; }
    public boolean method_5851() { return glowing; }
    public void method_5834(boolean glowing) { this.glowing = glowing; }
    /**
     * Always white here, where Minecraft uses the color of the entity's scoreboard team when it
     * has one.
     */
    public int method_22861() { return 0xFFFFFF; }

    public boolean method_5643(class_1282 source, float amount) { return false; }
    public class_1269 method_5688(class_1657 player, class_1268 hand) { return class_1269.field_5811; }

    public void method_5650(class_5529 reason) {
        if (removal != null) return;
        removal = reason;
        method_5772();
        method_5848();
        world.removeEntity(this);
    }
    public void method_31472() { method_5650(class_5529.field_26999); }
    public boolean method_31481() { return removal != null; }
    public boolean method_5805() { return removal == null; }

    public class_1297 method_5854() { return vehicle; }
    public boolean method_5765() { return vehicle != null; }
    public boolean method_5782() { return !passengers.isEmpty(); }
    public List<class_1297> method_5685() { return List.copyOf(passengers); }
    public class_1297 method_31483() { return passengers.isEmpty() ? null : passengers.get(0); }
    public boolean method_5804(class_1297 target) { return method_5873(target, false); }
    /**
     * force is ignored and no canStartRiding or canAddPassenger check is made, so any live target
     * that does not ride this entity, directly or through others, is accepted.
     */
    public boolean method_5873(class_1297 target, boolean force) {
        for (class_1297 v = target; v != null; v = v.vehicle) if (v == this) return false;
        if (target == vehicle || target.method_31481()) return false;
        method_5848();
        vehicle = target;
        target.passengers.add(this);
        target.method_5865(this);
        return true;
    }
    public void method_5848() {
        if (vehicle == null) return;
        vehicle.passengers.remove(this);
        vehicle = null;
    }
    public void method_5772() { for (class_1297 p : List.copyOf(passengers)) p.method_5848(); }
    public class_243 method_52538(class_1297 passenger) { return method_19538().method_1031(0.0, method_17682(), 0.0); }
    /**
     * Puts the passenger exactly on the riding point, without subtracting the passenger's own
     * vehicle attachment offset as Minecraft does.
     */
    public void method_5865(class_1297 passenger) {
        class_243 at = method_52538(passenger);
        passenger.method_5814(at.field_1352, at.field_1351, at.field_1350);
    }
}
