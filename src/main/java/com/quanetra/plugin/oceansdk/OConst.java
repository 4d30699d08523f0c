/*
 * Holds the shared string constants, grouped by kind into nested classes: role event names, pay
 * type names, key event log names, attribute keys and friend attribute keys, plus a few top-level
 * values. Nothing here has state or behaviour. Each field is a static final String set from a
 * literal, which makes it a constant variable in the Java sense. Classes that read one take in its
 * value when they are compiled, so changing a value means rebuilding them, and any text stored
 * elsewhere under the old value stops matching.
 */
package com.quanetra.plugin.oceansdk;

/**
 * Has the implicit public constructor, but every member is static, so an instance carries nothing
 * and the constants are read by qualified name, such as OConst.AttName.USER_ID.
 */
public class OConst {
    /**
     * The literal sits on the following line; the value is exactly "TypeSDK" with no surrounding
     * whitespace.
     */
    public static final String UNITY_RECEIVER =
            "TypeSDK";
    /**
     * Written as a lowercase snake-case key like the AttName keys, but declared at top level
     * rather than inside AttName.
     */
    public static final String UNITY_START_ACTIVI_ATT = "real_start_activi";
    /**
     * A single vertical bar. String.split and String.replaceAll read their argument as a regular
     * expression, where a bare "|" is alternation rather than a literal bar, so it needs quoting
     * there. String.indexOf and String.contains treat it literally.
     */
    public static final String UNITY_SPLITTER_0 = "|";

    /**
     * Role event names in camel case. CREATE_ROLE and LEVEL_UP here hold different text from the
     * AttName fields with similar names, which are "create_role" and "leveUp".
     */
    public static final class RoleInfoType {
        public static final String CREATE_ROLE = "createRole";
        public static final String ENTER_GAME = "enterGame";
        public static final String LEVEL_UP = "levelUp";
        /**
         * The value is "showExit", which is not the field name in lower case, so any comparison
         * must use this constant or that exact text.
         */
        public static final String EXIT_GAME = "showExit";
    }

    /**
     * Lowercase values; String.equals is case-sensitive, so "ABPAY" would not equal ABPAY.
     */
    public static final class PayType {
        public static final String ABPAY = "abpay";
        public static final String WNPAY = "wnpay";
    }

    /**
     * Each value here is the field name in lower case, for example START_UP is "start_up", so a
     * new entry can follow the same pattern.
     */
    public static final class KeyEventLog {
        public static final String HEADCODE_FINISH = "headcode_finish";
        public static final String START_UP = "start_up";
        public static final String LOGIN_ACCOUNT_FINISH = "login_account_finish";
        public static final String LOGIN_ROLE_FINISH = "login_role_finish";
        public static final String PATCH_VERSION_FINISH = "patch_version_finish";
        public static final String PATCH_FINISH = "patch_finish";
        public static final String LUA_BIND_FINISH = "lua_bind_finish";
    }

    /**
     * Attribute key names. Many fields are their value in upper case, but several are not:
     * IS_GUEST is "is_guest_account", RESULT is "common_result" and PRODUCE_KEY is "product_key".
     * Take the value from here rather than deriving it from the field name.
     */
    public static final class AttName {

        public static final String IS_SHOW_LOG = "is_show_log";
        public static final String ACTIVE_CALL = "active_call";

        public static final String OPEN_LOG = "open_log";

        public static final String OPEN_PAY = "open_pay";

        public static final String OPEN_ID = "open_id";

        public static final String OPEN_TOKEN = "open_token";

        /** 收益因子固定值 */
        public static final String PAY_BASE_VALUE = "pay_base_value";

        /** 收益因子浮动数 */
        public static final String PAY_BASE_RATE = "pay_base_rate";

        /** 排行 */
        public static final String RANKING = "ranking";

        /** 画面的宽 */
        public static final String SCREEN_WIDTH = "screen_width";

        /** 画面的高 */
        public static final String SCREEN_HEIGHT = "screen_height";

        /** 原价 */
        public static final String ORIGIN_PRICE = "origin_price";

        /** 现价 */
        public static final String REAL_PRICE = "real_price";

        /** 折扣 */
        public static final String DISCOUNT = "discount";

        /** 商品ID */
        public static final String ITEM_LOCAL_ID = "item_local_id";

        /** 商品名 */
        public static final String ITEM_NAME = "item_name";
        /** 商品描述 */
        public static final String ITEM_DESC = "item_desc";
        /** 支付的平台 */
        public static final String ITEM_PLATFORM = "item_platform";
        /** 服务器用的商品ID */
        public static final String ITEM_SERVER_ID = "item_server_id";

        public static final String CHANNEL_ID = "channel_id";

        public static final String OPEN_ORDER_ID = "open_order_id";

        public static final String SDK_ORDER_ID = "sdk_order_id";

        public static final String PAY_CALLBACK_INFO = "pay_callback_info";

        public static final String IS_GUEST = "is_guest_account";

        public static final String USER_TOKEN = "user_token";

        public static final String REPORT_KEY_EVENT_URL = "report_key_event_url";

        public static final String APP_NAME = "app_name";
        public static final String APP_VERSION_NAME = "app_version_name";
        public static final String VERSION = "version";

        public static final String BUNDLE_NAME = "bundle_name";
        public static final String BUNDLE_DISPLAY_NAME = "bundle_display_name";
        public static final String BUNDLE_INDENTIFLER = "bundle_indentifler";
        public static final String CP_ID = "cp_id";

        /**
         * Holds "product_key", which is a different key from PRODUCT_ID ("product_id") two fields
         * below.
         */
        public static final String PRODUCE_KEY = "product_key";

        public static final String PRODUCT_ID = "product_id";

        public static final String PRODUCT_PACKAGE_NAME = "product_package_name";

        public static final String SERVER_ID = "server_id";

        public static final String SERVER_NAME = "server_name";
        public static final String PARTY_NAME = "party_name";
        public static final String PARTY_ID = "party_id";
        public static final String PARTY_ROLE_ID = "party_role_id";
        public static final String PARTY_ROLE_NAME = "party_role_name";
        public static final String PROFESSION_NAME = "profession_name";
        public static final String PROFESSION_ID = "profession_id";

        public static final String DISABLE_HIDE_SPLASH_BY_SDK = "disable_hide_splash_by_sdk";

        public static final String USE_START_SPLASH = "use_start_splash";

        /**
         * "getip" is a separate key from IP ("ip") and PHONE_IP ("phone_ip"); a value stored under
         * one is not found under the others.
         */
        public static final String GET_IP = "getip";

        public static final String START_SPLASH_IMAGE = "start_splash_image";

        public static final String APP_ID = "app_id";
        public static final String APP_KEY = "app_key";

        public static final String REQUEST_INIT_WITH_SEVER = "request_init_with_sever";

        public static final String USER_ID = "user_id";
        public static final String USER_NAME = "user_name";
        public static final String USER_PASS_WORD = "user_pass_word";
        public static final String USER_HEAD_URL = "user_head_url";
        public static final String USER_HEAD_ID = "user_head_id";
        public static final String IS_DEBUG_MODEL = "is_debug_model";

        public static final String SDK_NAME = "sdk_name";

        public static final String ROLE_LEVEL = "role_level";

        public static final String ROLE_ID = "role_id";
        public static final String ROLE_NAME = "role_name";

        public static final String ROLE_TYPE = "role_type";

        public static final String CREATE_ROLE = "create_role";
        /**
         * LEVE_UP and ENTER_GAME hold camel-case values among snake-case keys. ENTER_GAME has the
         * same text, "enterGame", as RoleInfoType.ENTER_GAME, so a plain string comparison cannot
         * tell those two constants apart.
         */
        public static final String LEVE_UP = "leveUp";
        public static final String ENTER_GAME = "enterGame";

        public static final String CURRENCY_CODE = "currency_code";

        /**
         * The exact value is "profile_verison"; lookups must use this constant or that exact
         * spelling.
         */
        public static final String PROFILE_VERSION = "profile_verison";

        public static final String USE_BUGLY = "use_bugly";
        public static final String BUGLY_KEY = "bugly_key";
        public static final String USE_GCLOUDVOICE = "use_gcloudvoice";
        public static final String GCLOUDVOICE_KEY = "gcloudvoice_key";

        public static final String PUSHSERVICE = "pushservice";
        public static final String IS_LANDSPACE_GAME = "is_landspace_game";
        public static final String NOT_ALLOW_PUSH_NOTIFY = "not_allow_push_notify";
        public static final String SWITCHCONFIG_URL = "switchconfig_url";
        public static final String REDIRECT_URI = "redirect_uri";
        public static final String LATITUDE = "latitude";
        public static final String LONGITUDE = "longitude";
        public static final String IMAGE_FILE_NAME = "image_file_name";
        public static final String IMAGE_FILE_PATH = "image_file_path";
        public static final String IMAGE_ASPECT_RATIO_X = "image_aspect_ratio_x";
        public static final String IMAGE_ASPECT_RATIO_Y = "image_aspect_ratio_y";
        public static final String IMAGE_PICK_SOURCE = "image_pick_source";
        public static final String IMAGE_FILE_FORMAT = "image_file_format";
        public static final String IMAGE_RES_WIDTH = "image_res_width";
        public static final String IMAGE_RES_HEIGHT = "image_res_height";

        /**
         * Both values carry a "common_" prefix that the field names lack.
         */
        public static final String RESULT = "common_result";
        public static final String REASON = "common_reason";

        public static final String USER_SESSION_ID = "user_session_id";

        public static final String PUSH_TYPE = "push_type";
        public static final String PUSH_TYPE_APNS = "push_type_apns";
        public static final String PUSH_TYPE_GGP = "push_type_ggp";
        public static final String PUSH_TYPE_DATA = "push_type_data";
        public static final String PUSH_TITLE = "push_title";
        public static final String PUSH_INFO = "push_info";
        public static final String PUSH_TICKER = "push_ticker";
        public static final String PUSH_REPEAT_INTERVAL = "push_repeat_interval";
        public static final String PUSH_ID = "push_id";
        public static final String PUSH_ALERT_DATE = "push_alert_date";
        public static final String PUSH_RECEIVE_INFO = "push_receive_info";
        public static final String PUSH_RECEIVE_TYPE = "push_receive_type";
        public static final String PUSH_NEED_NOTIFY = "push_need_notify";

        public static final String DEVICE_ID = "device_id";
        public static final String IS_OPEN = "is_open";

        public static final String CRASH_PROFILE = "crash_profile";
        public static final String CRASH_PORT = "crash_port";
        public static final String CRASH_URL = "crash_url";

        public static final String ZONE_ID = "zone_id";

        public static final String SDK_CP_ID = "sdk_cp_id";

        public static final String PAY_TYPE = "pay_type";
        public static final String PAYMENT_PROFILE = "payment_profile";
        public static final String PAY_CALL_BACK_URL = "pay_call_back_url";

        public static final String SUPPORT_PERSON_CENTER = "support_person_center";
        public static final String PHONE_PRODUCTOR = "phone_productor";
        /**
         * NATIVE_DEVICE_ID, UNITY_DEVICE_ID and DEVICE_ID above are three distinct keys.
         */
        public static final String NATIVE_DEVICE_ID = "native_device_id";
        public static final String UNITY_DEVICE_ID = "unity_device_id";
        public static final String MAC_ADDRESS = "mac_address";
        public static final String ANDROID_ID = "android_id";
        public static final String ANDROID_GID = "android_gid";
        public static final String IMEI = "imei";
        public static final String IMSI = "imsi";
        public static final String RANDOM_STR = "random_str";
        public static final String COLLECT_MODEL_REGULAR = "collect_model_regular";  //采集模块
        public static final String COLLECT_MODEL = "collect_model";
        public static final String COLLECT_SDK = "collect_sdk";                    //采集sdk
        public static final String COLLECT_SDK_REGULAR = "collect_sdk_regular";
        public static final String SDK_OPEN_LIST = "sdk_open_list";
        public static final String SDK_OPEN_REGULAR = "sdk_open_regular";
        public static final String SDK_REQUEST_AND_SUPPORT = "sdk_request_and_support";
        public static final String PHONE_MODEL = "phone_model";
        public static final String PHONE_IP = "phone_ip";
        public static final String SYSTEM_VERSION = "system_version";
        public static final String CURRENT_TIMEZONE = "current_timezone";
        public static final String CURRENT_LANGUAGE = "current_language";                    //语言版本
        public static final String GLES_VERSION = "gles_version";
        public static final String NETWORK_TYPE = "network_type";
        public static final String IP = "ip";
        public static final String SIM_OPERATOR_NAME = "sim_operator_name";                //当前注册的运营商名称
        public static final String SIM_OPERATOR_ID = "sim_operator_id";
        public static final String SIM_SERIAL_NUMBER = "sim_serial_number";
        public static final String CPU_TYPE = "cpu_type";
        public static final String CURRENT_TIME = "current_time";
        public static final String MEMORY_TOTAL_MB = "memory_total_mb";
        public static final String APP_CURRENT_USED_CPU = "app_current_used_cpu";                 //游戏CPU占用率
        public static final String APP_CURRENT_USED_MEMORY = "app_current_used_memory";                       //游戏内存占用率
        public static final String CURRENT_VOLUME = "current_volume";

        public static final String USER_STATIC_KEY = "user_static_key";
        public static final String USER_STATIC_TIMER = "user_static_timer";

        public static final String USER_STATIC_CURRENT = "user_static_current";

        public static final String PLATFORM = "platform";

        public static final String OTHER = "other";

        public static final String EVENT_ID = "event_id";

        public static final String ROLE_CREATE_TIME = "role_create_time";

        public static final String ROLE_GENDER = "role_gender";

        public static final String CLOSE_RECHARGE_MSG = "close_recharge_msg";

        public static final String EXTRA = "extra";

        public static final String OPENKEY = "openkey";

        public static final String PF = "pf";

        public static final String PFKEY = "pfkey";

        public static final String SECRET_KEY = "secret_key";

        public static final String SHARE_ID = "share_id";

        public static final String SHARE_TYPE = "share_type";

        public static final String SHARE_TARGET_URL = "share_target_url";

        public static final String SHARE_INFO_TITLE = "share_info_title";

        public static final String SHARE_INFO_CONTENT = "share_info_content";

        public static final String SHARE_IMG_URL = "share_img_url";

        public static final String SHARE_IMG_LOCAL_URL = "share_img_local_url";

        public static final String SHARE_VIDEO_URL = "share_video_url";

        public static final String SHARE_SENDER_ID = "share_sender_id";

        public static final String SHARE_SENDER_NAME = "share_sender_name";

        public static final String SHARE_RECEIVER_ID = "share_receiver_id";

        public static final String SHARE_RECEIVER_NAME = "share_receiver_name";

        public static final String ROLE_LEVELUP_TIME = "role_levelup_time";

        public static final String OPENSERVER_RESPONSE_OPENID_JSON = "openserver_response_openid_json";

        /**
         * "openid" and OPEN_ID's "open_id" are different keys, so data stored under one is not
         * returned for the other.
         */
        public static final String OPENID = "openid";

        public static final String VIP_LEVEL = "vip_level";

        public static final String POWER = "power";

        public static final String SAVED_BALANCE = "saved_balance";

        public static final String BALANCE_ID = "balance_id";

        public static final String BALANCE_NAME = "balance_name";

        public static final String SUPPORT_SHARE = "support_share"; // 是否支持分享

        public static final String PAY_MODE = "pay_mode";

        public static final String TIME_STAMP = "time_stamp";

        public static final String PAY_SIGN = "pay_sign";

        public static final String PAY_SIGN_TYPE = "pay_sign_type";

        public static final String ITEM_COUNT = "item_count";

        public static final String PAY_TOKEN = "pay_token";

        public static final String IS_LOGOUT_AUTO_LOGIN = "is_logout_auto_login";

        public static final String IS_LONG_COMET = "is_long_comet";

        public static final String EXTRA_MSG_TYPE = "extra_msg_type";

        public static final String EXTRA_FUNCTION_KEY = "extra_function_key";

        public static final String EXTRA_FUNCTION_VALUE = "extra_function_value";

        public static final String EXTRA_FUNCTION_VALUE_2 = "extra_function_value_2";

        public static final String FRIEND_LIST = "friend_list";

        public static final String ITEM_INFO = "item_info";

        public static final String WHITE_ID = "white_id";

        public static final String PAY_RESULT_CODE = "pay_result_code";

        public static final String PAY_RESULT_REASON = "pay_result_reason";

        public static final String PAY_RESULT_DATA = "pay_result_data";

        public static final String PAY_RESULT_SIGNATURE = "pay_result_signature";

        public static final String PAY_RESULT = "pay_result";

        public static final String BILL_NUMBER = "bill_number";

        public static final String IS_SUPPORT_ROATED = "is_support_roated";

        public static final String IS_OPEN_RECHARGE = "is_open_recharge";

        public static final String LOGIN_ERROR_CODE = "login_error_code";

        public static final String PASSIVE_NOTIFY = "passive_notify";

        public static final String ROOT_AHTH = "root_ahth";

        public static final String CATCH_TAG = "catch_tag";

        public static final String CITY_NAME = "city_name";

        /** 是否支持手Q登录 */
        public static final String SDK_NAME_QQ = "sdk_name_qq";

        /** 是否支持微信登录 */
        public static final String SDK_NAME_WX = "sdk_name_wx";

        public static final String PAY_KEYSTORE = "pay_keystore";

        public static final String PAY_PASSWORD = "pay_password";

        /** tencent是手Q还是微信 */
        public static final String TECENT_TYPE = "tencent_type";
    }


    /**
     * Friend entry keys. INTIMACY's value has a "friend_" prefix that its field name lacks.
     */
    public static final class FriendAtt {
        public static final String NEXUS_ID = "nexus_id";
        public static final String NEXUS_NAME = "nexus_name";
        public static final String INTIMACY = "friend_intimacy";
    }

    /**
     * Top-level value "_error", with a leading underscore.
     */
    public static final String DO_ANY_FUNCTION_ERROR = "_error";

}
