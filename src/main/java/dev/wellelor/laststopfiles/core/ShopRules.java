/*
 * Maps a shop item id to a price: four ids take the prices the caller passes in, two ids get -1,
 * and any other id keeps the original price.
 */
package dev.wellelor.laststopfiles.core;

public final class ShopRules {
    private ShopRules() {
    }

    public static int price(String id, int original, int poison, int scorpion, int knife, int revolver) {
        return switch (id) {
            case "wathe:poison_vial" -> poison;
            case "wathe:scorpion" -> scorpion;
            case "wathe:knife" -> knife;
            case "wathe:revolver" -> revolver;
            case "wathe:grenade", "wathe:psycho_mode" -> -1;
            default -> original;
        };
    }
}
