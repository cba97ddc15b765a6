/*
 * Ids of the guide's banner view and its bottom and middle mask views.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.provider.login;


public interface MiniProgramLoginProviderGuideInfo {
    int bannerViewId();
    int bottomMaskViewId();
    int middleMaskViewId();
}
