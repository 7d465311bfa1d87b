package com.vivo.sdkplugin.steps;

/** One step of the app authentication. */
public interface Step {
    void process(Context2 context);
}
