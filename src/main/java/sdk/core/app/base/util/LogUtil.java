package sdk.core.app.base.util;

/** The pay channel's name for the project's log helper (app.util.LogUtils): the same static methods. */
public class LogUtil extends app.util.LogUtils {
}
