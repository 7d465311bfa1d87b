package gameapi.ad;

/** A purchase the game has asked for and that waits for its result (GameApi keeps one). */
public interface PendingPurchase {
}
