package com.vivo.mobilead.nnative.viewcallback;

/** Marks an ad view as click area 3 (NativeManager.getArea reads it). */
public interface S3View {
}
