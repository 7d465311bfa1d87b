package com.vivo.unionsdk.open;

/** The game's own init listener, handed to the client with the config. */
public interface InitCallback {
}
