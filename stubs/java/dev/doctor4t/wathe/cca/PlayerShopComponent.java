// Stand-in of Wathe's PlayerShopComponent (a player's money and shop purchases), for running the mod here.
package dev.doctor4t.wathe.cca;

import dev.doctor4t.wathe.game.GameConstants;
import dev.doctor4t.wathe.index.WatheSounds;
import dev.doctor4t.wathe.util.ShopEntry;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_3419;
import org.ladysnake.cca.api.v3.component.Component;
import org.ladysnake.cca.api.v3.component.ComponentKey;

public class PlayerShopComponent implements Component {
    public static final ComponentKey<PlayerShopComponent> KEY = new ComponentKey<>(class_2960.method_60655("wathe", "shop"), p -> new PlayerShopComponent((class_1657) p));

    private final class_1657 player;
    public int balance;

    public PlayerShopComponent(class_1657 player) { this.player = player; }

    public void setBalance(int balance) {
        this.balance = balance;
        sync();
    }

    public void addToBalance(int amount) { setBalance(balance + amount); }

    // Buys SHOP_ENTRIES[index] when the balance covers its price and the entry hands its stack over.
    public void tryBuy(int index) {
        if (index < 0 || index >= GameConstants.SHOP_ENTRIES.size()) return;
        ShopEntry entry = GameConstants.SHOP_ENTRIES.get(index);
        if (balance < entry.price() || !entry.onBuy(player)) return;
        setBalance(balance - entry.price());
        player.method_17356(WatheSounds.UI_SHOP_BUY, class_3419.field_15248, 1F, 1F);
    }

    public void sync() { KEY.sync(player); }
}
