package com.calrevia.sdk.firebase;

public final class R {

    private R() {
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130837504;

        private bool() {
        }
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2130903060;
        public static final int common_google_signin_btn_text_dark_default = 2130903061;
        public static final int common_google_signin_btn_text_dark_disabled = 2130903062;
        public static final int common_google_signin_btn_text_dark_focused = 2130903063;
        public static final int common_google_signin_btn_text_dark_pressed = 2130903064;
        public static final int common_google_signin_btn_text_light = 2130903065;
        public static final int common_google_signin_btn_text_light_default = 2130903066;
        public static final int common_google_signin_btn_text_light_disabled = 2130903067;
        public static final int common_google_signin_btn_text_light_focused = 2130903068;
        public static final int common_google_signin_btn_text_light_pressed = 2130903069;
        public static final int common_google_signin_btn_tint = 2130903070;
        public static final int notification_action_color_filter = 2130903071;
        public static final int notification_icon_bg_color = 2130903072;
        public static final int notification_material_background_media_default_color = 2130903073;
        public static final int primary_text_default_material_dark = 2130903074;
        public static final int ripple_material_light = 2130903075;
        public static final int secondary_text_default_material_dark = 2130903076;
        public static final int secondary_text_default_material_light = 2130903077;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2130968591;
        public static final int compat_button_inset_vertical_material = 2130968592;
        public static final int compat_button_padding_horizontal_material = 2130968593;
        public static final int compat_button_padding_vertical_material = 2130968594;
        public static final int compat_control_corner_material = 2130968595;
        public static final int notification_action_icon_size = 2130968596;
        public static final int notification_action_text_size = 2130968597;
        public static final int notification_big_circle_margin = 2130968598;
        public static final int notification_content_margin_start = 2130968599;
        public static final int notification_large_icon_height = 2130968600;
        public static final int notification_large_icon_width = 2130968601;
        public static final int notification_main_column_padding_top = 2130968602;
        public static final int notification_media_narrow_margin = 2130968603;
        public static final int notification_right_icon_size = 2130968604;
        public static final int notification_right_side_padding_top = 2130968605;
        public static final int notification_small_icon_background_padding = 2130968606;
        public static final int notification_small_icon_size_as_large = 2130968607;
        public static final int notification_subtext_size = 2130968608;
        public static final int notification_top_pad = 2130968609;
        public static final int notification_top_pad_large_text = 2130968610;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131034122;
        public static final int common_google_signin_btn_icon_dark = 2131034123;
        public static final int common_google_signin_btn_icon_dark_focused = 2131034124;
        public static final int common_google_signin_btn_icon_dark_normal = 2131034125;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131034126;
        public static final int common_google_signin_btn_icon_disabled = 2131034127;
        public static final int common_google_signin_btn_icon_light = 2131034128;
        public static final int common_google_signin_btn_icon_light_focused = 2131034129;
        public static final int common_google_signin_btn_icon_light_normal = 2131034130;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131034131;
        public static final int common_google_signin_btn_text_dark = 2131034132;
        public static final int common_google_signin_btn_text_dark_focused = 2131034133;
        public static final int common_google_signin_btn_text_dark_normal = 2131034134;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131034135;
        public static final int common_google_signin_btn_text_disabled = 2131034136;
        public static final int common_google_signin_btn_text_light = 2131034137;
        public static final int common_google_signin_btn_text_light_focused = 2131034138;
        public static final int common_google_signin_btn_text_light_normal = 2131034139;
        public static final int common_google_signin_btn_text_light_normal_background = 2131034140;
        public static final int googleg_disabled_color_18 = 2131034141;
        public static final int googleg_standard_color_18 = 2131034142;
        public static final int notification_action_background = 2131034150;
        public static final int notification_bg = 2131034151;
        public static final int notification_bg_low = 2131034152;
        public static final int notification_bg_low_normal = 2131034153;
        public static final int notification_bg_low_pressed = 2131034154;
        public static final int notification_bg_normal = 2131034155;
        public static final int notification_bg_normal_pressed = 2131034156;
        public static final int notification_icon_background = 2131034157;
        public static final int notification_template_icon_bg = 2131034158;
        public static final int notification_template_icon_low_bg = 2131034159;
        public static final int notification_tile_bg = 2131034160;
        public static final int notify_panel_notification_icon_bg = 2131034161;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 2131099648;
        public static final int action_container = 2131099649;
        public static final int action_divider = 2131099650;
        public static final int action_image = 2131099651;
        public static final int action_text = 2131099652;
        public static final int actions = 2131099653;
        public static final int adjust_height = 2131099654;
        public static final int adjust_width = 2131099655;
        public static final int async = 2131099656;
        public static final int auto = 2131099657;
        public static final int blocking = 2131099658;
        public static final int cancel_action = 2131099665;
        public static final int chronometer = 2131099668;
        public static final int dark = 2131099675;
        public static final int end_padder = 2131099676;
        public static final int forever = 2131099678;
        public static final int icon = 2131099679;
        public static final int icon_group = 2131099680;
        public static final int icon_only = 2131099681;
        public static final int info = 2131099682;
        public static final int italic = 2131099684;
        public static final int light = 2131099740;
        public static final int line1 = 2131099741;
        public static final int line3 = 2131099742;
        public static final int media_actions = 2131099744;
        public static final int none = 2131099745;
        public static final int normal = 2131099746;
        public static final int notification_background = 2131099747;
        public static final int notification_main_column = 2131099748;
        public static final int notification_main_column_container = 2131099749;
        public static final int right_icon = 2131099754;
        public static final int right_side = 2131099755;
        public static final int standard = 2131099756;
        public static final int status_bar_latest_event_content = 2131099757;
        public static final int text = 2131099758;
        public static final int text2 = 2131099759;
        public static final int time = 2131099760;
        public static final int title = 2131099761;
        public static final int wide = 2131099766;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131165184;
        public static final int google_play_services_version = 2131165185;
        public static final int status_bar_notification_info_maxnum = 2131165186;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131230732;
        public static final int notification_action_tombstone = 2131230733;
        public static final int notification_media_action = 2131230734;
        public static final int notification_media_cancel_action = 2131230735;
        public static final int notification_template_big_media = 2131230736;
        public static final int notification_template_big_media_custom = 2131230737;
        public static final int notification_template_big_media_narrow = 2131230738;
        public static final int notification_template_big_media_narrow_custom = 2131230739;
        public static final int notification_template_custom_big = 2131230740;
        public static final int notification_template_icon_group = 2131230741;
        public static final int notification_template_lines_media = 2131230742;
        public static final int notification_template_media = 2131230743;
        public static final int notification_template_media_custom = 2131230744;
        public static final int notification_template_part_chronometer = 2131230745;
        public static final int notification_template_part_time = 2131230746;

        private layout() {
        }
    }

    public static final class string {
        public static final int common_google_play_services_enable_button = 2131427354;
        public static final int common_google_play_services_enable_text = 2131427355;
        public static final int common_google_play_services_enable_title = 2131427356;
        public static final int common_google_play_services_install_button = 2131427357;
        public static final int common_google_play_services_install_text = 2131427358;
        public static final int common_google_play_services_install_title = 2131427359;
        public static final int common_google_play_services_notification_channel_name = 2131427360;
        public static final int common_google_play_services_notification_ticker = 2131427361;
        public static final int common_google_play_services_unknown_issue = 2131427362;
        public static final int common_google_play_services_unsupported_text = 2131427363;
        public static final int common_google_play_services_update_button = 2131427364;
        public static final int common_google_play_services_update_text = 2131427365;
        public static final int common_google_play_services_update_title = 2131427366;
        public static final int common_google_play_services_updating_text = 2131427367;
        public static final int common_google_play_services_wear_update_text = 2131427368;
        public static final int common_open_on_phone = 2131427369;
        public static final int common_signin_button_text = 2131427370;
        public static final int common_signin_button_text_long = 2131427371;
        public static final int google_client_app_id = 2131427383;
        public static final int google_web_client_id = 2131427386;
        public static final int status_bar_notification_info_overflow = 2131427388;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131492879;
        public static final int TextAppearance_Compat_Notification_Info = 2131492880;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131492881;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131492882;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131492883;
        public static final int TextAppearance_Compat_Notification_Media = 2131492884;
        public static final int TextAppearance_Compat_Notification_Time = 2131492885;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131492886;
        public static final int TextAppearance_Compat_Notification_Title = 2131492887;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131492888;
        public static final int Widget_Compat_NotificationActionContainer = 2131492891;
        public static final int Widget_Compat_NotificationActionText = 2131492892;

        private style() {
        }
    }

    public static final class attr {
        public static final int buttonSize = 2130771968;
        public static final int circleCrop = 2130771975;
        public static final int colorScheme = 2130771976;
        public static final int font = 2130771988;
        public static final int fontProviderAuthority = 2130771989;
        public static final int fontProviderCerts = 2130771990;
        public static final int fontProviderFetchStrategy = 2130771991;
        public static final int fontProviderFetchTimeout = 2130771992;
        public static final int fontProviderPackage = 2130771993;
        public static final int fontProviderQuery = 2130771994;
        public static final int fontStyle = 2130771995;
        public static final int fontWeight = 2130771996;
        public static final int imageAspectRatio = 2130771997;
        public static final int imageAspectRatioAdjust = 2130771998;
        public static final int scopeUris = 2130772000;

        private attr() {
        }
    }

    public static final class styleable {
        public static final int FontFamilyFont_font = 0;
        public static final int[] FontFamilyFont = new int[]{R.attr.font, R.attr.fontStyle, R.attr.fontWeight};
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int[] FontFamily = new int[]{R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int LoadingImageView_circleCrop = 0;
        public static final int[] LoadingImageView = new int[]{R.attr.circleCrop, R.attr.imageAspectRatio, R.attr.imageAspectRatioAdjust};
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int SignInButton_buttonSize = 0;
        public static final int[] SignInButton = new int[]{R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris};
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;

        private styleable() {
        }
    }
}
