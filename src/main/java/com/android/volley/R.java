package com.android.volley;

public final class R
{
  public static final class attr
  {
    public static final int font = 2130903246;
    public static final int fontProviderAuthority = 2130903248;
    public static final int fontProviderCerts = 2130903249;
    public static final int fontProviderFetchStrategy = 2130903250;
    public static final int fontProviderFetchTimeout = 2130903251;
    public static final int fontProviderPackage = 2130903252;
    public static final int fontProviderQuery = 2130903253;
    public static final int fontStyle = 2130903254;
    public static final int fontWeight = 2130903255;
  }

  public static final class bool
  {
    public static final int abc_action_bar_embed_tabs = 2130968576;
  }

  public static final class color
  {
    public static final int notification_action_color_filter = 2131034235;
    public static final int notification_icon_bg_color = 2131034236;
    public static final int notification_material_background_media_default_color = 2131034237;
    public static final int photo_crop_dim_color = 2131034240;
    public static final int photo_crop_highlight_color = 2131034241;
    public static final int primary_text_default_material_dark = 2131034247;
    public static final int ripple_material_light = 2131034254;
    public static final int secondary_text_default_material_dark = 2131034256;
    public static final int secondary_text_default_material_light = 2131034257;
    public static final int solid_black = 2131034260;
  }

  public static final class dimen
  {
    public static final int compat_button_inset_horizontal_material = 2131099738;
    public static final int compat_button_inset_vertical_material = 2131099739;
    public static final int compat_button_padding_horizontal_material = 2131099740;
    public static final int compat_button_padding_vertical_material = 2131099741;
    public static final int compat_control_corner_material = 2131099742;
    public static final int notification_action_icon_size = 2131099867;
    public static final int notification_action_text_size = 2131099868;
    public static final int notification_big_circle_margin = 2131099869;
    public static final int notification_content_margin_start = 2131099870;
    public static final int notification_large_icon_height = 2131099872;
    public static final int notification_large_icon_width = 2131099873;
    public static final int notification_main_column_padding_top = 2131099874;
    public static final int notification_media_narrow_margin = 2131099875;
    public static final int notification_right_icon_size = 2131099876;
    public static final int notification_right_side_padding_top = 2131099877;
    public static final int notification_small_icon_background_padding = 2131099878;
    public static final int notification_small_icon_size_as_large = 2131099879;
    public static final int notification_subtext_size = 2131099880;
    public static final int notification_top_pad = 2131099881;
    public static final int notification_top_pad_large_text = 2131099882;
    public static final int photo_crop_stroke_width = 2131099884;
    public static final int photo_crop_width = 2131099885;
    public static final int photo_preview_size = 2131099886;
  }

  public static final class drawable
  {
    public static final int notification_action_background = 2131165429;
    public static final int notification_bg = 2131165430;
    public static final int notification_bg_low = 2131165431;
    public static final int notification_bg_low_normal = 2131165432;
    public static final int notification_bg_low_pressed = 2131165433;
    public static final int notification_bg_normal = 2131165434;
    public static final int notification_bg_normal_pressed = 2131165435;
    public static final int notification_icon_background = 2131165437;
    public static final int notification_template_icon_bg = 2131165439;
    public static final int notification_template_icon_low_bg = 2131165440;
    public static final int notification_tile_bg = 2131165441;
    public static final int notify_panel_notification_icon_bg = 2131165442;
  }

  public static final class id
  {
    public static final int action0 = 2131230727;
    public static final int action_container = 2131230735;
    public static final int action_divider = 2131230737;
    public static final int action_image = 2131230738;
    public static final int action_text = 2131230745;
    public static final int actions = 2131230746;
    public static final int async = 2131230768;
    public static final int blocking = 2131230786;
    public static final int cancel_action = 2131230819;
    public static final int chronometer = 2131230834;
    public static final int end_padder = 2131230928;
    public static final int forever = 2131230955;
    public static final int icon = 2131230975;
    public static final int icon_group = 2131230976;
    public static final int info = 2131230995;
    public static final int italic = 2131230999;
    public static final int line1 = 2131231046;
    public static final int line3 = 2131231047;
    public static final int media_actions = 2131231093;
    public static final int normal = 2131231124;
    public static final int notification_background = 2131231129;
    public static final int notification_main_column = 2131231131;
    public static final int notification_main_column_container = 2131231132;
    public static final int right_icon = 2131231206;
    public static final int right_side = 2131231207;
    public static final int status_bar_latest_event_content = 2131231304;
    public static final int text = 2131231326;
    public static final int text2 = 2131231327;
    public static final int time = 2131231354;
    public static final int title = 2131231355;
  }

  public static final class integer
  {
    public static final int cancel_button_image_alpha = 2131296260;
    public static final int status_bar_notification_info_maxnum = 2131296276;
  }

  public static final class layout
  {
    public static final int notification_action = 2131361939;
    public static final int notification_action_tombstone = 2131361940;
    public static final int notification_media_action = 2131361941;
    public static final int notification_media_cancel_action = 2131361942;
    public static final int notification_template_big_media = 2131361943;
    public static final int notification_template_big_media_custom = 2131361944;
    public static final int notification_template_big_media_narrow = 2131361945;
    public static final int notification_template_big_media_narrow_custom = 2131361946;
    public static final int notification_template_custom_big = 2131361947;
    public static final int notification_template_icon_group = 2131361948;
    public static final int notification_template_lines_media = 2131361949;
    public static final int notification_template_media = 2131361950;
    public static final int notification_template_media_custom = 2131361951;
    public static final int notification_template_part_chronometer = 2131361952;
    public static final int notification_template_part_time = 2131361953;
  }

  public static final class string
  {
    public static final int auth_failed = 2131492908;
    public static final int generic_error = 2131493093;
    public static final int generic_server_down = 2131493094;
    public static final int generic_server_timeout = 2131493095;
    public static final int no_internet = 2131493204;
    public static final int no_network_connection = 2131493205;
    public static final int parsing_failed = 2131493210;
    public static final int status_bar_notification_info_overflow = 2131493250;
  }

  public static final class style
  {
    public static final int TextAppearance_Compat_Notification = 2131558672;
    public static final int TextAppearance_Compat_Notification_Info = 2131558673;
    public static final int TextAppearance_Compat_Notification_Info_Media = 2131558674;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131558675;
    public static final int TextAppearance_Compat_Notification_Line2_Media = 2131558676;
    public static final int TextAppearance_Compat_Notification_Media = 2131558677;
    public static final int TextAppearance_Compat_Notification_Time = 2131558678;
    public static final int TextAppearance_Compat_Notification_Time_Media = 2131558679;
    public static final int TextAppearance_Compat_Notification_Title = 2131558680;
    public static final int TextAppearance_Compat_Notification_Title_Media = 2131558681;
    public static final int Widget_Compat_NotificationActionContainer = 2131558806;
    public static final int Widget_Compat_NotificationActionText = 2131558807;
  }

  public static final class styleable
  {
    public static final int[] FontFamily = {2130903248, 2130903249, 2130903250, 2130903251, 2130903252, 2130903253};
    public static final int FontFamilyFont_font = 0;
    public static final int FontFamilyFont_fontStyle = 1;
    public static final int FontFamilyFont_fontWeight = 2;
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;
    public static final int[] FontFamilyFont = {2130903246, 2130903254, 2130903255};
  }
}
