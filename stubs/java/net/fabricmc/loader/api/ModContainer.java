// Stand-in of Fabric Loader's ModContainer (a loaded mod: metadata and the roots its files live in), for running the mod here.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.List;

public record ModContainer(ModMetadata getMetadata, List<Path> getRootPaths) {}
