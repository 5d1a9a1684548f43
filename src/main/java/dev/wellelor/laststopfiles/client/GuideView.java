/*
 * Supplies the values that guide text is filled with: the server-sent map once one has arrived,
 * otherwise defaults built from a fresh Config and `BalanceProfile.defaults(6)`, flagged with
 * `guideOffline`.
 */
package dev.wellelor.laststopfiles.client;

import dev.wellelor.laststopfiles.Config;
import dev.wellelor.laststopfiles.GuideCatalog;
import dev.wellelor.laststopfiles.core.BalanceProfile;

import java.util.LinkedHashMap;
import java.util.Map;

public final class GuideView {
    public static Map<String, String> values() {
        // This returns the shared state map itself, not a copy, so changes made by callers alter
        // client state.
        if (!LastStopClient.state.guideValues.isEmpty()) return LastStopClient.state.guideValues;
        var values = new LinkedHashMap<>(GuideCatalog.values(new Config(), BalanceProfile.defaults(6)));
        values.put("guideOffline", "true");
        return values;
    }
}
