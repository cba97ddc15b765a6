package com.jaltetro.lib.privacy;

public final class R {
  private R() {}

  public static final class attr {
    public static final int agreementAgreeButtonBackground = 0x7f040089;

    public static final int agreementAgreeButtonHeight = 0x7f04008a;

    public static final int agreementAgreeButtonMarginBottom = 0x7f04008b;

    public static final int agreementAgreeButtonMarginLeft = 0x7f04008c;

    public static final int agreementAgreeButtonMarginRight = 0x7f04008d;

    public static final int agreementAgreeButtonMarginTop = 0x7f04008e;

    public static final int agreementAgreeButtonText = 0x7f04008f;

    public static final int agreementAgreeButtonTextColor = 0x7f040090;

    public static final int agreementAgreeButtonTextSize = 0x7f040091;

    public static final int agreementAgreeButtonWidth = 0x7f040092;

    public static final int agreementDescHeight = 0x7f040093;

    public static final int agreementDescLinkColor = 0x7f040094;

    public static final int agreementDescMarginBottom = 0x7f040095;

    public static final int agreementDescMarginLeft = 0x7f040096;

    public static final int agreementDescMarginRight = 0x7f040097;

    public static final int agreementDescMarginTop = 0x7f040098;

    public static final int agreementDescTextColor = 0x7f040099;

    public static final int agreementDescTextSize = 0x7f04009a;

    public static final int agreementDisagreeButtonBackground = 0x7f04009b;

    public static final int agreementDisagreeButtonHeight = 0x7f04009c;

    public static final int agreementDisagreeButtonMarginBottom = 0x7f04009d;

    public static final int agreementDisagreeButtonMarginLeft = 0x7f04009e;

    public static final int agreementDisagreeButtonMarginRight = 0x7f04009f;

    public static final int agreementDisagreeButtonMarginTop = 0x7f0400a0;

    public static final int agreementDisagreeButtonText = 0x7f0400a1;

    public static final int agreementDisagreeButtonTextColor = 0x7f0400a2;

    public static final int agreementDisagreeButtonTextSize = 0x7f0400a3;

    public static final int agreementDisagreeButtonWidth = 0x7f0400a4;

    public static final int agreementDivisionLineColor = 0x7f0400a5;

    public static final int agreementDivisionLineHeight = 0x7f0400a6;

    public static final int agreementDivisionMarginLeft = 0x7f0400a7;

    public static final int agreementDivisionMarginRight = 0x7f0400a8;

    public static final int agreementDivisionMarginTop = 0x7f0400a9;

    public static final int agreementDivisionVisibility = 0x7f0400aa;

    public static final int agreementListLinkColor = 0x7f0400ab;

    public static final int agreementListMarginBottom = 0x7f0400ac;

    public static final int agreementListMarginLeft = 0x7f0400ad;

    public static final int agreementListMarginRight = 0x7f0400ae;

    public static final int agreementListMarginTop = 0x7f0400af;

    public static final int agreementListTextColor = 0x7f0400b0;

    public static final int agreementListTextSize = 0x7f0400b1;

    public static final int agreementPanelBackground = 0x7f0400b2;

    public static final int agreementPanelHeight = 0x7f0400b3;

    public static final int agreementPanelPaddingBottom = 0x7f0400b4;

    public static final int agreementPanelPaddingLeft = 0x7f0400b5;

    public static final int agreementPanelPaddingRight = 0x7f0400b6;

    public static final int agreementPanelPaddingTop = 0x7f0400b7;

    public static final int agreementPanelWidth = 0x7f0400b8;

    public static final int agreementTitleBold = 0x7f0400b9;

    public static final int agreementTitleColor = 0x7f0400ba;

    public static final int agreementTitleMarginBottom = 0x7f0400bb;

    public static final int agreementTitleMarginTop = 0x7f0400bc;

    public static final int agreementTitleSize = 0x7f0400bd;

    public static final int agreementTitleVisibility = 0x7f0400be;

    private attr() {}
  }

  public static final class color {
    public static final int privacy_agreement_desc_link_color = 0x7f060292;

    public static final int privacy_agreement_list_link_color = 0x7f060293;

    public static final int privacy_agreement_title_color = 0x7f060294;

    public static final int privacy_permission_bg_color = 0x7f060295;

    public static final int privacy_permission_text_color = 0x7f060296;

    private color() {}
  }

  public static final class dimen {
    public static final int privacy_permission_top_mob = 0x7f070a76;

    public static final int privacy_permission_top_pad = 0x7f070a77;

    private dimen() {}
  }

  public static final class drawable {
    public static final int privacy_agreement_agree_back = 0x7f08017e;

    public static final int privacy_agreement_back = 0x7f08017f;

    public static final int privacy_agreement_disagree_back = 0x7f080180;

    public static final int privacy_permission_hint_bg = 0x7f080181;

    private drawable() {}
  }

  public static final class id {
    public static final int fill_parent = 0x7f0a0155;

    public static final int match_parent = 0x7f0a01fc;

    public static final int privacy_agreement_button_agree = 0x7f0a027e;

    public static final int privacy_agreement_button_disagree = 0x7f0a027f;

    public static final int privacy_agreement_desc = 0x7f0a0280;

    public static final int privacy_agreement_division = 0x7f0a0281;

    public static final int privacy_agreement_list = 0x7f0a0282;

    public static final int privacy_agreement_scroll_view = 0x7f0a0283;

    public static final int privacy_agreement_title = 0x7f0a0284;

    public static final int tvDesc = 0x7f0a0338;

    public static final int tvTitle = 0x7f0a0349;

    public static final int vRoot = 0x7f0a0381;

    public static final int wrap_content = 0x7f0a03a1;

    private id() {}
  }

  public static final class layout {
    public static final int privacy_agreement_dialog = 0x7f0d00d2;

    public static final int privacy_permission_hint_layout = 0x7f0d00d3;

    private layout() {}
  }

  public static final class string {
    public static final int privacy_agreement_agree_text = 0x7f110220;

    public static final int privacy_agreement_children_policy = 0x7f110221;

    public static final int privacy_agreement_disagree_text = 0x7f110222;

    public static final int privacy_agreement_information_collection = 0x7f110223;

    public static final int privacy_agreement_permission_description = 0x7f110224;

    public static final int privacy_agreement_privacy_policy = 0x7f110225;

    public static final int privacy_agreement_privacy_policy_abstract = 0x7f110226;

    public static final int privacy_agreement_third_party_sdk = 0x7f110227;

    public static final int privacy_agreement_title = 0x7f110228;

    public static final int privacy_agreement_user_service_agreement = 0x7f110229;

    private string() {}
  }

  public static final class style {
    public static final int Theme_PrivacyAgreement = 0x7f120298;

    private style() {}
  }

  public static final class styleable {
    public static final int PrivacyAgreement_agreementAgreeButtonBackground = 0;

    public static final int PrivacyAgreement_agreementAgreeButtonHeight = 1;

    public static final int PrivacyAgreement_agreementAgreeButtonMarginBottom = 2;

    public static final int PrivacyAgreement_agreementAgreeButtonMarginLeft = 3;

    public static final int PrivacyAgreement_agreementAgreeButtonMarginRight = 4;

    public static final int PrivacyAgreement_agreementAgreeButtonMarginTop = 5;

    public static final int PrivacyAgreement_agreementAgreeButtonText = 6;

    public static final int PrivacyAgreement_agreementAgreeButtonTextColor = 7;

    public static final int PrivacyAgreement_agreementAgreeButtonTextSize = 8;

    public static final int PrivacyAgreement_agreementAgreeButtonWidth = 9;

    public static final int PrivacyAgreement_agreementDescHeight = 10;

    public static final int PrivacyAgreement_agreementDescLinkColor = 11;

    public static final int PrivacyAgreement_agreementDescMarginBottom = 12;

    public static final int PrivacyAgreement_agreementDescMarginLeft = 13;

    public static final int PrivacyAgreement_agreementDescMarginRight = 14;

    public static final int PrivacyAgreement_agreementDescMarginTop = 15;

    public static final int PrivacyAgreement_agreementDescTextColor = 16;

    public static final int PrivacyAgreement_agreementDescTextSize = 17;

    public static final int PrivacyAgreement_agreementDisagreeButtonBackground = 18;

    public static final int PrivacyAgreement_agreementDisagreeButtonHeight = 19;

    public static final int PrivacyAgreement_agreementDisagreeButtonMarginBottom = 20;

    public static final int PrivacyAgreement_agreementDisagreeButtonMarginLeft = 21;

    public static final int PrivacyAgreement_agreementDisagreeButtonMarginRight = 22;

    public static final int PrivacyAgreement_agreementDisagreeButtonMarginTop = 23;

    public static final int PrivacyAgreement_agreementDisagreeButtonText = 24;

    public static final int PrivacyAgreement_agreementDisagreeButtonTextColor = 25;

    public static final int PrivacyAgreement_agreementDisagreeButtonTextSize = 26;

    public static final int PrivacyAgreement_agreementDisagreeButtonWidth = 27;

    public static final int PrivacyAgreement_agreementDivisionLineColor = 28;

    public static final int PrivacyAgreement_agreementDivisionLineHeight = 29;

    public static final int PrivacyAgreement_agreementDivisionMarginLeft = 30;

    public static final int PrivacyAgreement_agreementDivisionMarginRight = 31;

    public static final int PrivacyAgreement_agreementDivisionMarginTop = 32;

    public static final int PrivacyAgreement_agreementDivisionVisibility = 33;

    public static final int PrivacyAgreement_agreementListLinkColor = 34;

    public static final int PrivacyAgreement_agreementListMarginBottom = 35;

    public static final int PrivacyAgreement_agreementListMarginLeft = 36;

    public static final int PrivacyAgreement_agreementListMarginRight = 37;

    public static final int PrivacyAgreement_agreementListMarginTop = 38;

    public static final int PrivacyAgreement_agreementListTextColor = 39;

    public static final int PrivacyAgreement_agreementListTextSize = 40;

    public static final int PrivacyAgreement_agreementPanelBackground = 41;

    public static final int PrivacyAgreement_agreementPanelHeight = 42;

    public static final int PrivacyAgreement_agreementPanelPaddingBottom = 43;

    public static final int PrivacyAgreement_agreementPanelPaddingLeft = 44;

    public static final int PrivacyAgreement_agreementPanelPaddingRight = 45;

    public static final int PrivacyAgreement_agreementPanelPaddingTop = 46;

    public static final int PrivacyAgreement_agreementPanelWidth = 47;

    public static final int PrivacyAgreement_agreementTitleBold = 48;

    public static final int PrivacyAgreement_agreementTitleColor = 49;

    public static final int PrivacyAgreement_agreementTitleMarginBottom = 50;

    public static final int PrivacyAgreement_agreementTitleMarginTop = 51;

    public static final int PrivacyAgreement_agreementTitleSize = 52;

    public static final int PrivacyAgreement_agreementTitleVisibility = 53;

    public static final int[] PrivacyAgreement = {
      0x7f040089, 0x7f04008a, 0x7f04008b, 0x7f04008c,
      0x7f04008d, 0x7f04008e, 0x7f04008f, 0x7f040090,
      0x7f040091, 0x7f040092, 0x7f040093, 0x7f040094,
      0x7f040095, 0x7f040096, 0x7f040097, 0x7f040098,
      0x7f040099, 0x7f04009a, 0x7f04009b, 0x7f04009c,
      0x7f04009d, 0x7f04009e, 0x7f04009f, 0x7f0400a0,
      0x7f0400a1, 0x7f0400a2, 0x7f0400a3, 0x7f0400a4,
      0x7f0400a5, 0x7f0400a6, 0x7f0400a7, 0x7f0400a8,
      0x7f0400a9, 0x7f0400aa, 0x7f0400ab, 0x7f0400ac,
      0x7f0400ad, 0x7f0400ae, 0x7f0400af, 0x7f0400b0,
      0x7f0400b1, 0x7f0400b2, 0x7f0400b3, 0x7f0400b4,
      0x7f0400b5, 0x7f0400b6, 0x7f0400b7, 0x7f0400b8,
      0x7f0400b9, 0x7f0400ba, 0x7f0400bb, 0x7f0400bc,
      0x7f0400bd, 0x7f0400be
    };

    private styleable() {}
  }
}
