package com.vivo.mobilead.antifraud.device.identity;

import android.content.Context;

import com.vivo.mobilead.oaid.aidl.identity.OaidOnlyInterface;

/** Vendor id over the vendor's id-only service. */
public final class VendorIdReaderC extends IdReader {
    /** The vendor service's action and package are not known here, so binding finds nothing. */
    private static final String ACTION = "";
    private static final String PACKAGE = "";
    private final Context context;

    public VendorIdReaderC(Context context) {
        this.context = context;
    }

    @Override
    public String readId() {
        return readFromService(context, ACTION, PACKAGE, binder -> OaidOnlyInterface.OaidOnlyStub.asInterface(binder).getOAID());
    }
}
