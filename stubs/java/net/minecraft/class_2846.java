// Stand-in of PlayerActionC2SPacket (break a block, drop or swap items, release the used item), for running the mod here.
package net.minecraft;

public record class_2846(class_2847 action, class_2338 pos, class_2350 direction) implements class_2596 {
    public enum class_2847 { field_12968, field_12971, field_12973, field_12970, field_12975, field_12974, field_12969 }
}
