// Stand-in for the Huawei HMS SDK's AAID result (vendor push service, not served).
package com.huawei.hms.aaid.entity;

public class AAIDResult {
    private final String id;

    public AAIDResult(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
