package com.vivo.mobilead.antifraud.device.identity;

import android.content.Context;

import com.vivo.mobilead.oaid.aidl.support.OaidSupportInterface;

/** Vendor id over the support interface, asked only when the service says it supports ids. */
public final class VendorIdReaderH extends IdReader {
    /** The vendor service's action and package are not known here, so binding finds nothing. */
    private static final String ACTION = "";
    private static final String PACKAGE = "";
    private final Context context;

    public VendorIdReaderH(Context context) {
        this.context = context;
    }

    @Override
    public String readId() {
        return readFromService(context, ACTION, PACKAGE, binder -> OaidSupportInterface.OaidSupportStub.asInterface(binder).isSupported() ? OaidSupportInterface.OaidSupportStub.asInterface(binder).getOaid() : "");
    }
}
