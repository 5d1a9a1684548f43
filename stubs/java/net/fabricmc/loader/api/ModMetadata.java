// Stand-in of Fabric Loader's ModMetadata (a loaded mod's id and version), for running the mod here.
package net.fabricmc.loader.api;

public record ModMetadata(String getId, Version getVersion) {}
