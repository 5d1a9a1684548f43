// Stand-in of Fabric Loader's Version (a mod's version string), for running the mod here.
package net.fabricmc.loader.api;

public record Version(String getFriendlyString) {
    @Override public String toString() { return getFriendlyString; }
}
