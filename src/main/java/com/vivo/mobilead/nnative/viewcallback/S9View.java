package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view as click area 9 (NativeManager.getArea reads it). */
public interface S9View {
}
