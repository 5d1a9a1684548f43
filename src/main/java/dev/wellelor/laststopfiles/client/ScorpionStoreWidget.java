/*
 * Hook that ScorpionStoreWidgetMixin implements to recompute a store widget's entry and flags.
 */
package dev.wellelor.laststopfiles.client;

public interface ScorpionStoreWidget {
	boolean laststop$refresh();
}
