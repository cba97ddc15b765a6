package cn.ralneza.jaltetro.android.client.feat.account.ui.provider;

import cn.ralneza.jaltetro.android.client.feat.account.ui.R;

/** The empty, see-through page that hosts the one-key and authorization flows. */
public class TranslucentUiProvider implements UIProvider {
    @Override
    public int getLayoutId() {
        return R.layout.account_activity_translucent;
    }
}
