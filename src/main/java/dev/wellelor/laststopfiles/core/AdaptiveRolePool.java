/*
 * Reorders role candidates so that the first slots go to roles whose effect tags stay under
 * per-category caps, which grow with the player count. Tags come from caller overrides or a
 * built-in table. Roles already assigned seed the set of active effects. An unknown role, disabled
 * rules, zero slots or slots that cannot be filled all return the eligible list in its input
 * order. Each decision is appended to the caller's log.
 */
package dev.wellelor.laststopfiles.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Built-in effect tags per unprefixed role id, each written as category:effect. Only the category
 * before the colon is capped in select.
 */
public final class AdaptiveRolePool{private static final Map<String,Set<String>> OWN=Map.ofEntries(Map.entry("scorpioner",Set.of("lethal:poison","control:trap")),Map.entry("circuit_breaker",Set.of("control:blackout")),Map.entry("bandit",Set.of("lethal:axe","economy:plunder","independent:plunder")),Map.entry("rider",Set.of("control:ride")),Map.entry("waterballooner",Set.of("control:balloon","rescue:water")),Map.entry("hover_inspector",Set.of("investigation:mark")),Map.entry("gravedigger",Set.of("investigation:corpse","defense:ward")),Map.entry("life_physician",Set.of("rescue:revive")),Map.entry("body_porter",Set.of("economy:delivery")),Map.entry("track_sheriff",Set.of("control:disarm")),Map.entry("laoda",Set.of("defense:shield","control:elbow")),Map.entry("bartender",Set.of("defense:tonic","economy:drinks")));private AdaptiveRolePool(){}
/**
 * Candidates without a colon are matched as laststopfiles:id against excluded and the tag table.
 * Assigned ids starting with wathe: add no effects. Caps are: control 1 up to 6 players, 2 up to
 * 8, 3 up to 12, else 4; rescue and independent 1 up to 8, else 2; other categories none. A tag
 * that is already active never counts against its cap. Example with 7 players and
 * laststopfiles:rider assigned: waterballooner is selected, then scorpioner is deferred because
 * control:trap finds 2 of 2. Chosen ids come first, then the remaining eligible ids in input
 * order.
 */
public static List<String> select(List<String> candidates,int slots,int players,Map<String,List<String>> overrides,Set<String> excluded,Collection<String> assigned,List<String> log,boolean enabled){var original=new ArrayList<>(candidates);var base=new ArrayList<>(candidates.stream().filter(id->!excluded.contains(id.contains(":")?id:"laststopfiles:"+id)).toList());log.add("input="+original+" slots="+slots+" players="+players+" assigned="+assigned);if(base.size()!=original.size())log.add("operator excluded="+excluded+" eligible="+base);if(!enabled||slots<=0){log.add("adaptive rules disabled or zero slots; eligible order retained");return base;}var effects=new HashSet<String>();for(var id:assigned){if(id.startsWith("wathe:"))continue;var tags=tags(id,overrides);if(tags==null){log.add("unknown assigned role "+id+"; preserve eligible assignment");return base;}effects.addAll(tags);}var chosen=new ArrayList<String>();var later=new ArrayList<String>();for(var id:base){var full=id.contains(":")?id:"laststopfiles:"+id;var tags=tags(full,overrides);if(tags==null){log.add(full+" unknown; eligible order retained");return base;}var excess=false;for(var tag:tags){var category=tag.split(":",2)[0];var count=(int)effects.stream().filter(t->t.startsWith(category+":")).count();int cap=switch(category){case"control"->players<=6?1:players<=8?2:players<=12?3:4;case"rescue","independent"->players<=8?1:2;default->Integer.MAX_VALUE;};if(!effects.contains(tag)&&count>=cap){log.add(full+" deferred: "+category+" cap="+cap+" from "+effects);excess=true;break;}}if(excess){later.add(id);continue;}chosen.add(id);effects.addAll(tags);log.add(full+" selected: tags="+tags+" effects="+effects);if(chosen.size()>=slots)break;}if(chosen.size()<Math.min(slots,base.size())){log.add("constraints leave unfilled slots; preserve eligible candidates");return base;}var order=new ArrayList<>(chosen);for(var id:base)if(!order.contains(id))order.add(id);order.addAll(later.stream().filter(id->!order.contains(id)).toList());log.add("decision="+order+" reason=unique effect caps, operator exclusions; only applied before assignment");return order;}
/**
 * Overrides win and are looked up by the exact id given. Otherwise only laststopfiles: ids resolve
 * through the table, and null marks the role as unknown.
 */
private static Set<String> tags(String id,Map<String,List<String>> overrides){var manual=overrides.get(id);if(manual!=null)return new HashSet<>(manual);if(id.startsWith("laststopfiles:"))return OWN.get(id.substring("laststopfiles:".length()));return null;}}
