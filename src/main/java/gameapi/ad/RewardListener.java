package gameapi.ad;

/** Gets the result of one reward video: granted or not, with the source or the error text. */
public interface RewardListener {
    void onReward(boolean success, String message);
}
