/*
 * Keeps a per-dimension JSON list of station positions in the world save's data folder, and drives
 * each station block's STAGE and PULSE properties from the round's feedback phases. add and remove
 * rewrite the whole file. tick and delivered update blocks only in loaded chunks and only when a
 * property changes.
 */
package dev.wellelor.laststopfiles;

import dev.wellelor.laststopfiles.core.RoundState;
import dev.wellelor.laststopfiles.core.StationFeedback;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5218;

public final class Stations {
    /**
     * The file name combines the dimension's namespace and path, with slashes in the path turned
     * into underscores.
     */
    private static java.nio.file.Path path(class_3218 world){ return world.method_8503().method_27050(class_5218.field_24188).resolve("data/laststopfiles-stations-"+world.method_27983().method_29177().method_12836()+"-"+world.method_27983().method_29177().method_12832().replace('/','_')+".json"); }
    /**
     * A missing file or a JSON null gives an empty mutable list; unreadable or malformed content
     * throws.
     */
    public static java.util.List<RoundState.Station> list(class_3218 world){ try { java.nio.file.Path file=path(world); if(!java.nio.file.Files.exists(file))return new java.util.ArrayList<>(); java.util.List<RoundState.Station> loaded=new com.google.gson.Gson().fromJson(java.nio.file.Files.readString(file),new com.google.gson.reflect.TypeToken<java.util.List<RoundState.Station>>(){}.getType()); return loaded==null?new java.util.ArrayList<>():new java.util.ArrayList<>(loaded); } catch(Exception e){throw new IllegalStateException("Invalid station map",e);} }
    private static void write(class_3218 world,java.util.List<RoundState.Station>list){try{var file=path(world); java.nio.file.Files.createDirectories(file.getParent()); java.nio.file.Files.writeString(file,new com.google.gson.GsonBuilder().setPrettyPrinting().create().toJson(list));}catch(Exception e){throw new IllegalStateException("Cannot persist station map",e);}}
    /**
     * Any entry already at the same coordinates is removed first, so re-adding a position never
     * duplicates it.
     */
    public static void add(class_3218 world,class_2338 pos){var list=list(world);list.removeIf(s->s.x==pos.method_10263()&&s.y==pos.method_10264()&&s.z==pos.method_10260());list.add(new RoundState.Station(pos.method_10263(),pos.method_10264(),pos.method_10260()));write(world,list);}
    public static void remove(class_3218 world,class_2338 pos){var list=list(world);list.removeIf(s->s.x==pos.method_10263()&&s.y==pos.method_10264()&&s.z==pos.method_10260());write(world,list);}
    /**
     * Delivery records a feedback start at the current tick and shows stage 1 at once, before tick
     * recomputes the phase.
     */
    public static void delivered(class_3218 world,RoundState round,RoundState.Station station){StationFeedback.delivered(station,round.tick);apply(world,station,1,false);world.method_8396(null,new class_2338(station.x,station.y,station.z),class_3417.field_15131,class_3419.field_15245,.55F,.8F);}
    /**
     * Skips unloaded positions and blocks that are no longer stations, and writes only when stage
     * or pulse actually change.
     */
    private static void apply(class_3218 world,RoundState.Station station,int stage,boolean pulse){class_2338 pos=new class_2338(station.x,station.y,station.z); if(!world.method_22340(pos))return; class_2680 state=world.method_8320(pos); if(state.method_27852(Content.STATION)){class_2680 next=state.method_11657(Content.STAGE,stage).method_11657(Content.PULSE,pulse); if(!next.equals(state))world.method_8652(pos,next,3);}}
    /**
     * The sound plays once, when a station enters phase 2 from another phase. In phase 1 the pulse
     * flips every 8 ticks: ticks 8 to 15 after the start pulse, ticks 16 to 23 do not. Phase 0
     * sets feedbackStart back to -1.
     */
    public static void tick(class_3218 world,RoundState round){for(var station:round.stations){if(!world.method_22340(new class_2338(station.x,station.y,station.z)))continue;int phase=StationFeedback.phase(station,round.tick,LastStopFiles.CONFIG.stationProcessingTicks,LastStopFiles.CONFIG.stationCompleteTicks);if(phase==2&&station.feedbackPhase!=2)world.method_8396(null,new class_2338(station.x,station.y,station.z),class_3417.field_14793.comp_349(),class_3419.field_15245,.45F,1.3F);station.feedbackPhase=phase;apply(world,station,phase,phase==1&&(round.tick-station.feedbackStart)/8%2==1);if(phase==0)station.feedbackStart=-1;}}
    public static void reset(class_3218 world,RoundState round){if(round!=null)for(var station:round.stations)apply(world,station,0,false);}
}
