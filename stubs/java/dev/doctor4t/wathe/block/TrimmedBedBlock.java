// Stand-in of Wathe's TrimmedBedBlock (a train cabin bed), for running the mod here.
package dev.doctor4t.wathe.block;

public class TrimmedBedBlock extends MountableBlock {
    public TrimmedBedBlock(net.minecraft.class_4970.class_2251 settings) { super(settings); }
}
