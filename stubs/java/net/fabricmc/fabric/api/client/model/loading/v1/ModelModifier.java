// Stand-in of Fabric API's ModelModifier (changes a model as it loads), for running the mod here.
package net.fabricmc.fabric.api.client.model.loading.v1;

import net.minecraft.class_1091;
import net.minecraft.class_1100;

public final class ModelModifier {
    public interface OnLoad {
        class_1100 modifyModelOnLoad(class_1100 model, Context context);

        interface Context {
            class_1091 topLevelId();
        }
    }
}
