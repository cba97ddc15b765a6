package com.jaltetro.biz.wechat;

public final class R {
  private R() {}

  public static final class string {
    public static final int tip_size_over_10m = 2131821212;

    private string() {}
  }

  public static final class style {
    public static final int wechat_Fullscreen = 2131887206;

    private style() {}
  }
}
