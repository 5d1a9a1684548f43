/*
 * Handles a player's ability actions on the server. use covers use in the air and mode toggles,
 * then picks an entity along the look ray and hands it to target, and finally tries trap placement
 * on a looked-at block. Timed actions start a channel through Sessions.channel with an action, a
 * target UUID and a position. finish applies that result only after channelValid re-checks role,
 * item, range, sight and round state against the same inputs. Round and per-person state come from
 * Sessions.round, and changes are pushed with Net.sync and persisted with Sessions.save.
 */
package dev.wellelor.laststopfiles;

import dev.doctor4t.wathe.cca.PlayerPoisonComponent;
import dev.doctor4t.wathe.cca.PlayerShopComponent;
import dev.doctor4t.wathe.entity.PlayerBodyEntity;
import dev.wellelor.laststopfiles.core.BalanceProfile;
import dev.wellelor.laststopfiles.core.FieldRules;
import dev.wellelor.laststopfiles.core.RoundState;

import java.util.Comparator;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

/** Abilities split by interaction type across air, targets, entities, and bodies. */
public final class Abilities {
    /**
     * Returns true when an action was started, toggled or completed. The checks run in order, and
     * each branch returns, so a role-specific air action never reaches the entity pick below it.
     */
    public static boolean use(class_3222 p, String action, class_1268 hand) {
        // Riding a hoverboard blocks every ability, before any round state is read.
        if (HoverboardControl.riding(p)) return false;
        RoundState r = Sessions.round(p.method_37908());
        if (r == null || r.paused || !Practice.running(p.method_37908()) || !Practice.living(p)) return false;
        RoundState.Person s = r.person(p.method_5667());
        // The scorpion actions work only from the main hand. An off-hand use returns false here,
        // and AbilityItem rejects it the same way.
        if ((action.equals("case") || action.equals("poison") || action.equals("trap"))
                && hand != class_1268.field_5808) return false;
        if (action.equals("case") && Practice.role(p, "scorpioner")) {
            // Sneaking with the case first tries a reclaim. With no reclaimable trap, or once this
            // person has already reclaimed, it falls through to toggling between trap and poison
            // mode and shows the charges left for the new mode.
            if (p.method_5715()) {
                RoundState.Trap trap = reclaimTarget(p, r);
                if (trap != null && !s.trapReclaimed)
                    return Sessions.channel(p, "reclaim", trap.id,
                        new class_243(trap.x, trap.y, trap.z), Content.CASE,
                        LastStopFiles.CONFIG.reclaimChannelTicks);
                s.scorpionMode = !s.scorpionMode;
                p.method_7353(class_2561.method_43469("message.laststopfiles.case_mode",
                    class_2561.method_43471(s.scorpionMode
                        ? "item.laststopfiles.scorpion_trap"
                        : "item.laststopfiles.scorpion_poison"),
                    s.scorpionMode ? s.scorpionsLeft : s.poisonLeft), true);
                Net.sync(p); Sessions.save(p.method_5682());
                return true;
            }
            // Without sneaking, the case hands off to ScorpionTools.draw.
            return ScorpionTools.draw(p);
        }
        // Toggles the sheriff's disarm mode for this person only; nothing is saved here.
        if (action.equals("disarm") && Practice.role(p, "track_sheriff")) {
            s.disarmMode = !s.disarmMode;
            p.method_43496(class_2561.method_43471(s.disarmMode ? "message.laststopfiles.disarm_mode" : "message.laststopfiles.live_mode"));
            Net.sync(p); return true;
        }
        if (action.equals("circuit") && Practice.role(p, "circuit_breaker")) {
            BalanceProfile b = Sessions.profile(r);
            // Unlock and cooldown values are in seconds, and 20 ticks make one second. For
            // example, circuitUnlock 30 blocks activation until tick 600. circuitStart >= 0 means
            // a circuit is already running in this round.
            if (s.circuitLeft <= 0 || r.tick < b.circuitUnlock * 20L || r.tick < s.circuitReady || r.circuitStart >= 0)
                return false;
            // Spends one charge and sets the personal cooldown. For example, circuitCooldown 45
            // used at tick 1000 gives circuitReady 1900. The round-wide circuitStart then blocks
            // every other activation.
            s.circuitLeft--; s.circuitReady = r.tick + b.circuitCooldown * 20L;
            r.circuitStart = r.tick; r.circuitPhase = 0;
            Net.sync(p); return true;
        }
        // A porter already carrying a body drops it without aiming at anything, so this check must
        // come before the ray pick.
        if (action.equals("bag") && s.carriedBody != null) { Sessions.dropCarry(p); return true; }
        // Poison reaches 6 blocks and every other action reaches 3.
        class_1297 target = rayEntity(p, action.equals("poison") ? 6 : 3);
        // If target refuses the entity, the trap branch below can still place on a block.
        if (target instanceof class_1309 living && target(p, action, living, hand)) return true;
        // Trap and poison share the trapReady cooldown.
        if (action.equals("trap") && ScorpionTools.valid(p, p.method_5998(hand), "trap")
                && r.tick >= s.trapReady) {
            // The block ray runs 6 blocks from the eyes along the look direction, against
            // collision shapes, with fluids ignored.
            class_243 from = p.method_33571(), to = from.method_1019(p.method_5720().method_1021(6));
            class_3965 hit = p.method_37908().method_17742(new class_3959(from, to, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, p));
            // The trap needs the top face of a full-support block with air above it, and the owner
            // must have fewer traps than the profile allows. The channel spot is the
            // bottom centre of the block above, raised by 0.05.
            if (hit.method_17783() == class_239.class_240.field_1332 && hit.method_17780() == class_2350.field_11036
                    && p.method_37908().method_8320(hit.method_17777()).method_26216(p.method_37908(), hit.method_17777())
                    && p.method_37908().method_8320(hit.method_17777().method_10084()).method_26215()
                    && r.traps.stream().filter(t -> p.method_5667().equals(t.owner)).count() < Sessions.profile(r).traps)
                return Sessions.channel(p, "trap", null,
                        class_243.method_24955(hit.method_17777().method_10084()).method_1031(0, 0.05, 0),
                        p.method_5998(hand).method_7909(), LastStopFiles.CONFIG.scorpionChannelTicks);
        }
        return false;
    }

    /**
     * Finds the player's own unexpired scorpion trap that the 3-block eye ray passes through. Each
     * trap is tested as a box 0.9 wide and 0.35 tall from its base. A block hit caps the reach at
     * the hit distance plus 0.1, so a trap lying on the surface the ray strikes still counts. For
     * example, a floor hit at 2.0 accepts trap hits up to 2.1. The nearest match by squared
     * distance to the eyes wins, and null means none.
     */
    private static RoundState.Trap reclaimTarget(class_3222 p, RoundState r) {
        class_243 from = p.method_33571(), end = from.method_1019(p.method_5720().method_1021(3));
        class_3965 block = p.method_37908().method_17742(new class_3959(from, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, p));
        double max = block.method_17783() == class_239.class_240.field_1333 ? 3 : from.method_1022(block.method_17784()) + 0.1;
        // A squared distance of 9 or less keeps the trap within 3 blocks of the player's position.
        return r.traps.stream().filter(t -> p.method_5667().equals(t.owner) && t.scorpion && t.expires > r.tick
                && p.method_5649(t.x, t.y, t.z) <= 9
                && new class_238(t.x - .45, t.y, t.z - .45, t.x + .45, t.y + .35, t.z + .45)
                    .method_992(from, end).filter(v -> from.method_1022(v) <= max).isPresent())
            .min(Comparator.comparingDouble(t -> from.method_1028(t.x, t.y, t.z))).orElse(null);
    }

    /**
     * Returns the nearest living, non-removed entity whose box, grown by 0.2, the look ray crosses
     * before any block, or null. Candidates come from the player's box stretched along the ray and
     * grown by 1.
     */
    private static class_1297 rayEntity(class_3222 p, double distance) {
        class_243 start = p.method_33571(), look = p.method_5720(), end = start.method_1019(look.method_1021(distance));
        class_3965 block = p.method_37908().method_17742(new class_3959(start, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, p));
        double max = block.method_17783() == class_239.class_240.field_1333 ? distance : start.method_1022(block.method_17784());
        // nearest starts at the squared block-hit distance, so entities behind a wall never win.
        class_1297 best = null; double nearest = max * max;
        for (class_1297 e : p.method_37908().method_8333(p, p.method_5829().method_18804(look.method_1021(distance)).method_1014(1),
                e -> e instanceof class_1309 && !e.method_31481())) {
            Optional<class_243> clip = e.method_5829().method_1014(.2).method_992(start, end);
            if (clip.isPresent()) { double d = start.method_1025(clip.get()); if (d < nearest) { nearest = d; best = e; } }
        }
        return best;
    }

    /**
     * Handles actions aimed at a living entity. It re-runs the round and liveness guards because
     * AbilityItem can call it directly.
     */
    public static boolean target(class_3222 p, String action, class_1309 entity, class_1268 hand) {
        RoundState r = Sessions.round(p.method_37908());
        if (r == null || r.paused || !Practice.running(p.method_37908()) || !Practice.living(p)) return false;
        // Every entity action needs line of sight to the entity.
        RoundState.Person s = r.person(p.method_5667()); if (!p.method_6057(entity)) return false;
        // For a scorpioner, use returns before its own entity pick, so this delegation cannot loop
        // back into target.
        if (action.equals("case")) return Practice.role(p, "scorpioner") && use(p, action, hand);
        if ((action.equals("poison") || action.equals("trap")) && hand != class_1268.field_5808) return false;
        // Within 3 blocks (squared 9), a pending invite from this same player is accepted;
        // otherwise a new invite is sent.
        if (action.equals("ticket") && entity instanceof class_3222 other && p.method_5858(other) <= 9) {
            RoundState.Invite invite = r.invites.get(p.method_5667());
            return invite != null && invite.from.equals(other.method_5667()) ? Trade.accept(p, invite.from) : Trade.invite(p, other); }
        // A physician injects once per round, and only into a target that nobody has marked yet
        // and that is not revival-locked.
        if (action.equals("inject") && Practice.role(p, "life_physician") && !s.syringeUsed && entity instanceof class_3222 other
                && other != p && p.method_5858(other) <= 9 && Practice.living(other)) {
            RoundState.Person target = r.person(other.method_5667());
            return target.markedBy == null && !target.revivalLocked && Sessions.channel(p, "inject", other.method_5667(),
                other.method_19538(), p.method_5998(hand).method_7909(), LastStopFiles.CONFIG.injectionChannelSeconds * 20);
        }
        // Poison reaches 6 blocks (squared 36) and skips targets whose poison timer is still
        // running.
        if (action.equals("poison") && ScorpionTools.valid(p, p.method_5998(hand), "poison") && r.tick >= s.trapReady
                && entity instanceof class_3222 other && other != p && p.method_5858(other) <= 36 && Practice.living(other)
                && PlayerPoisonComponent.KEY.get(other).poisonTicks <= 0)
            return Sessions.channel(p, "poison", other.method_5667(), other.method_19538(),
                p.method_5998(hand).method_7909(), LastStopFiles.CONFIG.poisonChannelTicks);
        // Every remaining action needs a body entity within 3 blocks.
        if (!(entity instanceof PlayerBodyEntity body) || p.method_5858(body) > 9) return false;
        // Outside practice, only bodies of people in this round count, and fake bodies are
        // refused.
        UUID uuid = body.getPlayerUuid(); if (uuid == null || (!Practice.enabled(p.method_37908()) && !r.people.containsKey(uuid)) || Compat.fakeBody(body)) return false;
        // The first interaction creates the body record, keyed by the dead player's UUID. It takes
        // the death tick from that person's record and the position from the entity.
        RoundState.Body b = r.bodies.computeIfAbsent(uuid, id -> { RoundState.Body created = new RoundState.Body();
            created.owner = id; created.entity = body.method_5667(); created.deathTick = r.person(id).deathTick;
            created.x = body.method_23317(); created.y = body.method_23318(); created.z = body.method_23321(); return created; });
        // The record must still point at this exact entity and must not be carried, consumed or
        // vultured.
        if (b.carrier != null || b.consumed || Compat.vultured(body) || !b.entity.equals(body.method_5667())) return false;
        if (action.equals("bury") && Practice.role(p, "gravedigger") && !r.registeredDead.contains(uuid)
                && !b.delivered && s.buryLeft > 0 && r.tick >= s.buryReady)
            return Sessions.channel(p, "bury", uuid, body.method_19538(), p.method_5998(hand).method_7909(), LastStopFiles.CONFIG.burialChannelSeconds * 20);
        // Bagging needs the porter's hands free and the owner's rescueAt to be negative.
        if (action.equals("bag") && Practice.role(p, "body_porter") && !b.delivered && s.carriedBody == null
                && r.person(uuid).rescueAt < 0)
            return Sessions.channel(p, "bag", uuid, body.method_19538(), p.method_5998(hand).method_7909(), LastStopFiles.CONFIG.bagChannelSeconds * 20);
        return false;
    }

    /**
     * Re-checks a channel just before its result applies, using the same rules that started it, so
     * moving away, losing sight or switching items voids the result.
     */
    public static boolean channelValid(class_3222 p, String action, UUID target, class_243 pos) {
        RoundState r = Sessions.round(p.method_37908()); if (r == null) return false;
        RoundState.Person s = r.person(p.method_5667());
        // Any action not listed maps to an empty role name.
        String required = switch (action) { case "trap", "poison", "reclaim" -> "scorpioner";
            case "inject" -> "life_physician"; case "bury" -> "gravedigger"; case "bag" -> "body_porter"; default -> ""; };
        if (!Practice.role(p, required)) return false;
        // A reclaim stays valid only while the player is sneaking with the case in use in the main
        // hand and the same trap is still the nearest reclaim target.
        if (action.equals("reclaim"))
            return p.method_6058() == class_1268.field_5808 && p.method_6030().method_31574(Content.CASE) && p.method_5715()
                && !s.trapReclaimed && reclaimTarget(p, r) != null && reclaimTarget(p, r).id.equals(target);
        if ((action.equals("trap") || action.equals("poison")) && (p.method_6058() != class_1268.field_5808
                || !ScorpionTools.valid(p, p.method_6030(), action) || r.tick < s.trapReady)) return false;
        // pos is the bottom centre of the air block raised by 0.05, so flooring it and stepping
        // down gives the support block again. For example, y 65.05 floors to 65 and steps down to
        // 64.
        if (action.equals("trap")) { class_2338 floor = class_2338.method_49638(pos).method_10074();
            return p.method_5707(pos) <= 36 && p.method_37908().method_8320(floor).method_26216(p.method_37908(), floor)
                && p.method_37908().method_8320(floor.method_10084()).method_26215() && r.traps.stream().filter(t -> p.method_5667().equals(t.owner)).count() < Sessions.profile(r).traps; }
        if (action.equals("inject") || action.equals("poison")) {
            // The target must still be an online, living player in sight, within 6 blocks for
            // poison or 3 for inject.
            class_1657 other = p.method_51469().method_18470(target); if (!(other instanceof class_3222 sp) || !Practice.living(sp) || !p.method_6057(sp)
                    || p.method_5858(sp) > (action.equals("poison") ? 36 : 9) || (action.equals("poison") && PlayerPoisonComponent.KEY.get(sp).poisonTicks > 0)) return false;
            // For inject, the syringe and the target's mark are checked again, because another
            // physician may have acted meanwhile.
            return !action.equals("inject") || (!s.syringeUsed && r.person(target).markedBy == null && !r.person(target).revivalLocked); }
        // Bury and bag look the body up by its stored entity UUID. The entity has to exist, be
        // real, be in sight and be within 3 blocks.
        RoundState.Body b = r.bodies.get(target); if (b == null || b.carrier != null || b.consumed) return false;
        var entity = p.method_51469().method_14190(b.entity); if (!(entity instanceof PlayerBodyEntity body) || Compat.fakeBody(body)
                || p.method_5858(body) > 9 || !p.method_6057(body)) return false;
        return action.equals("bury") ? !r.registeredDead.contains(target) && !b.delivered && s.buryLeft > 0 && r.tick >= s.buryReady
            : !b.delivered && s.carriedBody == null && r.person(target).rescueAt < 0;
    }

    /**
     * Applies the result of a completed channel. It exits with no change if validation fails, and
     * syncs and saves whenever the action is applied; a reclaim or burial that FieldRules refuses,
     * or a practice burial whose body record is missing, returns with no change.
     */
    public static void finish(class_3222 p, String action, UUID target, class_243 pos) {
        if (!channelValid(p, action, target, pos)) return;
        RoundState r = Sessions.round(p.method_37908()); RoundState.Person s = r.person(p.method_5667());
        Config cfg = LastStopFiles.CONFIG; BalanceProfile b = Sessions.profile(r);
        switch (action) {
            case "trap" -> {
                // The trap stands at the channel position. For example, trapSeconds 60 placed at
                // tick 2000 expires at tick 3200.
                RoundState.Trap t = new RoundState.Trap(); t.owner = p.method_5667(); t.x = pos.field_1352; t.y = pos.field_1351; t.z = pos.field_1350;
                t.scorpion = true; t.expires = r.tick + b.trapSeconds * 20L; r.traps.add(t);
                // Placing a trap or poisoning spends one ScorpionTools charge, restarts the shared
                // cooldown and clears echoSpent.
                ScorpionTools.consume(p); s.trapReady = r.tick + b.trapCooldown * 20L; s.echoSpent = false;
            }
            // The poison lasts poisonSeconds × 20 ticks and is credited to this player.
            case "poison" -> { class_1657 other = p.method_51469().method_18470(target); PlayerPoisonComponent.KEY.get(other)
                    .setPoisonTicks(cfg.poisonSeconds * 20, p.method_5667()); ScorpionTools.consume(p);
                    s.trapReady = r.tick + b.trapCooldown * 20L; s.echoSpent = false; }
            // The injection marks the target, swaps one syringe for an empty one and spawns
            // particles one block above the target.
            case "inject" -> { r.person(target).markedBy = p.method_5667(); s.syringeUsed = true; p.method_6030().method_7934(1);
                p.method_31548().method_7394(Content.EMPTY_SYRINGE.method_7854()); p.method_51469().method_14199(class_2398.field_11207,
                    pos.field_1352, pos.field_1351 + 1, pos.field_1350, 6, 0.1, 0.1, 0.1, 0.01); }
            // Practice removes the trap directly by id and owner. Otherwise FieldRules.reclaim
            // decides, and a refusal returns before sync.
            case "reclaim" -> { if (Practice.enabled(p.method_37908())) r.traps.removeIf(t -> t.id.equals(target) && p.method_5667().equals(t.owner));
                else if (!FieldRules.reclaim(r, p.method_5667(), target)) return; p.method_7353(class_2561.method_43471("message.laststopfiles.trap_reclaimed"), true); }
            // Practice burial sets the ward and registers the death itself. Otherwise
            // FieldRules.register applies the ward and the burial cooldown, both in ticks.
            case "bury" -> { if (Practice.enabled(p.method_37908())) { RoundState.Body corpse = r.bodies.get(target);
                        if (corpse == null) return; corpse.wardUntil = r.tick + cfg.wardSeconds * 20; r.registeredDead.add(target); }
                else if (!FieldRules.register(r, p.method_5667(), target, cfg.wardSeconds * 20, b.buryCooldown * 20)) return;
                // The clue reports an age band derived from the death tick and the current tick.
                RoundState.Body corpse = r.bodies.get(target); int band = FieldRules.ageBand(corpse.deathTick, r.tick);
                p.method_43496(class_2561.method_43469("message.laststopfiles.vigil_clue", class_2561.method_43471("message.laststopfiles.death_age." + band)));
                // Practice burials stop here, before the stipend and the sound.
                if (Practice.enabled(p.method_37908())) break;
                PlayerShopComponent wallet = PlayerShopComponent.KEY.get(p);
                // The full stipend goes into the balance, and the message splits it against debt.
                // For example, stipend 50 with debt 20 reports 50, 20 repaid and 30. The debt
                // value itself is not changed here.
                int amount = cfg.wardStipend, repaid = Math.min(amount, s.debt); wallet.addToBalance(amount);
                p.method_43496(class_2561.method_43469("message.laststopfiles.vigil_income", amount, repaid, amount - repaid));
                p.method_51469().method_8396(null, p.method_24515(), class_3417.field_17484,
                        class_3419.field_15248, 0.65F, 0.8F); }
            // The carrier's slowdown is applied by TrioMovementMixin while carriedBody is set.
            case "bag" -> { RoundState.Body corpse = r.bodies.get(target); corpse.carrier = p.method_5667(); s.carriedBody = target; }
            default -> { }
        }
        // Reached by every applied action. Returns above skip both the sync and the save.
        Net.sync(p); Sessions.save(p.method_5682());
    }
}
