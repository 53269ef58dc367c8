package com.talsalio.RAD;

/** Application-specific resources. */
public final class R {
  private R() {}

  public static final class array {
    private array() {}

    public static int email_recipients = 0x7f030000;
  }

  public static final class bool {
    private bool() {}

    public static int isLarge = 0x7f050002;

    public static int testMode = 0x7f050003;
  }

  public static final class color {
    private color() {}

    public static int black = 0x7f060021;

    public static int black_overlay = 0x7f060022;

    public static int ic_launcher_background = 0x7f06004a;

    public static int purple_200 = 0x7f060062;

    public static int purple_500 = 0x7f060063;

    public static int purple_700 = 0x7f060064;

    public static int teal_200 = 0x7f060071;

    public static int teal_700 = 0x7f060072;

    public static int white = 0x7f060077;
  }

  public static final class drawable {
    private drawable() {}

    public static int about_us_cover = 0x7f08004f;

    public static int com_talsalio_rad_advanced1 = 0x7f080058;

    public static int com_talsalio_rad_advanced1_des = 0x7f080059;

    public static int com_talsalio_rad_advanced1_head = 0x7f08005a;

    public static int com_talsalio_rad_advanced1female = 0x7f08005b;

    public static int com_talsalio_rad_advanced1female_des = 0x7f08005c;

    public static int com_talsalio_rad_advanced1female_head = 0x7f08005d;

    public static int com_talsalio_rad_advanced1male = 0x7f08005e;

    public static int com_talsalio_rad_advanced1male_des = 0x7f08005f;

    public static int com_talsalio_rad_advanced1male_head = 0x7f080060;

    public static int com_talsalio_rad_advanced2 = 0x7f080061;

    public static int com_talsalio_rad_advanced2_des = 0x7f080062;

    public static int com_talsalio_rad_advanced2_head = 0x7f080063;

    public static int com_talsalio_rad_advanced2female = 0x7f080064;

    public static int com_talsalio_rad_advanced2female_des = 0x7f080065;

    public static int com_talsalio_rad_advanced2female_head = 0x7f080066;

    public static int com_talsalio_rad_advanced2male = 0x7f080067;

    public static int com_talsalio_rad_advanced2male_des = 0x7f080068;

    public static int com_talsalio_rad_advanced2male_head = 0x7f080069;

    public static int com_talsalio_rad_advancedfoundation = 0x7f08006a;

    public static int com_talsalio_rad_advancedfoundation_des = 0x7f08006b;

    public static int com_talsalio_rad_advancedfoundation_head = 0x7f08006c;

    public static int com_talsalio_rad_advancefoundationmalefemale = 0x7f08006d;

    public static int com_talsalio_rad_advancefoundationmalefemale_des = 0x7f08006e;

    public static int com_talsalio_rad_advancefoundationmalefemale_head = 0x7f08006f;

    public static int com_talsalio_rad_dr2 = 0x7f080070;

    public static int com_talsalio_rad_dr2_des = 0x7f080071;

    public static int com_talsalio_rad_dr2_head = 0x7f080072;

    public static int com_talsalio_rad_dr3 = 0x7f080073;

    public static int com_talsalio_rad_dr3_des = 0x7f080074;

    public static int com_talsalio_rad_dr3_head = 0x7f080075;

    public static int com_talsalio_rad_dr4 = 0x7f080076;

    public static int com_talsalio_rad_dr4_des = 0x7f080077;

    public static int com_talsalio_rad_dr4_head = 0x7f080078;

    public static int com_talsalio_rad_grade1 = 0x7f080079;

    public static int com_talsalio_rad_grade1_des = 0x7f08007a;

    public static int com_talsalio_rad_grade1_head = 0x7f08007b;

    public static int com_talsalio_rad_grade2 = 0x7f08007c;

    public static int com_talsalio_rad_grade2_des = 0x7f08007d;

    public static int com_talsalio_rad_grade2_head = 0x7f08007e;

    public static int com_talsalio_rad_grade3 = 0x7f08007f;

    public static int com_talsalio_rad_grade3_des = 0x7f080080;

    public static int com_talsalio_rad_grade3_head = 0x7f080081;

    public static int com_talsalio_rad_grade4 = 0x7f080082;

    public static int com_talsalio_rad_grade4_des = 0x7f080083;

    public static int com_talsalio_rad_grade4_head = 0x7f080084;

    public static int com_talsalio_rad_grade5 = 0x7f080085;

    public static int com_talsalio_rad_grade5_des = 0x7f080086;

    public static int com_talsalio_rad_grade5_head = 0x7f080087;

    public static int com_talsalio_rad_grade6_7 = 0x7f080088;

    public static int com_talsalio_rad_grade6_7_des = 0x7f080089;

    public static int com_talsalio_rad_grade6_7_head = 0x7f08008a;

    public static int com_talsalio_rad_intermediate = 0x7f08008b;

    public static int com_talsalio_rad_intermediate_des = 0x7f08008c;

    public static int com_talsalio_rad_intermediate_head = 0x7f08008d;

    public static int com_talsalio_rad_intermediatefoundation = 0x7f08008e;

    public static int com_talsalio_rad_intermediatefoundation_des = 0x7f08008f;

    public static int com_talsalio_rad_intermediatefoundation_head = 0x7f080090;

    public static int com_talsalio_rad_preprimary = 0x7f080091;

    public static int com_talsalio_rad_preprimary_des = 0x7f080092;

    public static int com_talsalio_rad_preprimary_head = 0x7f080093;

    public static int com_talsalio_rad_primary = 0x7f080094;

    public static int com_talsalio_rad_primary_des = 0x7f080095;

    public static int com_talsalio_rad_primary_head = 0x7f080096;

    public static int com_talsalio_rad_silverswans_barre = 0x7f080097;

    public static int com_talsalio_rad_silverswans_barre_des = 0x7f080098;

    public static int com_talsalio_rad_silverswans_barre_head = 0x7f080099;

    public static int com_talsalio_rad_silverswans_seated = 0x7f08009a;

    public static int com_talsalio_rad_silverswans_seated_des = 0x7f08009b;

    public static int com_talsalio_rad_silverswans_seated_head = 0x7f08009c;

    public static int contact_us_cover = 0x7f0800b0;

    public static int copyright_cover = 0x7f0800b1;

    public static int copyright_cover_footer = 0x7f0800b2;

    public static int exo_controls_next = 0x7f0800b3;

    public static int exo_controls_previous = 0x7f0800b4;

    public static int exo_next = 0x7f0800e5;

    public static int gradient = 0x7f080107;

    public static int ic_action_about_us = 0x7f080108;

    public static int ic_action_basket = 0x7f080109;

    public static int ic_action_contact_us = 0x7f08010a;

    public static int ic_action_credits = 0x7f08010b;

    public static int ic_action_delete = 0x7f08010c;

    public static int ic_action_download = 0x7f08010d;

    public static int ic_action_home = 0x7f08010e;

    public static int ic_action_play = 0x7f08010f;

    public static int ic_action_reload = 0x7f080110;

    public static int ic_action_trash = 0x7f080111;

    public static int ic_app_logo = 0x7f080112;

    public static int ic_back_arrow = 0x7f080113;

    public static int ic_bus = 0x7f080114;

    public static int ic_car = 0x7f08011b;

    public static int ic_contact = 0x7f08011c;

    public static int ic_contact_selected = 0x7f08011d;

    public static int ic_contact_unselected = 0x7f08011e;

    public static int ic_contact_us_black = 0x7f08011f;

    public static int ic_copyright = 0x7f080120;

    public static int ic_copyright_black = 0x7f080121;

    public static int ic_copyright_selected = 0x7f080122;

    public static int ic_copyright_unselected = 0x7f080123;

    public static int ic_dashboard_black_24dp = 0x7f080124;

    public static int ic_email = 0x7f080125;

    public static int ic_hare = 0x7f080126;

    public static int ic_home_black_24dp = 0x7f080127;

    public static int ic_info = 0x7f080128;

    public static int ic_info_selected = 0x7f080129;

    public static int ic_info_unselected = 0x7f08012a;

    public static int ic_launcher = 0x7f08012b;

    public static int ic_launcher_foreground = 0x7f08012c;

    public static int ic_map = 0x7f08012d;

    public static int ic_map_black = 0x7f08012e;

    public static int ic_media_pause = 0x7f08012f;

    public static int ic_media_play = 0x7f080130;

    public static int ic_menu = 0x7f080131;

    public static int ic_movies = 0x7f080132;

    public static int ic_movies_selected = 0x7f080133;

    public static int ic_movies_unselected = 0x7f080134;

    public static int ic_notifications_black_24dp = 0x7f080135;

    public static int ic_phone = 0x7f080136;

    public static int ic_play = 0x7f080137;

    public static int ic_return = 0x7f080138;

    public static int ic_tortoise = 0x7f080139;

    public static int ic_train = 0x7f08013a;

    public static int ic_tube = 0x7f08013b;

    public static int ic_web = 0x7f08013c;

    public static int menu_back = 0x7f08013d;

    public static int playicon = 0x7f08014b;

    public static int splash_logo = 0x7f08014c;

    public static int videomenu1_back = 0x7f080150;

    public static int videomenu1_des = 0x7f080151;

    public static int videomenu1_head = 0x7f080152;
  }

  public static final class font {
    private font() {}

    public static int gill_sans_bold = 0x7f090000;

    public static int gill_sans_bold_italic = 0x7f090001;

    public static int gill_sans_italic = 0x7f090002;

    public static int gill_sans_medium = 0x7f090003;

    public static int gill_sans_medium_italic = 0x7f090004;

    public static int montserrat_bold = 0x7f090005;

    public static int montserrat_bold_italic = 0x7f090006;

    public static int montserrat_italic = 0x7f090007;

    public static int montserrat_medium = 0x7f090008;

    public static int montserrat_medium_italic = 0x7f090009;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0e0000;

    public static int ic_launcher_foreground = 0x7f0e0001;

    public static int ic_launcher_round = 0x7f0e0002;
  }

  public static final class raw {
    private raw() {}

    public static int com_talsalio_rad_advanced1 = 0x7f100002;

    public static int com_talsalio_rad_advanced1_loop1 = 0x7f100003;

    public static int com_talsalio_rad_advanced1_loop2 = 0x7f100004;

    public static int com_talsalio_rad_advanced1_menu = 0x7f100005;

    public static int com_talsalio_rad_advanced2 = 0x7f100006;

    public static int com_talsalio_rad_advanced2_menu = 0x7f100007;

    public static int com_talsalio_rad_advanced2male = 0x7f100008;

    public static int com_talsalio_rad_advanced2male_menu = 0x7f100009;

    public static int com_talsalio_rad_advancefoundationmalefemale = 0x7f10000a;

    public static int com_talsalio_rad_advancefoundationmalefemale_menu = 0x7f10000b;

    public static int com_talsalio_rad_dr2 = 0x7f10000c;

    public static int com_talsalio_rad_dr2_menu = 0x7f10000d;

    public static int com_talsalio_rad_dr3 = 0x7f10000e;

    public static int com_talsalio_rad_dr3_menu = 0x7f10000f;

    public static int com_talsalio_rad_dr4 = 0x7f100010;

    public static int com_talsalio_rad_dr4_menu = 0x7f100011;

    public static int com_talsalio_rad_grade1 = 0x7f100012;

    public static int com_talsalio_rad_grade1_menu = 0x7f100013;

    public static int com_talsalio_rad_grade2 = 0x7f100014;

    public static int com_talsalio_rad_grade2_menu = 0x7f100015;

    public static int com_talsalio_rad_grade3 = 0x7f100016;

    public static int com_talsalio_rad_grade3_menu = 0x7f100017;

    public static int com_talsalio_rad_grade4 = 0x7f100018;

    public static int com_talsalio_rad_grade4_menu = 0x7f100019;

    public static int com_talsalio_rad_grade5 = 0x7f10001a;

    public static int com_talsalio_rad_grade5_menu = 0x7f10001b;

    public static int com_talsalio_rad_grade6_7 = 0x7f10001c;

    public static int com_talsalio_rad_grade6_7_menu = 0x7f10001d;

    public static int com_talsalio_rad_intermediate = 0x7f10001e;

    public static int com_talsalio_rad_intermediate_menu = 0x7f10001f;

    public static int com_talsalio_rad_intermediatefoundation = 0x7f100020;

    public static int com_talsalio_rad_intermediatefoundation_menu = 0x7f100021;

    public static int com_talsalio_rad_preprimary = 0x7f100022;

    public static int com_talsalio_rad_preprimary_menu = 0x7f100023;

    public static int com_talsalio_rad_primary = 0x7f100024;

    public static int com_talsalio_rad_primary_menu = 0x7f100025;

    public static int com_talsalio_rad_silverswans_barre = 0x7f100026;

    public static int com_talsalio_rad_silverswans_barre_menu = 0x7f100027;

    public static int com_talsalio_rad_silverswans_seated = 0x7f100028;

    public static int com_talsalio_rad_silverswans_seated_menu = 0x7f100029;

    public static int videos_list = 0x7f10002a;
  }

  public static final class string {
    private string() {}

    public static int about_us = 0x7f11001b;

    public static int about_us_description = 0x7f11001c;

    public static int about_us_text = 0x7f11001d;

    public static int about_us_title = 0x7f11001e;

    public static int actionButton_buy_text = 0x7f11001f;

    public static int actionButton_download_text = 0x7f110020;

    public static int actionButton_downloading_text = 0x7f110021;

    public static int actionButton_play_text = 0x7f110022;

    public static int app_name = 0x7f110024;

    public static int back = 0x7f110025;

    public static int billing_connection_error = 0x7f110026;

    public static int billing_products_error = 0x7f110027;

    public static int billing_purchase_error = 0x7f110028;

    public static int billing_purchase_error_already_owned = 0x7f110029;

    public static int billing_purchase_error_cancelled = 0x7f11002a;

    public static int billing_purchase_ok = 0x7f11002b;

    public static int billing_purchases_error = 0x7f11002c;

    public static int billing_setup_failed = 0x7f11002d;

    public static int bus_text = 0x7f11002e;

    public static int bus_title = 0x7f11002f;

    public static int buy_button_text = 0x7f110030;

    public static int call_button = 0x7f110031;

    public static int cancel = 0x7f110039;

    public static int cancel_button_text = 0x7f11003a;

    public static int car_text = 0x7f11003b;

    public static int car_title = 0x7f11003c;

    public static int close = 0x7f11003d;

    public static int confirm = 0x7f110052;

    public static int contactTel = 0x7f110053;

    public static int contact_other_text = 0x7f110054;

    public static int contact_subtext = 0x7f110055;

    public static int contact_text = 0x7f110056;

    public static int contact_us = 0x7f110057;

    public static int copyright = 0x7f110058;

    public static int copyright_header_text = 0x7f110059;

    public static int copyright_text = 0x7f11005a;

    public static int delete = 0x7f11005d;

    public static int delete_error = 0x7f11005e;

    public static int delete_message = 0x7f11005f;

    public static int delete_success = 0x7f110060;

    public static int delete_title = 0x7f110061;

    public static int download = 0x7f110062;

    public static int download_failed = 0x7f110063;

    public static int download_permission_granted = 0x7f110064;

    public static int download_url = 0x7f110065;

    public static int downloading = 0x7f110066;

    public static int education_site = 0x7f110068;

    public static int education_site_url = 0x7f110069;

    public static int email_body = 0x7f11006a;

    public static int email_button = 0x7f11006b;

    public static int email_button_desc = 0x7f11006c;

    public static int email_choser_message = 0x7f11006d;

    public static int email_subject = 0x7f11006e;

    public static int file_get_error = 0x7f1100a5;

    public static int half = 0x7f1100a6;

    public static int hash_code = 0x7f1100a7;

    public static int info_title = 0x7f1100aa;

    public static int insufficient_space = 0x7f1100ab;

    public static int make_purchase_warning_message = 0x7f1100e4;

    public static int make_purchase_warning_title = 0x7f1100e5;

    public static int map_button = 0x7f1100e6;

    public static int menu_aboutUs = 0x7f1100e7;

    public static int menu_back = 0x7f1100e8;

    public static int menu_contactUs = 0x7f1100e9;

    public static int menu_copyright = 0x7f1100ea;

    public static int menu_refresh = 0x7f1100eb;

    public static int menu_video = 0x7f1100ec;

    public static int navigation_drawer_close = 0x7f1100ed;

    public static int navigation_drawer_open = 0x7f1100ee;

    public static int no_email_client = 0x7f1100f0;

    public static int normal = 0x7f1100f1;

    public static int ok_button_text = 0x7f1100f4;

    public static int permission_denied = 0x7f1100f6;

    public static int play = 0x7f1100f7;

    public static int play_all_text = 0x7f1100f8;

    public static int playback_speed = 0x7f1100f9;

    public static int purchase = 0x7f1100fa;

    public static int rad_site = 0x7f1100fb;

    public static int rad_site_url = 0x7f1100fc;

    public static int rade_site = 0x7f1100fd;

    public static int rade_site_url = 0x7f1100fe;

    public static int refreshing_text = 0x7f110101;

    public static int royal_academy_of_dance = 0x7f110102;

    public static int title_activity_info = 0x7f110109;

    public static int title_activity_main = 0x7f11010a;

    public static int title_activity_start = 0x7f11010b;

    public static int title_activity_title_list = 0x7f11010c;

    public static int title_dashboard = 0x7f11010d;

    public static int title_home = 0x7f11010e;

    public static int title_notifications = 0x7f11010f;

    public static int titles = 0x7f110110;

    public static int titles_load_error_message = 0x7f110111;

    public static int train_text = 0x7f110114;

    public static int train_title = 0x7f110115;

    public static int tube_text = 0x7f110116;

    public static int tube_title = 0x7f110117;

    public static int url_base = 0x7f110118;

    public static int video_downloading = 0x7f110119;

    public static int video_not_found = 0x7f11011a;

    public static int web_site_title = 0x7f11011b;

    public static int website_desc = 0x7f11011c;
  }

  public static final class style {
    private style() {}

    public static int FullscreenActionBarStyle = 0x7f1200c4;

    public static int FullscreenTheme = 0x7f1200c5;

    public static int Theme_Radvideos = 0x7f120134;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f140000;

    public static int data_extraction_rules = 0x7f140002;

    public static int network_security_config = 0x7f140003;
  }
}
