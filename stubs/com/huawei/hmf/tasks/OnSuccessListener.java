// Stand-in for the Huawei HMS SDK's OnSuccessListener (vendor push service, not served).
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
