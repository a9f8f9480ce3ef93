package com.priterix.videofx.util;

/** Part of the billing stand-in (no store here): an owned product. */
public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
