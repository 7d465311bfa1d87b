package com.vivo.sdkplugin.steps;

/** The running chain of steps: proceed runs the next one. */
public interface Context2 {
    void proceed();
}
