// Stand-in of Wathe's HandParticle (a short sprite at the first-person hand: texture, offset, age, size, light, alpha, layer), for running the mod here.
package dev.doctor4t.wathe.client.particle;

import java.util.function.Function;
import net.minecraft.class_1921;
import net.minecraft.class_2960;

public class HandParticle {
    public class_2960 texture;
    public float x, y, z, size = 1;
    public int age, maxAge = 1, blockLight, skyLight;
    public float[] alpha = {1};
    public Function<class_2960, class_1921> renderLayer;

    public HandParticle setTexture(class_2960 texture) { this.texture = texture; return this; }

    public HandParticle setPos(float x, float y, float z) { this.x = x; this.y = y; this.z = z; return this; }

    public HandParticle setMaxAge(int maxAge) { this.maxAge = maxAge; return this; }

    public HandParticle setSize(float size) { this.size = size; return this; }

    public HandParticle setLight(int blockLight, int skyLight) { this.blockLight = blockLight; this.skyLight = skyLight; return this; }

    public HandParticle setAlpha(float[] alpha) { this.alpha = alpha; return this; }

    public HandParticle setRenderLayer(Function<class_2960, class_1921> renderLayer) { this.renderLayer = renderLayer; return this; }
}
