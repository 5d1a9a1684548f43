// Stand-in of Fabric's ModInitializer (the main entrypoint a mod implements), for running the mod here.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
