/*
 * Supplies the title, description, main button and other-phone button texts of a bind page.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.provider.bind;


public interface IBindPageText {
    String pageTitleText();

    String pageDescText();

    String pageBtnText();

    String pageOtherPhoneBtnText();
}
