package dev.wellelor.laststopfiles.client;

public interface NativeShopSlot {
    /**
     * Returns a boolean on refresh; what it means is left to the implementation.
     */
    boolean laststop$refresh();
}
