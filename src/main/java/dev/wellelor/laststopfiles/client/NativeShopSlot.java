package dev.wellelor.laststopfiles.client;

public interface NativeShopSlot {
    /**
     * Refreshes the slot from the latest snapshot and returns whether it is visible.
     */
    boolean laststop$refresh();
}
