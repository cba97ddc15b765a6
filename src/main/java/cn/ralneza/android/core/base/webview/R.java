package cn.ralneza.android.core.base.webview;

public final class R {
  private R() {}

  public static final class style {
    public static final int ActivityTranslucent = 2131886080;

    private style() {}
  }

  public static final class xml {
    public static final int util_code_provider_paths = 2132017159;

    private xml() {}
  }
}
