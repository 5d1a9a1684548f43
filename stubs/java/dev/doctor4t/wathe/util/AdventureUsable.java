// Stand-in of Wathe's AdventureUsable (marks items usable in adventure mode), for running the mod here.
package dev.doctor4t.wathe.util;

public interface AdventureUsable {
}
