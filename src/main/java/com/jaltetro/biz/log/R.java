package com.jaltetro.biz.log;

public final class R {
  private R() {}

  public static final class drawable {
    public static final int utils_toast_bg = 2131231169;

    private drawable() {}
  }

  public static final class id {
    public static final int utvBottomIconView = 2131362680;

    public static final int utvLeftIconView = 2131362681;

    public static final int utvRightIconView = 2131362682;

    public static final int utvTopIconView = 2131362683;

    private id() {}
  }

  public static final class layout {
    public static final int utils_toast_view = 2131558636;

    private layout() {}
  }

  public static final class string {
    public static final int app_name = 2131820845;

    private string() {}
  }

  public static final class style {
    public static final int ActivityTranslucent = 2131886080;

    private style() {}
  }

  public static final class xml {
    public static final int util_code_provider_paths = 2132017159;

    private xml() {}
  }
}
