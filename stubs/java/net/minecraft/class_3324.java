// Stand-in of PlayerManager (the server's list of online players), for running the mod here.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class class_3324 {
    private final List<class_3222> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();

    public List<class_3222> method_14571() { return new ArrayList<>(players); }
    public class_3222 method_14602(UUID id) { for (class_3222 p : players) if (p.method_5667().equals(id)) return p; return null; }
    public class_3222 method_14566(String name) { for (class_3222 p : players) if (p.method_7334().getName().equalsIgnoreCase(name)) return p; return null; }
    public boolean method_14569(GameProfile profile) { return ops.contains(profile.getId()); }
    /**
     * Only records the id, where the real manager also refreshes the player's command tree.
     */
    public void method_14582(GameProfile profile) { ops.add(profile.getId()); }
    public void add(class_3222 p) { players.add(p); }
    public void remove(class_3222 p) { players.remove(p); }
}
