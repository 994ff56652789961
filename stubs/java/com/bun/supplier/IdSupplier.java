// Stand-in for the MSA device-identifier SDK's id supplier.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
