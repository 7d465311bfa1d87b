package com.vivo.mobilead.antifraud.device.identity;

import android.content.Context;

import com.vivo.mobilead.oaid.aidl.primary.OaidInterface;

/** Vendor id over the primary interface, asked only when the service says it supports ids. */
public final class VendorIdReaderG extends IdReader {
    /** The vendor service's action and package are not known here, so binding finds nothing. */
    private static final String ACTION = "";
    private static final String PACKAGE = "";
    private final Context context;

    public VendorIdReaderG(Context context) {
        this.context = context;
    }

    @Override
    public String readId() {
        return readFromService(context, ACTION, PACKAGE, binder -> OaidInterface.OaidStub.asInterface(binder).isSupport() ? OaidInterface.OaidStub.asInterface(binder).getOAID() : "");
    }
}
