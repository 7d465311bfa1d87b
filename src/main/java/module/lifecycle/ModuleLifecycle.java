package module.lifecycle;

import android.content.Context;

/**
 * module生命周期管理类
 **/
public abstract class ModuleLifecycle {
    /**
     * 标记该实例的init方法是否已执行
     */
    public boolean isExecInit = false;

    /**
     * 标记该实例的reInit方法是否已执行
     */
    public boolean isExecReInit = false;

    /**
     * 应用初始化
     *
     * @param context 应用上下文
     */
    public abstract void init(Context context);

    /**
     * 在attachBaseContext阶段执行的初始化
     *
     * @param context 应用上下文
     */
    public abstract void reInit(Context context);

}
