package com.vivo.mobilead.unified.base.callback;

/** Receives what a light component's page asks of the SDK through its {@link JsBridge}. */
public interface LightComponentListener {
}
