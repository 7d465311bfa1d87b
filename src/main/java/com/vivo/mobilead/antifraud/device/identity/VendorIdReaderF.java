package com.vivo.mobilead.antifraud.device.identity;

import android.content.Context;

import com.vivo.mobilead.oaid.aidl.support.OaidSupportInterface;

/** Vendor id over the vendor's id service with a support flag. */
public final class VendorIdReaderF extends IdReader {
    /** The vendor service's action and package are not known here, so binding finds nothing. */
    private static final String ACTION = "";
    private static final String PACKAGE = "";
    private final Context context;

    public VendorIdReaderF(Context context) {
        this.context = context;
    }

    @Override
    public String readId() {
        return readFromService(context, ACTION, PACKAGE, binder -> OaidSupportInterface.OaidSupportStub.asInterface(binder).getOaid());
    }
}
