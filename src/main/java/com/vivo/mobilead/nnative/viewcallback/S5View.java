package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view as click area 5 (NativeManager.getArea reads it). */
public interface S5View {
}
