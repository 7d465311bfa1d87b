package app.login.notice;

/**
 * One server notice: its text, its id, its show policy (the code: 1001 once, 1002 once a day,
 * 1003 up to maxCount times) and its button (1: exit the app, 2: show the next notice).
 */
public class NoticeItem {
    private String title;
    private String content;
    private String link;
    private String id;
    private int errorCode;
    private int maxCount;
    private int priority;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /** Set as a number, read as the String key of the notice map and of the show counters. */
    public void setId(int id) {
        this.id = String.valueOf(id);
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    /** The button's kind is the value the parser sets as the priority (nothing else reads that). */
    public int getButtonType() {
        return priority;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** The show policy is the notice's code (1003 is the one that takes a maxCount). */
    public int getAction() {
        return errorCode;
    }

    public int getMaxCount() {
        return maxCount;
    }
}
