package cn.ralneza.jaltetro.android.client.feat.account.ui.provider;


public interface UIProvider {
    int getLayoutId();

    /** The view shown when loading fails; pages without one return null. */
    default Integer getErrorId() {
        return null;
    }
}
