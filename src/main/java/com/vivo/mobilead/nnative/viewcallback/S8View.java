package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view as click area 8 (NativeManager.getArea reads it). */
public interface S8View {
}
