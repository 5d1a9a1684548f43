/*
 * Bridges to two optional tavern mods through the Fabric loader and reflection. verify checks at
 * startup that the expected classes, methods, drinks and elbow_strike effect exist. effects builds
 * a stack of a drink at the configured brew level and invokes the mod's own drink-effect method on
 * a living entity.
 */
package dev.wellelor.laststopfiles;

import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class TavernBridge {
    /**
     * Both mods must be loaded; either one alone counts as unavailable.
     */
    public static boolean available(){return FabricLoader.getInstance().isModLoaded("kaleidoscope_tavern")&&FabricLoader.getInstance().isModLoaded("kaleidoscope_world_liquor");}
    /**
     * False when the effect is not registered instead of throwing.
     */
    public static boolean hasElbowStrike(class_1309 p){return class_7923.field_41174.method_55841(class_2960.method_60654("smc:elbow_strike")).map(p::method_6059).orElse(false);}
    public static class_1792 item(String id){return class_7923.field_41178.method_10223(class_2960.method_60654(id));}
    /**
     * Returns quietly without the mods; otherwise each of the four drink ids must resolve to a
     * DrinkBlockItem, and any reflective failure is rethrown as IllegalStateException.
     */
    public static void verify(){if(!available())return; try{Class.forName("com.github.ysbbbbbb.kaleidoscopetavern.item.BottleBlockItem").getMethod("setBrewLevel",class_1799.class,int.class); var drink=Class.forName("com.github.ysbbbbbb.kaleidoscopetavern.item.DrinkBlockItem"); drink.getDeclaredMethod("addDrinkEffect",class_1799.class,class_1937.class,class_1309.class); for(String id:List.of("smc:ice_tea","kaleidoscope_world_liquor:cool_tea","kaleidoscope_world_liquor:sour_plum","kaleidoscope_world_liquor:absolut_vodka"))if(!drink.isInstance(item(id))) throw new IllegalStateException("Unsupported drink "+id); if(class_7923.field_41174.method_55841(class_2960.method_60654("smc:elbow_strike")).isEmpty()) throw new IllegalStateException("Missing original ice tea attack effect"); System.out.println("[laststopfiles] Verified Tavern/Liquor drink APIs and elbow_strike");}catch(ReflectiveOperationException e){throw new IllegalStateException("Unsupported Tavern drink API",e);}}
    /**
     * Unlike verify, this throws when the mods are absent. setBrewLevel is static and mutates the
     * new stack. addDrinkEffect is invoked on the item itself and may be non-public, hence
     * setAccessible.
     */
    public static void effects(String id,class_1309 player){if(!available())throw new IllegalStateException("Tavern integration unavailable"); try{var original=item(id); if(original==class_1802.field_8162)throw new IllegalStateException("Missing drink "+id); var s=new class_1799(original); Class.forName("com.github.ysbbbbbb.kaleidoscopetavern.item.BottleBlockItem").getMethod("setBrewLevel",class_1799.class,int.class).invoke(null,s,LastStopFiles.CONFIG.drinkBrewLevel); var drink=Class.forName("com.github.ysbbbbbb.kaleidoscopetavern.item.DrinkBlockItem"); var add=drink.getDeclaredMethod("addDrinkEffect",class_1799.class,class_1937.class,class_1309.class); add.setAccessible(true); add.invoke(original,s,player.method_37908(),player); }catch(ReflectiveOperationException e){throw new IllegalStateException("Unsupported Tavern drink API",e);} }
}
