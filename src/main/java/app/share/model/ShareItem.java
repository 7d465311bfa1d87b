package app.share.model;

/** One item to hand on (a page's download): its text, its link and its place in the queue. */
public class ShareItem {
    public int sequence;
    public int flags;
    public int count;
    public int priority;
    public String body;
    public String url;
}
