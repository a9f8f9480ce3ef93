package com.priterix.videofx.util;

/** Part of the billing stand-in (no store here): a product's price as the store lists it. */
public class SkuDetails {
    private final String price;

    public SkuDetails(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
