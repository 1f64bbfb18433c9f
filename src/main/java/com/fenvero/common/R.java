package com.fenvero.common;

public final class R {
  private R() {}

  public static final class attr {
    public static final int centerColor=2130968698;
    public static final int contentColor=2130968756;
    public static final int contentMarginLeft=2130968764;
    public static final int contentSize=2130968771;
    public static final int content_gravity=2130968772;
    public static final int contents=2130968773;
    public static final int endColor=2130968834;
    public static final int image=2130968925;
    public static final int image_height=2130968927;
    public static final int image_widget=2130968928;
    public static final int isShowPress=2130968943;
    public static final int left_bottom_radius=2130969047;
    public static final int left_top_radius=2130969048;
    public static final int miv_border_color=2130969114;
    public static final int miv_border_overlay=2130969115;
    public static final int miv_border_width=2130969116;
    public static final int miv_corner_radius=2130969117;
    public static final int miv_fill_color=2130969118;
    public static final int miv_rotate_angle=2130969119;
    public static final int miv_sides=2130969120;
    public static final int pressEndColor=2130969166;
    public static final int pressStartColor=2130969167;
    public static final int pressTextColor=2130969168;
    public static final int radius=2130969177;
    public static final int right_bottom_radius=2130969185;
    public static final int right_top_radius=2130969186;
    public static final int round_left_bottom_radius=2130969190;
    public static final int round_left_top_radius=2130969191;
    public static final int round_radius=2130969192;
    public static final int round_right_bottom_radius=2130969193;
    public static final int round_right_top_radius=2130969194;
    public static final int startColor=2130969339;
    public static final int strokeColor=2130969347;
    public static final int strokeSize=2130969348;
    public static final int type=2130969484;

    private attr() {}
  }
  public static final class color {
    public static final int black=2131099686;
    public static final int purple_200=2131099789;
    public static final int purple_500=2131099790;
    public static final int purple_700=2131099791;
    public static final int teal_200=2131099817;
    public static final int teal_700=2131099818;
    public static final int white=2131099837;

    private color() {}
  }
  public static final class drawable {
    public static final int ic_launcher_background=2131230950;
    public static final int ic_launcher_foreground=2131230951;

    private drawable() {}
  }
  public static final class mipmap {
    public static final int ic_launcher=2131558490;
    public static final int ic_launcher_round=2131558491;
    public static final int icon_defult_pic=2131558581;

    private mipmap() {}
  }
  public static final class string {
    public static final int app_name=2131755047;

    private string() {}
  }
  public static final class styleable {
    public static final int[] MultiImageView={2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969484};
    public static final int MultiImageView_miv_border_color=0;
    public static final int MultiImageView_miv_border_overlay=1;
    public static final int MultiImageView_miv_border_width=2;
    public static final int MultiImageView_miv_corner_radius=3;
    public static final int MultiImageView_miv_fill_color=4;
    public static final int MultiImageView_miv_rotate_angle=5;
    public static final int MultiImageView_miv_sides=6;
    public static final int MultiImageView_type=7;
    public static final int[] RoundCornerImageView={2130969190, 2130969191, 2130969192, 2130969193, 2130969194};
    public static final int RoundCornerImageView_round_left_bottom_radius=0;
    public static final int RoundCornerImageView_round_left_top_radius=1;
    public static final int RoundCornerImageView_round_radius=2;
    public static final int RoundCornerImageView_round_right_bottom_radius=3;
    public static final int RoundCornerImageView_round_right_top_radius=4;
    public static final int[] gradientView={2130968698, 2130968756, 2130968764, 2130968771, 2130968772, 2130968773, 2130968834, 2130968925, 2130968927, 2130968928, 2130968943, 2130969047, 2130969048, 2130969166, 2130969167, 2130969168, 2130969177, 2130969185, 2130969186, 2130969339, 2130969347, 2130969348};
    public static final int gradientView_centerColor=0;
    public static final int gradientView_contentColor=1;
    public static final int gradientView_contentMarginLeft=2;
    public static final int gradientView_contentSize=3;
    public static final int gradientView_content_gravity=4;
    public static final int gradientView_contents=5;
    public static final int gradientView_endColor=6;
    public static final int gradientView_image=7;
    public static final int gradientView_image_height=8;
    public static final int gradientView_image_widget=9;
    public static final int gradientView_isShowPress=10;
    public static final int gradientView_left_bottom_radius=11;
    public static final int gradientView_left_top_radius=12;
    public static final int gradientView_pressEndColor=13;
    public static final int gradientView_pressStartColor=14;
    public static final int gradientView_pressTextColor=15;
    public static final int gradientView_radius=16;
    public static final int gradientView_right_bottom_radius=17;
    public static final int gradientView_right_top_radius=18;
    public static final int gradientView_startColor=19;
    public static final int gradientView_strokeColor=20;
    public static final int gradientView_strokeSize=21;

    private styleable() {}
  }
}
