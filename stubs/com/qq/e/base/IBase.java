package com.qq.e.base;

/**
 * Stand-in for the marker interface of a third-party ad SDK (not served by any registry):
 * the SDK's ad activities implement it; SessionTracker times the pages that do.
 */
public interface IBase {
}
