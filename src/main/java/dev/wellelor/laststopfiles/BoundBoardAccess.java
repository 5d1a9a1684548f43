package dev.wellelor.laststopfiles;

/** Access to whether a board is bound. */
public interface BoundBoardAccess {
  /**
   * Mixin-style accessor; the laststop$ prefix keeps the names apart from the host class's own
   * members.
   */
  boolean laststop$isBound();

  void laststop$setBound(boolean bound);
}
