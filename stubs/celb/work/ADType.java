package celb.work;

/** Stand-in for the game's ad kinds (the game host; not part of this project). */
public enum ADType {
    Banner, Inter, Video, Native
}
