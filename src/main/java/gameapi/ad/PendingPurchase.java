package gameapi.ad;

/** The game's side of a purchase it has asked for: GameApi hands it the item's type once the purchase is confirmed. */
public interface PendingPurchase {
    void onPurchase(int type);
}
