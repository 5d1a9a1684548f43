// Stand-in of Hoverboards' config (the boards' top speed), for running the mod here.
package com.craisinlord.hoverboard.config;

public final class HoverboardsConfig {
    public static double maxSpeed = 1.5;

    public static double maxSpeed() { return maxSpeed; }
}
