package com.zaldenix.kkdapp;

public final class R {
public static final class styleable {
public static final int IconRoundCornerProgress_rcIconBackgroundColor = 9;
public static final int IconRoundCornerProgress_rcIconHeight = 3;
public static final int IconRoundCornerProgress_rcIconPadding = 4;
public static final int IconRoundCornerProgress_rcIconPaddingBottom = 8;
public static final int IconRoundCornerProgress_rcIconPaddingLeft = 5;
public static final int IconRoundCornerProgress_rcIconPaddingRight = 6;
public static final int IconRoundCornerProgress_rcIconPaddingTop = 7;
public static final int IconRoundCornerProgress_rcIconSize = 1;
public static final int IconRoundCornerProgress_rcIconSrc = 0;
public static final int IconRoundCornerProgress_rcIconWidth = 2;
public static final int JRefreshLayout_j_def_max_offset = 5;
public static final int JRefreshLayout_j_def_refresh_height = 4;
public static final int JRefreshLayout_j_duration_offset = 2;
public static final int JRefreshLayout_j_keep_header = 1;
public static final int JRefreshLayout_j_pin_content = 0;
public static final int JRefreshLayout_j_refresh_enable = 3;
public static final int JazzyListView_effect = 0;
public static final int JazzyListView_max_velocity = 4;
public static final int JazzyListView_only_animate_fling = 2;
public static final int JazzyListView_only_animate_new_items = 1;
public static final int JazzyListView_simulate_grid_with_list = 3;
public static final int KBanner_delay_time = 0;
public static final int KBanner_image_scale_type = 12;
public static final int KBanner_indicator_drawable_selected = 10;
public static final int KBanner_indicator_drawable_unselected = 11;
public static final int KBanner_indicator_height = 8;
public static final int KBanner_indicator_margin = 9;
public static final int KBanner_indicator_width = 7;
public static final int KBanner_is_auto_play = 2;
public static final int KBanner_scroll_time = 1;
public static final int KBanner_title_background = 3;
public static final int KBanner_title_height = 6;
public static final int KBanner_title_textcolor = 4;
public static final int KBanner_title_textsize = 5;
public static final int PtrClassicHeader_ptr_rotate_ani_time = 0;
public static final int PtrFrameLayout_ptr_content = 1;
public static final int PtrFrameLayout_ptr_duration_to_close = 4;
public static final int PtrFrameLayout_ptr_duration_to_close_header = 5;
public static final int PtrFrameLayout_ptr_header = 0;
public static final int PtrFrameLayout_ptr_keep_header_when_refresh = 7;
public static final int PtrFrameLayout_ptr_pull_to_fresh = 6;
public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 3;
public static final int PtrFrameLayout_ptr_resistance = 2;
public static final int RainView_rainColor = 3;
public static final int RainView_rainNum = 0;
public static final int RainView_randColor = 1;
public static final int RainView_size = 2;
public static final int RoundCornerProgress_rcBackgroundColor = 8;
public static final int RoundCornerProgress_rcBackgroundPadding = 4;
public static final int RoundCornerProgress_rcMax = 2;
public static final int RoundCornerProgress_rcProgress = 1;
public static final int RoundCornerProgress_rcProgressColor = 6;
public static final int RoundCornerProgress_rcRadius = 5;
public static final int RoundCornerProgress_rcReverse = 0;
public static final int RoundCornerProgress_rcSecondaryProgress = 3;
public static final int RoundCornerProgress_rcSecondaryProgressColor = 7;
public static final int RoundProgressBar_max1 = 5;
public static final int RoundProgressBar_roundColor = 0;
public static final int RoundProgressBar_roundProgressColor = 1;
public static final int RoundProgressBar_roundWidth = 2;
public static final int RoundProgressBar_style = 7;
public static final int RoundProgressBar_textColor = 3;
public static final int RoundProgressBar_textIsDisplayable = 6;
public static final int RoundProgressBar_textSize = 4;
public static final int SeekArcTheme_seekArcStyle = 0;
public static final int SeekArc_arcColor = 9;
public static final int SeekArc_arcWidth = 4;
public static final int SeekArc_clockwise = 13;
public static final int SeekArc_dynamicLayout = 18;
public static final int SeekArc_max = 2;
public static final int SeekArc_primaryColor = 14;
public static final int SeekArc_progress = 5;
public static final int SeekArc_progressColor = 10;
public static final int SeekArc_progressWidth = 3;
public static final int SeekArc_rotation = 6;
public static final int SeekArc_roundEdges = 11;
public static final int SeekArc_secondaryColor = 15;
public static final int SeekArc_slack = 16;
public static final int SeekArc_startAngle = 7;
public static final int SeekArc_strokeWidth = 17;
public static final int SeekArc_sweepAngle = 8;
public static final int SeekArc_thumb = 0;
public static final int SeekArc_thumbOffset = 1;
public static final int SeekArc_touchInside = 12;
public static final int ShaderImageView_siArrowPosition = 0;
public static final int ShaderImageView_siBorderAlpha = 7;
public static final int ShaderImageView_siBorderColor = 5;
public static final int ShaderImageView_siBorderType = 1;
public static final int ShaderImageView_siBorderWidth = 6;
public static final int ShaderImageView_siForeground = 8;
public static final int ShaderImageView_siRadius = 9;
public static final int ShaderImageView_siShape = 11;
public static final int ShaderImageView_siSquare = 4;
public static final int ShaderImageView_siStrokeCap = 2;
public static final int ShaderImageView_siStrokeJoin = 3;
public static final int ShaderImageView_siStrokeMiter = 12;
public static final int ShaderImageView_siTriangleHeight = 10;
public static final int SimpleRatingBar_srb_backgroundColor = 2;
public static final int SimpleRatingBar_srb_borderColor = 0;
public static final int SimpleRatingBar_srb_drawBorderEnabled = 17;
public static final int SimpleRatingBar_srb_fillColor = 1;
public static final int SimpleRatingBar_srb_gravity = 18;
public static final int SimpleRatingBar_srb_isIndicator = 14;
public static final int SimpleRatingBar_srb_maxStarSize = 10;
public static final int SimpleRatingBar_srb_numberOfStars = 8;
public static final int SimpleRatingBar_srb_pressedBackgroundColor = 6;
public static final int SimpleRatingBar_srb_pressedBorderColor = 4;
public static final int SimpleRatingBar_srb_pressedFillColor = 5;
public static final int SimpleRatingBar_srb_pressedStarBackgroundColor = 7;
public static final int SimpleRatingBar_srb_rating = 15;
public static final int SimpleRatingBar_srb_starBackgroundColor = 3;
public static final int SimpleRatingBar_srb_starBorderWidth = 12;
public static final int SimpleRatingBar_srb_starCornerRadius = 13;
public static final int SimpleRatingBar_srb_starSize = 9;
public static final int SimpleRatingBar_srb_starsSeparation = 11;
public static final int SimpleRatingBar_srb_stepSize = 16;
public static final int TextRoundCornerProgress_rcTextProgress = 3;
public static final int TextRoundCornerProgress_rcTextProgressColor = 0;
public static final int TextRoundCornerProgress_rcTextProgressMargin = 2;
public static final int TextRoundCornerProgress_rcTextProgressSize = 1;
public static final int Themes_waveViewStyle = 0;
public static final int WaveView_above_wave_color = 0;
public static final int WaveView_blow_wave_color = 1;
public static final int WaveView_wave_height = 4;
public static final int WaveView_wave_hz = 5;
public static final int WaveView_wave_multiple = 3;
public static final int WaveView_wave_progress = 2;
public static final int round_textview_round_tv_color = 0;
public static final int round_textview_round_tv_corner_size = 1;
public static final int roundedimageview_border_inside_color = 1;
public static final int roundedimageview_border_outside_color = 2;
public static final int roundedimageview_border_thickness = 0;
public static final int webp_webp_src = 0;
public static final int[] IconRoundCornerProgress = {
	0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023,
	0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028
};
public static final int[] JRefreshLayout = {
	0x7f010055, 0x7f010056, 0x7f010057, 0x7f010058, 0x7f010059,
	0x7f01005a
};
public static final int[] JazzyListView = {
	0x7f01005b, 0x7f01005c, 0x7f01005d, 0x7f01005e, 0x7f01005f
};
public static final int[] KBanner = {
	0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039,
	0x7f01003a, 0x7f01003b, 0x7f01003c, 0x7f01003d, 0x7f01003e,
	0x7f01003f, 0x7f010040, 0x7f010041
};
public static final int[] PtrClassicHeader = {
	0x7f01007c
};
public static final int[] PtrFrameLayout = {
	0x7f010074, 0x7f010075, 0x7f010076, 0x7f010077, 0x7f010078,
	0x7f010079, 0x7f01007a, 0x7f01007b
};
public static final int[] RainView = {
	0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015
};
public static final int[] RoundCornerProgress = {
	0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a,
	0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e
};
public static final int[] RoundProgressBar = {
	0x7f01007d, 0x7f01007e, 0x7f01007f, 0x7f010080, 0x7f010081,
	0x7f010082, 0x7f010083, 0x7f010084
};
public static final int[] SeekArc = {
	0x7f010060, 0x7f010061, 0x7f010062, 0x7f010063, 0x7f010064,
	0x7f010065, 0x7f010066, 0x7f010067, 0x7f010068, 0x7f010069,
	0x7f01006a, 0x7f01006b, 0x7f01006c, 0x7f01006d, 0x7f01006e,
	0x7f01006f, 0x7f010070, 0x7f010071, 0x7f010072
};
public static final int[] SeekArcTheme = {
	0x7f010073
};
public static final int[] ShaderImageView = {
	0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
	0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
	0x7f01000f, 0x7f010010, 0x7f010011
};
public static final int[] SimpleRatingBar = {
	0x7f010042, 0x7f010043, 0x7f010044, 0x7f010045, 0x7f010046,
	0x7f010047, 0x7f010048, 0x7f010049, 0x7f01004a, 0x7f01004b,
	0x7f01004c, 0x7f01004d, 0x7f01004e, 0x7f01004f, 0x7f010050,
	0x7f010051, 0x7f010052, 0x7f010053, 0x7f010054
};
public static final int[] TextRoundCornerProgress = {
	0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c
};
public static final int[] Themes = {
	0x7f010033
};
public static final int[] WaveView = {
	0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031,
	0x7f010032
};
public static final int[] round_textview = {
	0x7f010003, 0x7f010004
};
public static final int[] roundedimageview = {
	0x7f010000, 0x7f010001, 0x7f010002
};
public static final int[] webp = {
	0x7f010034
};
};
public static final class xml {
	public static final int file_paths=0x7f050000;
	public static final int keyboard_all=0x7f050001;
	public static final int keyboard_number=0x7f050002;
	public static final int keyboard_symbols=0x7f050003;
};
public static final class style {
	public static final int AnimationPreview=0x7f09003d;
	public static final int AppBaseTheme=0x7f090003;
	public static final int AppTheme=0x7f090004;
	public static final int BottomDialog=0x7f090008;
	public static final int BottomDialog_Animation=0x7f090009;
	public static final int Dialog=0x7f090007;
	public static final int FeelyouWindowAnimTheme=0x7f09003c;
	public static final int FinanceEditTextStyle=0x7f090031;
	public static final int Ratinstyle=0x7f09003e;
	public static final int SystemMaintenanceActivityThem=0x7f090005;
	public static final int Theme_UMDefault=0x7f090048;
	public static final int Theme_UMDialog=0x7f090047;
	public static final int TransparentDialog=0x7f09002e;
	public static final int TransparentDialog_Toast=0x7f09002f;
	public static final int about_icon=0x7f09002a;
	public static final int account_rl_img=0x7f09000c;
	public static final int account_setting_item_text=0x7f09000f;
	public static final int animationPreview=0x7f09003b;
	public static final int common_title=0x7f09001b;
	public static final int common_title_back_button=0x7f090023;
	public static final int common_title_bar=0x7f090021;
	public static final int common_title_bar2=0x7f090022;
	public static final int common_title_text=0x7f090025;
	public static final int commonality_rl=0x7f09000b;
	public static final int commonality_rl_img1=0x7f09000e;
	public static final int commonality_rl_tv=0x7f09000d;
	public static final int detail_icon_item_text=0x7f090012;
	public static final int detail_lable_arraw=0x7f090016;
	public static final int detail_lable_item_layout=0x7f090015;
	public static final int detail_lable_item_text=0x7f090013;
	public static final int detail_lable_sub_item_text=0x7f090014;
	public static final int detail_text=0x7f090010;
	public static final int detail_text_small=0x7f090011;
	public static final int dialog=0x7f09000a;
	public static final int div_line_10px=0x7f090018;
	public static final int div_line_12px=0x7f090019;
	public static final int div_line_1px=0x7f090017;
	public static final int div_line_2px=0x7f090020;
	public static final int edittext=0x7f090030;
	public static final int everydaywithdraw_ed=0x7f090034;
	public static final int id_verify_edittext=0x7f090028;
	public static final int id_verify_item=0x7f090026;
	public static final int id_verify_lable=0x7f090027;
	public static final int id_verify_warnning=0x7f090029;
	public static final int lan_DialogWindowAnim=0x7f090001;
	public static final int login_register_close=0x7f09001a;
	public static final int login_register_edittext=0x7f09001e;
	public static final int login_register_edittext1=0x7f09001f;
	public static final int login_register_lable=0x7f09001c;
	public static final int login_register_lable_small=0x7f09001d;
	public static final int my_title_back_button=0x7f090024;
	public static final int no_title=0x7f090006;
	public static final int repayment_lable=0x7f09002d;
	public static final int scrshot_dlg_style=0x7f090000;
	public static final int snapshotDialogWindowAnim=0x7f090002;
	public static final int tender_detail_tab=0x7f09002b;
	public static final int tender_detail_tab_line=0x7f09002c;
	public static final int umeng_socialize_action_bar_item_im=0x7f090040;
	public static final int umeng_socialize_action_bar_item_tv=0x7f090041;
	public static final int umeng_socialize_action_bar_itemlayout=0x7f09003f;
	public static final int umeng_socialize_dialog_anim_fade=0x7f090045;
	public static final int umeng_socialize_dialog_animations=0x7f090044;
	public static final int umeng_socialize_divider=0x7f090049;
	public static final int umeng_socialize_edit_padding=0x7f09004b;
	public static final int umeng_socialize_list_item=0x7f09004a;
	public static final int umeng_socialize_popup_dialog=0x7f090043;
	public static final int umeng_socialize_popup_dialog_anim=0x7f090042;
	public static final int umeng_socialize_shareboard_animation=0x7f090046;
	public static final int updateloginaffirmnewps_ed=0x7f09003a;
	public static final int updateloginnewps_ed=0x7f090039;
	public static final int updateloginwornps_ed=0x7f090038;
	public static final int withdrawmoney_ed=0x7f090032;
	public static final int withdrawps_ed=0x7f090033;
	public static final int withrawupps_code_ed=0x7f090037;
	public static final int withrawupps_identity_ed=0x7f090036;
	public static final int withrawupps_name_ed=0x7f090035;
};

}
