package dev.dev7.dvpn;

public final class R {
  private R() {
  }

  public static final class color {
    public static final int black = 0x7f050021;

    public static final int black_background = 0x7f050022;

    public static final int black_pearl_blue = 0x7f050023;

    public static final int black_rock_gray = 0x7f050024;

    public static final int black_russian_gray = 0x7f050025;

    public static final int blue = 0x7f050026;

    public static final int bright_turquoise_blue = 0x7f05002d;

    public static final int crimson = 0x7f050044;

    public static final int darkBlue = 0x7f050045;

    public static final int dark_green = 0x7f050046;

    public static final int dark_swamp_green = 0x7f050047;

    public static final int east_bay_gray = 0x7f050072;

    public static final int gray = 0x7f050077;

    public static final int green = 0x7f050078;

    public static final int light_blue = 0x7f05007b;

    public static final int light_gray = 0x7f05007c;

    public static final int light_green_blue = 0x7f05007d;

    public static final int light_pink = 0x7f05007e;

    public static final int light_wild_strawberry_pink = 0x7f05007f;

    public static final int onyx = 0x7f05025b;

    public static final int purple = 0x7f050264;

    public static final int purple_500 = 0x7f050265;

    public static final int purple_700 = 0x7f050266;

    public static final int regent_st_blue = 0x7f050268;

    public static final int soft_wild_strawberry_pink = 0x7f05026f;

    public static final int swamp_green = 0x7f050270;

    public static final int teal_200 = 0x7f050277;

    public static final int white = 0x7f05027d;

    public static final int wild_strawberry_pink = 0x7f05027e;

    public static final int yellow = 0x7f05027f;

    private color() {
    }
  }

  public static final class drawable {
    public static final int bg_box_process_dialog = 0x7f070059;

    public static final int bg_btn_cold = 0x7f07005a;

    public static final int bg_btn_connect = 0x7f07005b;

    public static final int bg_btn_connected = 0x7f07005c;

    public static final int bg_btn_info = 0x7f07005d;

    public static final int bg_btn_servers = 0x7f07005e;

    public static final int bg_btn_success = 0x7f07005f;

    public static final int bg_connecting_ring = 0x7f070060;

    public static final int bg_item_server = 0x7f070061;

    public static final int bg_item_server_selected = 0x7f070062;

    public static final int ic_back = 0x7f070085;

    public static final int ic_launcher = 0x7f070088;

    public static final int ic_logo_effected = 0x7f070089;

    public static final int ic_round_power_pink = 0x7f070091;

    public static final int ic_round_power_white = 0x7f070092;

    public static final int ic_signal_full = 0x7f070093;

    public static final int ic_signal_low = 0x7f070094;

    public static final int ic_signal_medium = 0x7f070095;

    private drawable() {
    }
  }

  public static final class font {
    public static final int ubuntu_medium = 0x7f080000;

    private font() {
    }
  }

  public static final class id {
    public static final int ad_advertiser = 0x7f090046;

    public static final int ad_app_icon = 0x7f090047;

    public static final int ad_body = 0x7f090048;

    public static final int ad_call_to_action = 0x7f090049;

    public static final int ad_headline = 0x7f09004a;

    public static final int ad_media = 0x7f09004b;

    public static final int ad_price = 0x7f09004c;

    public static final int ad_stars = 0x7f09004d;

    public static final int ad_store = 0x7f09004e;

    public static final int am_fragment_container = 0x7f090057;

    public static final int am_splash_container = 0x7f090058;

    public static final int av_connection = 0x7f090065;

    public static final int btn_clear = 0x7f090076;

    public static final int btn_copy = 0x7f090077;

    public static final int cnl_iv_close = 0x7f090093;

    public static final int cnl_ll_about_us = 0x7f090094;

    public static final int cnl_ll_contact_us = 0x7f090095;

    public static final int cnl_ll_privacy_policies = 0x7f090096;

    public static final int cnl_ll_rate_us = 0x7f090097;

    public static final int cnl_ll_setting = 0x7f090098;

    public static final int cnl_ll_share = 0x7f090099;

    public static final int da_tv_privacy = 0x7f0900aa;

    public static final int da_tv_term = 0x7f0900ab;

    public static final int dc_btn_click = 0x7f0900ae;

    public static final int dc_cancel = 0x7f0900af;

    public static final int dc_description = 0x7f0900b0;

    public static final int dc_title = 0x7f0900b1;

    public static final int dc_tv_click = 0x7f0900b2;

    public static final int dp_iv_process = 0x7f0900c6;

    public static final int drawer_layout = 0x7f0900cf;

    public static final int du_update_description = 0x7f0900d3;

    public static final int du_update_later = 0x7f0900d4;

    public static final int du_update_now = 0x7f0900d5;

    public static final int du_update_size = 0x7f0900d6;

    public static final int du_update_title = 0x7f0900d7;

    public static final int du_update_version = 0x7f0900d8;

    public static final int dyn_btn_no = 0x7f0900d9;

    public static final int dyn_btn_yes = 0x7f0900da;

    public static final int dyn_native_ads_holder = 0x7f0900db;

    public static final int dyn_tv_description = 0x7f0900dc;

    public static final int et_logs_data = 0x7f0900e9;

    public static final int fh_custom_banner_ads = 0x7f0900ee;

    public static final int fh_iv_connection = 0x7f0900ef;

    public static final int fh_iv_connection_power = 0x7f0900f0;

    public static final int fh_iv_connection_ring = 0x7f0900f1;

    public static final int fh_iv_server_flag = 0x7f0900f2;

    public static final int fh_ll_servers_list = 0x7f0900f3;

    public static final int fh_native_ads_holder = 0x7f0900f4;

    public static final int fh_sv_binary = 0x7f0900f5;

    public static final int fh_tv_server_name = 0x7f0900f6;

    public static final int is_server_desc = 0x7f090123;

    public static final int is_server_holder = 0x7f090124;

    public static final int is_server_image = 0x7f090125;

    public static final int is_server_name = 0x7f090126;

    public static final int is_server_ping = 0x7f090127;

    public static final int is_server_signal = 0x7f090128;

    public static final int ln_iv_privacy = 0x7f090138;

    public static final int ln_tv_privacy = 0x7f090139;

    public static final int server_recycler_view = 0x7f0901bf;

    public static final int servers_et_search = 0x7f0901c0;

    public static final int servers_iv_back = 0x7f0901c1;

    public static final int servers_iv_search = 0x7f0901c2;

    public static final int slideMenuMainLinear = 0x7f0901cd;

    public static final int tv_connection_timer = 0x7f09021d;

    public static final int tv_connection_toggle = 0x7f09021e;

    private id() {
    }
  }

  public static final class layout {
    public static final int activity_main = 0x7f0c001c;

    public static final int container_admob_native_ads = 0x7f0c0020;

    public static final int container_navigation_left = 0x7f0c0021;

    public static final int container_splash = 0x7f0c0022;

    public static final int dialog_accept = 0x7f0c0033;

    public static final int dialog_custom = 0x7f0c0034;

    public static final int dialog_process = 0x7f0c0035;

    public static final int dialog_update = 0x7f0c0036;

    public static final int dialog_yes_or_no = 0x7f0c0037;

    public static final int fragment_home = 0x7f0c0038;

    public static final int fragment_log = 0x7f0c0039;

    public static final int fragment_servers = 0x7f0c003a;

    public static final int item_server = 0x7f0c003b;

    private layout() {
    }
  }

  public static final class raw {
    public static final int loading = 0x7f0e0001;

    private raw() {
    }
  }

  public static final class string {
    public static final int app_name = 0x7f0f001c;

    public static final int connection_status = 0x7f0f0037;

    public static final int default_web_client_id = 0x7f0f0039;

    public static final int gcm_defaultSenderId = 0x7f0f0042;

    public static final int google_api_key = 0x7f0f0043;

    public static final int google_app_id = 0x7f0f0044;

    public static final int google_crash_reporting_api_key = 0x7f0f0045;

    public static final int google_storage_bucket = 0x7f0f0046;

    public static final int left_navigation_drawer_close = 0x7f0f004b;

    public static final int left_navigation_drawer_open = 0x7f0f004c;

    public static final int loading = 0x7f0f004d;

    public static final int project_id = 0x7f0f00a7;

    public static final int server_title = 0x7f0f00b0;

    private string() {
    }
  }

  public static final class style {
    public static final int Theme_dvpn = 0x7f10025f;

    public static final int Theme_dvpn_AdAttribution = 0x7f100260;

    public static final int Theme_dvpn_Dialogs = 0x7f100261;

    public static final int Theme_dvpn_ProcessDialog = 0x7f100262;

    public static final int Theme_dvpn_SwitchCompat = 0x7f100263;

    private style() {
    }
  }
}
