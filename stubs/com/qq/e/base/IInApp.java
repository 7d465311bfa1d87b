package com.qq.e.base;

/**
 * Stand-in for a third-party SDK's marker interface (not served by any registry): the host
 * (Application or Activity) that carries the in-app pay path implements it; VivoPayChannel only
 * starts the pay SDK (sign-in, missed orders, polling) for such a host.
 */
public interface IInApp {
}
