package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view as click area 2 (NativeManager.getArea reads it). */
public interface S2View {
}
