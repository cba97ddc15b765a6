package com.jaltetro.biz.market;

public final class R {
  private R() {}

  public static final class id {
    public static final int fl_root = 2131362147;

    private id() {}
  }

  public static final class layout {
    public static final int activity_market = 2131558474;

    private layout() {}
  }

  public static final class style {
    public static final int MarketTheme = 2131886400;

    private style() {}
  }
}
