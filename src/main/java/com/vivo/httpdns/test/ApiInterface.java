package com.vivo.httpdns.test;

import com.vivo.httpdns.config.Config;

/** Test hook: told of each lookup with the config in force (taken only while internal logging is on). */
public interface ApiInterface {
    void doRequestIpsByHostSync(Config config);

    void doRequestIpsByHostAsync(Config config);
}
