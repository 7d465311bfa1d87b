// Stand-in for the ad SDK's vendored template engine: an Android view holding a virtual view tree.
package com.vivo.advv.vaf.virtualview.core;

public interface IContainer {
    ViewBase getVirtualView();
}
