package com.vivo.httpdns;

/** Lets the host keep chosen hosts away from HTTP DNS. */
public interface DegradationFilter {
    boolean shouldDegradeHttpDNS(String host);
}
