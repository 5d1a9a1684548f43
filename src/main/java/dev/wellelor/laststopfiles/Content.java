/*
 * Registers the mod's items and its station block under the laststopfiles namespace and adds them
 * to the equipment creative tab. The static item and block fields are assigned only inside
 * register, so they stay null until it has run. Most items are AbilityItem instances keyed by a
 * short action string. The station block carries a stage from 0 to 2 and a pulse flag that set its
 * light level, and it reports placement and removal on server worlds to Stations.
 */
package dev.wellelor.laststopfiles;

import dev.doctor4t.wathe.index.WatheItems;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1792;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_2758;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

/**
 * STAGE and PULSE are shared by StationBlock's state definition and the luminance function built
 * in register.
 */
public final class Content{public static class_1792 POISON,SCORPION,CASE,SHOVEL,SYRINGE,EMPTY_SYRINGE,REMOTE,BAG,TICKET,DISARM;public static class_2248 STATION;public static final class_2746 PULSE=class_2746.method_11825("pulse");public static final class_2758 STAGE=class_2758.method_11867("stage",0,2);
/**
 * add returns the registered item so each call can be stored straight into its field. Light level:
 * stage 2 gives 5, stage 1 with pulse on gives 3, and anything else gives 1; for example, stage 1
 * with pulse off yields 1. The station's block item fails placement whenever Sessions.active is
 * true for the placing world.
 */
private static class_1792 add(String n,class_1792 i){return class_2378.method_10230(class_7923.field_41178,class_2960.method_60655("laststopfiles",n),i);}public static void register(){POISON=add("scorpion_poison",new AbilityItem("poison"));SCORPION=add("scorpion_trap",new AbilityItem("trap"));CASE=add("scorpion_case",new AbilityItem("case"));SHOVEL=add("grave_shovel",new AbilityItem("bury"));SYRINGE=add("life_syringe",new AbilityItem("inject"));EMPTY_SYRINGE=add("empty_syringe",new class_1792(new class_1792.class_1793().method_7889(1)));REMOTE=add("circuit_remote",new AbilityItem("circuit"));BAG=add("sealed_body_bag",new AbilityItem("bag"));TICKET=add("pass_ticket",new AbilityItem("ticket"));DISARM=add("disarm_round",new AbilityItem("disarm"));STATION=class_2378.method_10230(class_7923.field_41175,class_2960.method_60655("laststopfiles","mortuary_station"),new StationBlock(class_4970.class_2251.method_9637().method_9632(3.5F).method_29292().method_22488().method_9631(s->s.method_11654(STAGE)==2?5:s.method_11654(STAGE)==1&&s.method_11654(PULSE)?3:1)));add("mortuary_station",new class_1747(STATION,new class_1792.class_1793()){@Override public class_1269 method_7712(class_1750 c){if(Sessions.active(c.method_8045()))return class_1269.field_5814;return super.method_7712(c);}});ItemGroupEvents.modifyEntriesEvent(WatheItems.EQUIPMENT_GROUP).register(e->{for(class_1792 i:new class_1792[]{CASE,POISON,SCORPION,SHOVEL,SYRINGE,EMPTY_SYRINGE,REMOTE,BAG,TICKET,DISARM,STATION.method_8389()})e.method_45421(i);});}
/**
 * The default state is stage 0 with pulse off. Stations is updated only on server worlds, and only
 * when the block itself appears or disappears, so changing stage or pulse swaps the state without
 * re-adding or removing its position.
 */
private static final class StationBlock extends class_2248{private StationBlock(class_4970.class_2251 s){super(s);method_9590(field_10647.method_11664().method_11657(STAGE,0).method_11657(PULSE,false));}@Override protected void method_9515(class_2689.class_2690<class_2248,class_2680>b){b.method_11667(STAGE,PULSE);}@Override protected void method_9615(class_2680 s,class_1937 w,class_2338 p,class_2680 o,boolean m){super.method_9615(s,w,p,o,m);if(w instanceof class_3218 sw&&!o.method_27852(this))Stations.add(sw,p);}@Override protected void method_9536(class_2680 s,class_1937 w,class_2338 p,class_2680 n,boolean m){super.method_9536(s,w,p,n,m);if(w instanceof class_3218 sw&&!n.method_27852(this))Stations.remove(sw,p);}}}
