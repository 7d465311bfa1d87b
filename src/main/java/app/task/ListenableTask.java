/*
 * Base for Runnable work that reports to an optional TaskListener just before and just after the
 * subclass's doWork, on the same thread, and carries an int timestamp that a scheduler can set.
 */
package app.task;

public abstract class ListenableTask implements Runnable{
    public int timestamp=0;

    public TaskListener listener;

    public void setTimestamp(int timestamp) {
        this.timestamp=timestamp;
    }

    public int getTimestamp(){
        return timestamp;
    }

    public abstract void doWork();

    @Override
    public void run(){
        if(null!=listener){
            listener.onTaskStart(this);
        }
        // If doWork throws, onTaskFinish is not called.
        doWork();
        if(null!=listener){
            listener.onTaskFinish(this);
        }
    }
}
