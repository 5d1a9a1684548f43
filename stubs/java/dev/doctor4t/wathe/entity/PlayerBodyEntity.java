// Stand-in of Wathe's PlayerBodyEntity (the body a dead player leaves behind), for running the mod here.
package dev.doctor4t.wathe.entity;

import java.util.UUID;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1937;

public class PlayerBodyEntity extends class_1309 {
    private UUID playerUuid;

    public PlayerBodyEntity(class_1299<? extends PlayerBodyEntity> type, class_1937 world) { super(type, world); }

    public void setPlayerUuid(UUID uuid) { playerUuid = uuid; }

    public UUID getPlayerUuid() { return playerUuid; }
}
