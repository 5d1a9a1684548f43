/*
 * Runs the whole life of a bartender's shaker, from the issued item through the placed block to
 * pouring drinks and clearing up. issue builds an item tagged with owner, round id and a fresh
 * token. place turns that item into a block and records its coordinates in the player's TrioState.
 * use then picks the block back up, fills it, shakes it or pours it. The per-player TrioState is
 * the shared state: shakerToken, placed, x/y/z, shaken, shakeEnd, batch, brewReady and the two
 * bonus flags. owns and isCup compare items and blocks against that state, and clearRound and
 * destroy reset it.
 */
package dev.wellelor.laststopfiles;

import dev.wellelor.laststopfiles.core.RoundState;
import dev.wellelor.laststopfiles.core.TrioState;

import java.util.UUID;
import java.util.function.BiConsumer;

import net.minecraft.class_1268;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

/** Server/practice lifecycle shared by issued shaker items and placed shaker blocks. */
public final class Shakers {
    /**
     * Starts as a lambda that ignores both arguments, so calling it before it is replaced does
     * nothing.
     */
    public static BiConsumer<class_3965, class_1268> clientInteraction = (h,d)->{};
    /**
     * Each call stores a new random token in the player's state, so any shaker issued earlier
     * stops passing owns(), which compares the item's token with the state's.
     */
    public static class_1799 issue(class_3222 p){
        var round=Sessions.round(p.method_37908()); var state=TrioRoles.state(p); state.shakerToken=UUID.randomUUID(); return credential(p,round,state);
    }
    private static class_1799 credential(class_3222 p, RoundState round, TrioState state){
        // The tag carries three UUIDs: the owner, the current round id and the token, all checked
        // by owns on the server.
        var s=new class_1799(TrioItems.SHAKER); var tag=new class_2487(); tag.method_25927("shakerOwner",p.method_5667()); tag.method_25927("round",round.id); tag.method_25927("shakerToken",state.shakerToken);
        // Stores the tag as the stack's data component and attaches a one-line translated tooltip.
        s.method_57379(class_9334.field_49628,class_9279.method_57456(tag)); s.method_57379(class_9334.field_49632,new class_9290(java.util.List.of(class_2561.method_43471("tooltip.laststopfiles.shaker"))));
        if(Practice.enabled(p.method_37908())) Practice.mark(p,s); return s;
    }
    /**
     * Only checks the item type and that a token tag exists, not that it matches anyone's state; a
     * null SHAKER makes it false.
     */
    public static boolean bound(class_1799 s){ return TrioItems.SHAKER!=null&&s.method_31574(TrioItems.SHAKER)&&TrioRoles.tag(s).method_25928("shakerToken"); }
    public static boolean adopt(class_3222 p,class_2338 pos){
        // Adoption only works in practice worlds, on an existing shaker block, within the 16
        // threshold of the block centre.
        if(!Practice.enabled(p.method_37908())||TrioItems.SHAKER_BLOCK==null||!p.method_37908().method_8320(pos).method_27852(TrioItems.SHAKER_BLOCK)||p.method_5707(class_243.method_24953(pos))>16)return false;
        // Refuses a second shaker while one is placed; otherwise a new token invalidates earlier
        // shaker items before the coordinates are recorded.
        var t=TrioRoles.state(p); if(t.placed)return false; t.shakerToken=UUID.randomUUID(); t.x=pos.method_10263();t.y=pos.method_10264();t.z=pos.method_10260();t.placed=true; Net.sync(p); return true;
    }
    /**
     * Client-side worlds lack round and token state, so only the owner tag is compared there. The
     * server also needs the bartender role, a live round, a stored token and matching round and
     * token tags. For example, an item from an earlier round carries an old round id and fails.
     */
    public static boolean owns(class_1657 p,class_1799 s){ if(!bound(s))return false; var tg=TrioRoles.tag(s); if (p.method_37908().field_9236) return tg.method_25928("shakerOwner")&&p.method_5667().equals(tg.method_25926("shakerOwner")); if(!Practice.role(p,"bartender"))return false; var r=Sessions.round(p.method_37908()); var t=TrioRoles.state(p); return r!=null&&t.shakerToken!=null&&tg.method_25928("round")&&r.id.equals(tg.method_25926("round"))&&tg.method_25928("shakerOwner")&&p.method_5667().equals(tg.method_25926("shakerOwner"))&&tg.method_25928("shakerToken")&&t.shakerToken.equals(tg.method_25926("shakerToken")); }
    public static boolean place(class_3222 p,class_1799 s,class_2338 pos){
        if(!Practice.usable(p)||!owns(p,s)||TrioRoles.state(p).placed||p.method_5649(pos.method_10263()+.5,pos.method_10264()+.5,pos.method_10260()+.5)>16||!p.method_51469().method_8621().method_11952(pos))return false;
        // The TrioState is changed only after the block write succeeds, so a failed placement
        // leaves both the item and the state untouched. Placement also clears any shake in
        // progress, removes one item, saves and syncs.
        class_3218 w=p.method_51469();if(!w.method_24794(pos)||!w.method_22340(pos)||!w.method_22347(pos)||!w.method_8320(pos.method_10074()).method_26206(w,pos.method_10074(),class_2350.field_11036)||!w.method_8628(TrioItems.SHAKER_BLOCK.method_9564(),pos,class_3726.method_16195(p)))return false; TrioState t=TrioRoles.state(p); if(!w.method_8652(pos,TrioItems.SHAKER_BLOCK.method_9564(),3))return false; t.x=pos.method_10263();t.y=pos.method_10264();t.z=pos.method_10260();t.placed=true;t.shaken=false;t.shakeEnd=0;s.method_7934(1);Sessions.save(p.method_5682());Net.sync(p);return true;
    }
    /**
     * True only for a shaker block that someone has bound, so an unbound shaker block returns
     * false.
     */
    public static boolean isCup(class_1937 w,class_2338 pos){
        if(TrioItems.SHAKER_BLOCK==null||!w.method_8320(pos).method_27852(TrioItems.SHAKER_BLOCK))return false;
        // The client cannot see round state, so it checks the position's packed long against the
        // synced snapshot.
        if(w.field_9236)return TrioMotion.snapshot!=null&&TrioMotion.snapshot.boundShakers.contains(pos.method_10063());
        // The server scans every participant for a placed shaker at exactly these coordinates.
        var round=Sessions.round(w); return round!=null&&round.people.values().stream().anyMatch(candidate->candidate.trio.placed&&candidate.trio.x==pos.method_10263()&&candidate.trio.y==pos.method_10264()&&candidate.trio.z==pos.method_10260());
    }
    public static void use(class_3222 p,class_2338 pos,class_1799 held){
        // Only the bartender who placed this exact block, within 16 of its centre, can act on it.
        if(!Practice.usable(p)||!Practice.role(p,"bartender")||p.method_5649(pos.method_10263()+.5,pos.method_10264()+.5,pos.method_10260()+.5)>16)return;var round=Sessions.round(p.method_37908());var state=TrioRoles.state(p);if(!state.placed||state.x!=pos.method_10263()||state.y!=pos.method_10264()||state.z!=pos.method_10260())return;
        // Sneaking needs a free slot (a negative slot means none) and returns an item with the
        // same token, so ownership survives the pickup. An ingredient fills an empty shaker once
        // brewReady has passed and rolls the cocktail and two bonus flags. An empty hand first
        // starts shaking until tick plus brewTicks, then pours once enough slots are free: with
        // both bonuses, 3 free slots. Pour result 0 gives RUSH, 1 gives STEADY and anything else
        // REFRESH.
        if(p.method_5715()){ int slot=p.method_31548().method_7376(); if(slot<0)return;p.method_51469().method_8650(pos,false);state.placed=false;state.shaken=false;state.shakeEnd=0;p.method_31548().method_5447(slot,credential(p,round,state)); }
        else if(held.method_31574(TrioItems.INGREDIENT)){ if (state.batch != null||round.tick<state.brewReady||!TrioRoles.consumeIngredient(p,held)) return;state.fill(UUID.randomUUID(),weighted(p));state.bonusDefense=p.method_59922().method_43058()<LastStopFiles.CONFIG.defenseBonusChance;state.bonusIce=p.method_59922().method_43058()<LastStopFiles.CONFIG.iceTeaBonusChance;p.method_7353(class_2561.method_43471("message.laststopfiles.shaker_filled"),true);}    
        else if(held.method_7960()&&state.batch!=null){ if(!state.shaken){state.shaken=true;state.shakeEnd=round.tick+LastStopFiles.CONFIG.brewTicks;sound(p,"kaleidoscope_tavern:item.shaker.shaking");} else if(round.tick>=state.shakeEnd&&freeSlots(p)>=1+(state.bonusDefense?1:0)+(state.bonusIce?1:0)){ int result=state.pour(round.tick);if(result<0)return;class_1792 out=switch(result){case 0->TrioItems.RUSH;case 1->TrioItems.STEADY;default->TrioItems.REFRESH;};p.method_31548().method_7394(TrioRoles.drinkStack(p,out));if(state.bonusDefense)p.method_31548().method_7394(TrioRoles.drinkStack(p,TrioItems.DEFENSE));if(state.bonusIce)p.method_31548().method_7394(TrioRoles.drinkStack(p,TrioItems.BARTENDER_TEA));state.bonusIce=false;state.bonusDefense=false;state.brewReady=round.tick+LastStopFiles.CONFIG.brewCooldownTicks;sound(p,"kaleidoscope_tavern:item.shaker.end");p.method_7353(class_2561.method_43469("message.laststopfiles.cocktail_ready",out.method_7848()),true);} }
        // Reached after every branch that did not return early: it refreshes the inventory and
        // open screen, syncs and saves.
        p.method_31548().method_5431();p.field_7512.method_7623();Net.sync(p);Sessions.save(p.method_5682());
    }
    /**
     * Counts empty stacks among the first 36 inventory slots only.
     */
    private static int freeSlots(class_3222 p){int n=0;for(int i=0;i<36;i++)if(p.method_31548().method_5438(i).method_7960())n++;return n;}
    /**
     * Roulette pick: r is drawn from [0, sum) and the weights are subtracted in order until r goes
     * negative. With weights {2,1,1}, r=2.5 gives 0.5, then -0.5, so index 1. If the loop finishes
     * without a pick, index 2 is used.
     */
    private static int weighted(class_3222 p){double[]w=LastStopFiles.CONFIG.cocktailWeights;double r=p.method_59922().method_43058()*java.util.Arrays.stream(w).sum();for(int i=0;i<w.length;i++){r-=w[i];if(r<0)return i;}return 2;}
    /**
     * An unregistered sound id falls back to a built-in sound instead of failing; the sound plays
     * at the player's position.
     */
    private static void sound(class_3222 p,String id){class_3414 s=class_7923.field_41172.method_17966(class_2960.method_60654(id)).orElse(class_3417.field_14779);p.method_51469().method_8396(null,p.method_24515(),s,class_3419.field_15248,1,1);}
    /**
     * A block is removed only if isCup still sees a bound shaker there. Every participant's shaker
     * and life state is then reset, dropped item entities holding any bound shaker are discarded,
     * and the round's drinks are cleared.
     */
    public static void clearRound(class_3218 w,RoundState r){ if(r==null)return; for(var p:r.people.values()){var t=p.trio; if(t.placed){var pos=new class_2338(t.x,t.y,t.z); if(isCup(w,pos))w.method_8650(pos,false);} t.destroyShaker();t.clearLife(); } for(var e:w.method_27909()) if(e instanceof class_1542 d&&bound(d.method_6983()))d.method_31472(); r.drinks.clear(); }
    /**
     * Removes every bound shaker stack from the player's inventory, whoever it belongs to, after
     * removing the placed block.
     */
    public static void destroy(class_3222 p){ var t=TrioRoles.state(p); if(t==null)return; if(t.placed){var pos=new class_2338(t.x,t.y,t.z); if(Shakers.isCup(p.method_37908(),pos))p.method_51469().method_8650(pos,false);} t.destroyShaker(); for(int i=0;i<p.method_31548().method_5439();i++) if(Shakers.bound(p.method_31548().method_5438(i)))p.method_31548().method_5447(i,class_1799.field_8037); }
}
