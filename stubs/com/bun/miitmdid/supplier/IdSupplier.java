// Stand-in for the MSA OAID SDK's IdSupplier (the device's advertising / vendor ids).
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();

    String getUDID();
}
