// Stand-in for the Huawei HMS SDK's OnFailureListener (vendor push service, not served).
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
