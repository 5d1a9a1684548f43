// Stand-in of Fabric's ClientModInitializer (the client entrypoint a mod implements), for running the mod here.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
