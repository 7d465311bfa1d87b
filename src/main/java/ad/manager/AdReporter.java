package ad.manager;

/** The ad as a splash view reports it. */
public interface AdReporter {
    int getId();
}
