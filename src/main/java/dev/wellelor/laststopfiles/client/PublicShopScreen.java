/*
 * Shows a paged shop that lists either purchasable offers or refundable orders from the client's
 * latest snapshot, with buttons that send buy, refund or accept requests. Each rebuild clears the
 * widgets, works out how many 23-pixel rows fit, and adds only the current page's buttons plus the
 * paging, mode-toggle and close controls. Offer buttons are kept with their item id so that
 * refresh can later rewrite their labels, tooltips and enabled state from the current prices,
 * wallet and loan figures. Each tick compares a key built from the offer ids, the refundable
 * orders and the invite: a change forces a full rebuild, and otherwise only refresh runs.
 */
package dev.wellelor.laststopfiles.client;

import dev.wellelor.laststopfiles.Net;
import dev.wellelor.laststopfiles.RoleShop;
import dev.wellelor.laststopfiles.core.RoundState;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7919;
import net.minecraft.class_7923;

public final class PublicShopScreen extends class_437 {
    /**
     * Links each offer button on the current page to its item id, in insertion order. It is
     * cleared on every rebuild and filled only in goods mode, so refresh and render touch nothing
     * while refunds are shown.
     */
    private final Map<class_4185, String> offers = new LinkedHashMap<>();
    private int page;
    private int pageCount = 1;
    private boolean refunds;
    /**
     * Snapshot of key() taken at the last rebuild; the tick method compares against it.
     */
    private String catalogKey = "";

    public PublicShopScreen() {
        super(class_2561.method_43471("screen.laststopfiles.role_shop"));
    }

    @Override protected void method_25426() {
        method_37067();
        offers.clear();
        Net.Snapshot state = LastStopClient.state;
        catalogKey = key();
        // A pending invite pushes the list down to make room for the accept button at y 64.
        int top = state.invite == null ? 68 : 91;
        // For example, a height of 240 with no invite gives (240 - 68 - 40) / 23 = 5 rows; very
        // short windows still get 1.
        int rows = Math.max(1, (field_22790 - top - 40) / 23);
        int left = field_22789 / 2 - 135;
        List<RoleShop.Offer> entries = new ArrayList<>(state.offers.values());
        List<UUID> orders = state.refundable;
        int count = refunds ? orders.size() : entries.size();
        // Ceiling division: 11 entries over 5 rows gives 3 pages, and 0 entries gives 0, which is
        // raised to 1.
        pageCount = Math.max(1, (count + rows - 1) / rows);
        // Pulls the page back when the list has shrunk, for example from page 2 to page 1 when
        // pageCount drops to 2.
        page = Math.min(page, pageCount - 1);
        if (state.invite != null) method_37063(class_4185.method_46430(class_2561.method_43471(
                "screen.laststopfiles.accept"), b -> LastStopClient.send("accept", null, LastStopClient.state.invite))
                .method_46434(left, 64, 270, 20).method_46431());
        for (int index = page * rows; index < Math.min(count, (page + 1) * rows); index++) {
            int y = top + (index - page * rows) * 23;
            if (refunds) {
                UUID order = orders.get(index);
                method_37063(class_4185.method_46430(class_2561.method_43469("screen.laststopfiles.refund",
                        order.toString().substring(0, 8)), b -> LastStopClient.send("refund", null, order))
                    .method_46434(left, y, 270, 20).method_46431());
            } else {
                String id = entries.get(index).item();
                // The label starts empty; refresh fills it in right after the build.
                class_4185 button = class_4185.method_46430(class_2561.method_43473(), b -> LastStopClient.send("role_buy", id, null))
                    .method_46434(left, y, 270, 20).method_46431();
                method_37063(button);
                offers.put(button, id);
            }
        }
        class_4185 prev = method_37063(class_4185.method_46430(class_2561.method_43470("<"), b -> { page--; method_25426(); })
                .method_46434(field_22789 / 2 - 135, field_22790 - 25, 30, 20).method_46431());
        // Paging buttons change the page and then rebuild, so these flags keep page inside 0 to
        // pageCount - 1.
        prev.field_22763 = page > 0;
        class_4185 next = method_37063(class_4185.method_46430(class_2561.method_43470(">"), b -> { page++; method_25426(); })
                .method_46434(field_22789 / 2 - 100, field_22790 - 25, 30, 20).method_46431());
        next.field_22763 = page + 1 < pageCount;
        method_37063(class_4185.method_46430(class_2561.method_43471(refunds
                ? "screen.laststopfiles.goods" : "screen.laststopfiles.refunds"), b -> {
            // Switching modes goes back to the first page, because the other list may have fewer
            // pages.
            refunds = !refunds; page = 0; method_25426();
        }).method_46434(field_22789 / 2 - 60, field_22790 - 25, 100, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), b -> method_25419())
            .method_46434(field_22789 / 2 + 50, field_22790 - 25, 85, 20).method_46431());
        refresh();
    }

    /**
     * Price or stock changes leave this key the same, so they update through refresh and do not
     * cause a rebuild.
     */
    private String key() { Net.Snapshot s = LastStopClient.state; return s.offers.keySet().toString()
        + s.refundable.toString() + s.invite; }

    private void refresh() {
        Net.Snapshot state = LastStopClient.state;
        RoundState.Person p = state.self;
        // With no player record, offer buttons keep their empty labels and default enabled state.
        if (p == null) return;
        int left = Math.max(0, p.loanLimit - p.loansUsed);
        // Parsing throws if the guide value is not an integer.
        int cap = Integer.parseInt(state.guideValues.getOrDefault("loanMax", "0"));
        offers.forEach((button, id) -> {
            RoleShop.Offer offer = state.offers.get(id);
            if (offer == null) { button.field_22763 = false; return; }
            // Cash still needed after credit: price 50, credit 20 and wallet 10 give 50 - 20 - 10
            // = 20. Without borrowing the same offer gives 40. The result never goes below 0.
            int difference = Math.max(0, offer.price() - (offer.borrowable()
                ? Math.min(p.credit, offer.price()) : 0) - state.wallet);
            class_2561 name = class_7923.field_41178.method_10223(class_2960.method_60654(id)).method_7848();
            button.method_25355(offer.borrowable()
                ? class_2561.method_43469("screen.laststopfiles.offer_loan", name,
                    offer.price(), difference)
                : class_2561.method_43469("screen.laststopfiles.offer", name, offer.price()));
            button.method_47400(class_7919.method_47407(offer.special() ? class_2561.method_43471(
                "screen.laststopfiles.replacement_note") :
                offer.borrowable() ? class_2561.method_43469("screen.laststopfiles.loan_details",
                    difference, p.debt, left, cap) :
                class_2561.method_43471("screen.laststopfiles.cash_note")));
            // Buying is allowed when the round is running and the offer is available, and either
            // nothing is owed, or a loan can cover it: the player is a debtor with zero debt, has
            // loans left, and the shortfall is no more than the cap.
            button.field_22763 = state.active && !state.paused && offer.available() && (difference == 0 ||
                offer.borrowable() && p.debtor && p.debt == 0 && left > 0 && difference <= cap);
        });
    }

    /**
     * Rebuilds when the set of offers, the refundable orders or the invite has changed; otherwise
     * it only refreshes the existing buttons.
     */
    @Override public void method_25393() { if (!catalogKey.equals(key())) method_25426(); else refresh(); }

    @Override public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        RoundState.Person p = LastStopClient.state.self;
        graphics.method_27534(field_22793, field_22785, field_22789 / 2, 20, 0xDDD2B5);
        if (p != null) {
            graphics.method_27534(field_22793, class_2561.method_43469("screen.laststopfiles.shop_account",
                LastStopClient.state.wallet, p.credit, p.debt, Math.max(0, p.loanLimit - p.loansUsed),
                p.loanLimit), field_22789 / 2, 35, 0xC4A369);
            graphics.method_27534(field_22793, class_2561.method_43469("screen.laststopfiles.shop_owner",
                class_2561.method_43471(p.role.isEmpty() ? "screen.laststopfiles.public" :
                "role.laststopfiles." + p.role),
                page + 1, pageCount), field_22789 / 2, 49, 0xB1B8BC);
        }
        // Draws each offer's item icon 20 pixels to the left of its button, lined up with the
        // button's top edge plus 2.
        for (var entry : offers.entrySet())
            graphics.method_51427(new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(
                entry.getValue()))), entry.getKey().method_46426() - 20, entry.getKey().method_46427() + 2);
    }

    /**
     * Returning false keeps the game running while this screen is open.
     */
    @Override public boolean method_25421() { return false; }
}
