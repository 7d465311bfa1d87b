package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view as click area 14 (NativeManager.getArea reads it). */
public interface S14View {
}
