package app.update.dialog;

/**
 * The update's package: the key its downloaded file's path is kept under, whether the update is
 * forced, and whether the file is already there.
 */
public class DownloadTask {
    private final String savePath;
    private final boolean forceUpdate;
    private boolean ready;

    public DownloadTask(String savePath, boolean forceUpdate) {
        this.savePath = savePath;
        this.forceUpdate = forceUpdate;
    }

    public String getSavePath() {
        return savePath;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
