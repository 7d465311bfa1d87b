package gameapi.ad;

/** The ad kinds the game asks GameApi for; All stands for every kind at once. */
public enum AdType {
    Native, Inter, Video, Banner, All
}
