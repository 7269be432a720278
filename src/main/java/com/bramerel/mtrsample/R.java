package com.bramerel.mtrsample;

/**
 * Automatic generated R.java definition file
 *
 * You should use this class to access resource of your app
 */
public final class R {

    private R() {

    }

    public static final class color {
        public static final int black = 0x7f060021;
        public static final int ic_launcher_background = 0x7f06006d;
        public static final int purple_200 = 0x7f060252;
        public static final int purple_500 = 0x7f060253;
        public static final int purple_700 = 0x7f060254;
        public static final int teal_200 = 0x7f060263;
        public static final int teal_700 = 0x7f060264;
        public static final int white = 0x7f06026c;
        
        private color() {
            // Prevent from being instantiated by other classes
        }
    }
    public static final class id {
        public static final int di_view = 0x7f0a0090;
        
        private id() {
            // Prevent from being instantiated by other classes
        }
    }
    public static final class layout {
        public static final int activity_drop_in_ui = 0x7f0d001d;
        
        private layout() {
            // Prevent from being instantiated by other classes
        }
    }
    public static final class mipmap {
        public static final int ic_launcher = 0x7f0e0003;
        public static final int ic_launcher_foreground = 0x7f0e0004;
        public static final int ic_launcher_round = 0x7f0e0005;
        
        private mipmap() {
            // Prevent from being instantiated by other classes
        }
    }
    public static final class string {
        public static final int app_name = 0x7f110022;
        public static final int browsing_content = 0x7f11003a;
        public static final int browsing_title = 0x7f11003b;
        public static final int bt_get_started = 0x7f11003c;
        public static final int bt_grant_location_access = 0x7f11003d;
        public static final int bt_next = 0x7f11003e;
        public static final int center_mode_content = 0x7f110054;
        public static final int center_mode_title = 0x7f110055;
        public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f110063;
        public static final int follow_mode_content = 0x7f1100b8;
        public static final int follow_mode_title = 0x7f1100b9;
        public static final int free_mode_content = 0x7f1100ba;
        public static final int free_mode_title = 0x7f1100bb;
        public static final int gcm_defaultSenderId = 0x7f1100bf;
        public static final int google_api_key = 0x7f1100c4;
        public static final int google_app_id = 0x7f1100c5;
        public static final int google_crash_reporting_api_key = 0x7f1100c6;
        public static final int google_storage_bucket = 0x7f1100c7;
        public static final int gps_content = 0x7f1100c8;
        public static final int gps_title = 0x7f1100c9;
        public static final int grant_us_content = 0x7f1100ca;
        public static final int grant_us_title = 0x7f1100cb;
        public static final int indoor_wifi_content = 0x7f1100d7;
        public static final int indoor_wifi_title = 0x7f1100d8;
        public static final int location_display_content = 0x7f1100ec;
        public static final int location_display_title = 0x7f1100ed;
        public static final int positioning_content = 0x7f110221;
        public static final int positioning_item_content = 0x7f110222;
        public static final int positioning_item_title = 0x7f110223;
        public static final int positioning_title = 0x7f110224;
        public static final int project_id = 0x7f110228;
        public static final int wayfinding_content = 0x7f1102be;
        public static final int wayfinding_title = 0x7f1102bf;
        public static final int welcome_to_content = 0x7f1102c0;
        public static final int welcome_to_title = 0x7f1102c1;
        
        private string() {
            // Prevent from being instantiated by other classes
        }
    }
    public static final class style {
        public static final int Theme_MTRSample = 0x7f1201f9;
        
        private style() {
            // Prevent from being instantiated by other classes
        }
    }
    public static final class xml {
        public static final int backup_rules = 0x7f140000;
        public static final int data_extraction_rules = 0x7f140001;
        
        private xml() {
            // Prevent from being instantiated by other classes
        }
    }
    public static final class drawable {
        public static final int crosshairs_gps = 0x7f080095;
        public static final int ic_center_mode = 0x7f08013c;
        public static final int ic_follow_mode = 0x7f08013f;
        public static final int ic_free_mode = 0x7f080140;
        public static final int ic_gps = 0x7f080141;
        public static final int ic_home_1 = 0x7f080142;
        public static final int ic_home_2 = 0x7f080143;
        public static final int ic_home_3 = 0x7f080144;
        public static final int ic_home_4 = 0x7f080145;
        public static final int ic_indoor_wifi = 0x7f080146;
        public static final int ic_language_en = 0x7f080148;
        public static final int ic_language_zh = 0x7f080149;
        public static final int ic_limp = 0x7f08014b;
        public static final int ic_walk = 0x7f08015d;
        public static final int icon_0 = 0x7f080164;
        public static final int icon_1 = 0x7f080165;
        public static final int icon_11 = 0x7f080166;
        public static final int icon_2 = 0x7f080167;
        public static final int icon_22 = 0x7f080168;
        public static final int icon_wheelchair = 0x7f0801a9;
        public static final int bramerel_markerview_icon_default = 0x7f0801db;
        public static final int search = 0x7f08024e;
        public static final int turn_slight_right = 0x7f0802ad;
        
        private drawable() {
            // Prevent from being instantiated by other classes
        }
    }
}
