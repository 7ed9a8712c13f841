package com.brirarix.pehredaar;

public final class R {
    private R() {
    }

    public static final class color {
        public static int Fragmentbackgroundcolor = 2131034112;
        public static int activitydefaultcolor = 2131034140;
        public static int black = 2131034147;
        public static int black_overlay = 2131034148;
        public static int coloGreen = 2131034163;
        public static int colorAccent = 2131034164;
        public static int colorPrimary = 2131034165;
        public static int colorPrimaryDark = 2131034166;
        public static int customlistview = 2131034178;
        public static int devicecolor = 2131034219;
        public static int green_radio_tint = 2131034228;
        public static int ic_launcher_background = 2131034231;
        public static int lightwhite = 2131034232;
        public static int orange = 2131034886;
        public static int seashell = 2131034898;
        public static int silver = 2131034903;
        public static int slateblue = 2131034904;
        public static int slategray = 2131034905;
        public static int snow = 2131034906;
        public static int white = 2131034916;

        private color() {
        }
    }

    public static final class dimen {
        public static int fab_margin = 2131099793;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int bg_btn_green_filled = 2131165306;
        public static int bg_btn_green_outline = 2131165307;
        public static int bg_dialog_rounded = 2131165308;
        public static int bg_msg_sender = 2131165309;
        public static int bg_radio_textview_item = 2131165310;
        public static int bg_time_chip = 2131165311;
        public static int c_ic_addrfsensor = 2131165320;
        public static int c_ic_app_version = 2131165321;
        public static int c_ic_arm = 2131165322;
        public static int c_ic_batterybackup = 2131165323;
        public static int c_ic_buzzer_beep_sound = 2131165324;
        public static int c_ic_buzzerdisable = 2131165325;
        public static int c_ic_buzzerenable = 2131165326;
        public static int c_ic_changepasswd = 2131165327;
        public static int c_ic_delallrfsensor = 2131165328;
        public static int c_ic_delphonenumber = 2131165329;
        public static int c_ic_disarm = 2131165330;
        public static int c_ic_doorstatus = 2131165331;
        public static int c_ic_getarm = 2131165332;
        public static int c_ic_getpasswd = 2131165333;
        public static int c_ic_getphonenumber = 2131165334;
        public static int c_ic_gettime = 2131165335;
        public static int c_ic_imei = 2131165336;
        public static int c_ic_network = 2131165337;
        public static int c_ic_reset = 2131165338;
        public static int c_ic_serviceprovider = 2131165339;
        public static int c_ic_setphonenumber = 2131165340;
        public static int c_ic_settime = 2131165341;
        public static int c_ic_shutdown = 2131165342;
        public static int c_ic_simbalance = 2131165343;
        public static int c_ic_sirendisable = 2131165344;
        public static int c_ic_sirenenable = 2131165345;
        public static int c_ic_sms = 2131165346;
        public static int c_ic_timearm = 2131165347;
        public static int c_ic_update_app = 2131165348;
        public static int circularcorner = 2131165350;
        public static int circularprogressbar = 2131165351;
        public static int eye_visible = 2131165376;
        public static int ic_add = 2131165628;
        public static int ic_device_name = 2131165640;
        public static int ic_launcher_background = 2131165642;
        public static int ic_launcher_foreground = 2131165643;
        public static int ic_lock = 2131165644;
        public static int ic_mobile_no = 2131165648;
        public static int ic_sim_card = 2131165654;
        public static int ic_weather_cloudy = 2131165655;
        public static int ic_weather_default = 2131165656;
        public static int ic_weather_rainy = 2131165657;
        public static int ic_weather_sunny = 2131165658;
        public static int image_rounded = 2131165659;
        public static int listviewdrawable = 2131165660;
        public static int msgrecvdrawable = 2131165682;
        public static int msgsenddrawable = 2131165683;
        public static int nav_header_background = 2131165721;
        public static int registered_number_dialog_bg = 2131165736;
        public static int registered_number_dialog_edittext_bg = 2131165737;
        public static int brirarix_logo_svg = 2131165738;

        private drawable() {
        }
    }

    public static final class id {
        public static int DeviceDetailsGridView = 2131230735;
        public static int DeviceImeiEdittext = 2131230736;
        public static int DeviceListview = 2131230737;
        public static int DeviceMobileNoEdittext = 2131230738;
        public static int DeviceMobileNoTextview = 2131230739;
        public static int DeviceNameEdittext = 2131230740;
        public static int DeviceNameTextview = 2131230741;
        public static int DevicePasswordEdittext = 2131230742;
        public static int DeviceimageImageview = 2131230743;
        public static int ListviewParentLayout = 2131230769;
        public static int MsgReceiverTextView = 2131230773;
        public static int MsgReceiverTimeTextView = 2131230774;
        public static int MsgSenderTextView = 2131230775;
        public static int MsgSenderTimeTextView = 2131230776;
        public static int NameTextview = 2131230783;
        public static int ProgressMessageTextview = 2131230790;
        public static int ProgressTimeTextview = 2131230791;
        public static int RFListviewParentLayout = 2131230792;
        public static int RecycleViewForMessage = 2131230795;
        public static int RegisteredSimNo = 2131230796;
        public static int Savebutton = 2131230813;
        public static int SelectSimSpinner = 2131230814;
        public static int action_add = 2131230867;
        public static int action_settings = 2131230884;
        public static int btnCancel = 2131230919;
        public static int btnConfig = 2131230920;
        public static int btnNegative = 2131230921;
        public static int btnPositive = 2131230922;
        public static int countryCodePicker = 2131230959;
        public static int ctv = 2131230961;
        public static int dialogTitle = 2131230979;
        public static int drawer_layout = 2131230996;
        public static int editNewNumber = 2131231003;
        public static int etBalanceCode = 2131231013;
        public static int etNew = 2131231014;
        public static int etOld = 2131231015;
        public static int headerCard = 2131231045;
        public static int header_date = 2131231046;
        public static int header_greeting = 2131231047;
        public static int header_time = 2131231048;
        public static int header_weather_icon = 2131231050;
        public static int header_weather_text = 2131231051;
        public static int id_allow = 2131231061;
        public static int id_deny = 2131231062;
        public static int imageImageview = 2131231067;
        public static int ivIcon = 2131231081;
        public static int list_view = 2131231097;
        public static int nav_menu_autospeak_button = 2131231162;
        public static int nav_menu_autospeak_layout = 2131231163;
        public static int nav_menu_autospeak_textview = 2131231164;
        public static int nav_menu_item_toggle_button_layout = 2131231165;
        public static int nav_menu_repeatspeak_button = 2131231166;
        public static int nav_menu_repeatspeak_textview = 2131231167;
        public static int nav_menu_sendoverdata_button = 2131231168;
        public static int nav_menu_sendoverdata_textview = 2131231169;
        public static int nav_view = 2131231170;
        public static int navigation_autospeaker_menu = 2131231171;
        public static int navigation_repeatspeaker_menu = 2131231179;
        public static int navigation_sendoverdata_menu = 2131231180;
        public static int progressBar = 2131231229;
        public static int radioGroupNumbers = 2131231233;
        public static int radioGroupPermission1 = 2131231234;
        public static int rbNew = 2131231236;
        public static int rbOld = 2131231237;
        public static int rfid = 2131231242;
        public static int rfname = 2131231243;
        public static int rfstatus = 2131231244;
        public static int rgItems = 2131231245;
        public static int rgMode = 2131231246;
        public static int rgOperators = 2131231247;
        public static int root = 2131231255;
        public static int toolbar = 2131231362;
        public static int tvEndTime = 2131231374;
        public static int tvInfo = 2131231375;
        public static int tvMessage = 2131231376;
        public static int tvStartTime = 2131231377;
        public static int tvTitle = 2131231378;
        public static int watermark1 = 2131231394;
        public static int watermarkwebsite1 = 2131231395;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_add_device = 2131427356;
        public static int activity_device = 2131427357;
        public static int activity_main = 2131427358;
        public static int activity_mob_number = 2131427359;
        public static int content_main = 2131427360;
        public static int customgridviewdevice = 2131427362;
        public static int customlistviewdevice = 2131427363;
        public static int customlistviewrfsensor = 2131427364;
        public static int customrecycleviewmsgrecv = 2131427365;
        public static int customrecycleviewmsgsend = 2131427366;
        public static int dialog_change_password = 2131427382;
        public static int dialog_confirm = 2131427383;
        public static int dialog_sim_balance_presets = 2131427384;
        public static int dialog_single_choice = 2131427385;
        public static int dialog_time_arm = 2131427386;
        public static int mobno_dialog_list_item_single_choice = 2131427413;
        public static int nav_header = 2131427446;
        public static int nav_menu_autospeaker_layout = 2131427447;
        public static int nav_menu_repeatspeaker_layout = 2131427448;
        public static int nav_menu_sendoverdata_layout = 2131427449;
        public static int registered_number_dialog = 2131427456;
        public static int row_single_choice = 2131427457;

        private layout() {
        }
    }

    public static final class menu {
        public static int addmenubutton = 2131558400;
        public static int menu_main = 2131558401;
        public static int navigation_menu = 2131558402;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;

        private mipmap() {
        }
    }

    public static final class string {
        public static int Device_passwd_hints = 2131820544;
        public static int Home = 2131820545;
        public static int Logout = 2131820546;
        public static int Settings = 2131820547;
        public static int action_settings = 2131820575;
        public static int app_name = 2131820577;
        public static int first_fragment_label = 2131820623;
        public static int gcm_defaultSenderId = 2131820624;
        public static int google_api_key = 2131820625;
        public static int google_app_id = 2131820626;
        public static int google_crash_reporting_api_key = 2131820627;
        public static int google_storage_bucket = 2131820628;
        public static int hello_blank_fragment = 2131820629;
        public static int hello_first_fragment = 2131820630;
        public static int hello_second_fragment = 2131820631;
        public static int nav_close = 2131820737;
        public static int nav_open = 2131820738;
        public static int next = 2131820739;
        public static int previous = 2131820746;
        public static int project_id = 2131820747;
        public static int second_fragment_label = 2131820753;
        public static int title_activity_rf_sensor = 2131820758;

        private string() {
        }
    }

    public static final class style {
        public static int AlertDialogCustom = 2131886082;
        public static int AlertDialogTheme = 2131886083;
        public static int AppTheme = 2131886093;
        public static int AppTheme_AppBarOverlay = 2131886094;
        public static int AppTheme_NoActionBar = 2131886095;
        public static int Base_Theme_PEHREDAAR = 2131886205;
        public static int NegativeButtonStyle = 2131886397;
        public static int OrangeTextAlertDialog = 2131886398;
        public static int PositiveButtonStyle = 2131886413;
        public static int RadioTextStyle = 2131886414;
        public static int Theme_PEHREDAAR = 2131886716;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;

        private xml() {
        }
    }
}
