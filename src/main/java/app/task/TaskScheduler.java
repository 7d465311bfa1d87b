/*
 * Runs tasks on one of three shared executors chosen by a type code. Plain Runnables go through
 * executeDelayed, which wraps each one in a ListenableTask that sleeps for the delay and then runs
 * it on the cached pool.
 */
package app.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core.codec.StringDecryptor;
import app.util.LogUtils;

public class TaskScheduler {
    public ExecutorService fixedPool=null;
    public ExecutorService cachedPool=null;
    public ExecutorService singlePool=null;

    public TaskScheduler(){
        fixedPool=Executors.newFixedThreadPool(2);
        cachedPool=Executors.newCachedThreadPool();
        singlePool=Executors.newSingleThreadExecutor();
    }

    /**
     * The holder class is initialised on the first access to instance, so the JVM creates the
     * scheduler lazily and exactly once.
     */
    public static final class InstanceHolder{
        public static final TaskScheduler instance=new TaskScheduler();
        public static TaskScheduler getInstance(){
            return instance;
        }
    }

    public static TaskScheduler getInstance(){
        return InstanceHolder.getInstance();
    }

    public void execute(Runnable task){
        // A zero delay still goes through the wrapper and the cached pool.
        this.executeDelayed(task,0L);
    }

    public void executeCached(ListenableTask task){
        this.dispatch(task,2);
    }

    // type: 1 = single thread, 2 = cached pool, 3 = fixed pool; other values are ignored
    public void dispatch(ListenableTask task,int type){
        ExecutorService pool=null;
        switch (type){
            case 2:
                pool=cachedPool;
                break;
            case 3:
                pool=fixedPool;
                break;
            case 1:
                pool=singlePool;
                break;
            default:
                // For any other type the task is dropped without running.
                return;
        }
        pool.execute(task);
    }

    public void executeDelayed(final Runnable task,final long delay){
        if(null!=task){
            ListenableTask delayedTask=new ListenableTask() {
                @Override
                public void doWork() {
                    try {
                        // The wait happens inside a pool thread, so each pending delayed task
                        // occupies a cached-pool thread for its whole delay.
                        Thread.sleep(delay);
                    }catch (InterruptedException e){
                        e.printStackTrace();
                    }
                    String ts=StringDecryptor.decryptString(new byte[]{},138)+this.getTimestamp();
                    LogUtils.debug(StringDecryptor.decode(new byte[]{},215),ts);
                    task.run();
                }
            };

            // Seconds since the epoch, cut down to an int; it is read back for the debug log line.
            delayedTask.setTimestamp(new Long(System.currentTimeMillis()/1000L).intValue());
            this.executeCached(delayedTask);
        }
    }

}
