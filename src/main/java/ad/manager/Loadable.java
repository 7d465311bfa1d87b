package ad.manager;

/**
 * An ad item that plays in one slot (player): AdManager4 hands it the events of the ads of its slot.
 */
public interface Loadable {
    Object getPlayer();

    int getSlot();

    void show();

    void refresh();

    void notifyMessage(ReportPayload reportPayload);

    void notifyError(ReportPayload reportPayload);

    void start(AdInfo adInfo);

    void finish();

    void close();

    void loadPlayer(AdInfo adInfo);
}
