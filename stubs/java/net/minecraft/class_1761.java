// Stand-in of ItemGroup (a creative inventory tab), for running the mod here.
package net.minecraft;

public class class_1761 {
}
