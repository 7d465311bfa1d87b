package com.vivo.mobilead.unified;

/** An ad that takes part in bidding: its price. */
public interface IBidding {
    int getPrice();
}
