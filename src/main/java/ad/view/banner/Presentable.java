/*
 * Contract for showing an ad in a host, closing it, handling clicks and close callbacks.
 */
package ad.view.banner;

import ad.manager.AdViewHost;

/**
 * @Description 处理广告的显示、关闭、事件触发等
 */
public interface Presentable {

    void close();

    void show(AdViewHost viewContainer);

    void onClick();

    void setCloseListener(CloseListener listener);
}
