// Stand-in of ItemConvertible (anything that stands for an item: items and blocks), for running the mod here.
package net.minecraft;

public interface class_1935 {
    class_1792 method_8389();
}
