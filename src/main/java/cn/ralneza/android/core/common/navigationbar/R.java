package cn.ralneza.android.core.common.navigationbar;

public final class R {
  private R() {}

  public static final class attr {
    public static final int showBack = 2130969685;

    public static final int showClose = 2130969686;

    public static final int title = 2130969885;

    private attr() {}
  }

  public static final class color {
    public static final int drop_down_menu_panel_shadow = 2131099802;

    private color() {}
  }

  public static final class dimen {
    public static final int drop_down_menu_panel_arrow = 2131167408;

    public static final int drop_down_menu_panel_radius = 2131167409;

    private dimen() {}
  }

  public static final class drawable {
    public static final int navigation_back = 2131231083;

    public static final int navigation_back_white = 2131231084;

    public static final int navigation_close = 2131231085;

    public static final int navigation_close_white = 2131231086;

    public static final int navigation_more = 2131231088;

    public static final int navigation_more_white = 2131231089;

    private drawable() {}
  }

  public static final class id {
    public static final int menu_container = 2131362322;

    public static final int menu_item_icon = 2131362323;

    public static final int menu_item_text = 2131362324;

    public static final int menu_left = 2131362325;

    public static final int menu_panel = 2131362326;

    public static final int menu_right = 2131362327;

    public static final int navigation_back = 2131362364;

    public static final int navigation_close = 2131362372;

    public static final int title = 2131362591;

    private id() {}
  }

  public static final class layout {
    public static final int navigation_bar = 2131558592;

    public static final int navigation_drop_down_menu = 2131558593;

    public static final int navigation_drop_down_menu_item = 2131558594;

    private layout() {}
  }

  public static final class styleable {
    public static final int[] JoJoNavigationBar = { 2130969685, 2130969686, 2130969885 };

    public static final int JoJoNavigationBar_showBack = 0;

    public static final int JoJoNavigationBar_showClose = 1;

    public static final int JoJoNavigationBar_title = 2;

    private styleable() {}
  }
}
