package ad.manager;

/** Result of opening an ad, as native-ad listeners get it. */
public enum AdLogger2 {
    OPENED, CLOSED
}
