package com.belnoro.roo.cbt.aos.resources;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int icon_512 = 2131034143;
    }

    public static final class id {
        private id() {}

        public static final int videoView = 2131099765;
    }

    public static final class layout {
        private layout() {}

        public static final int movie_activity = 2131230731;
    }

    public static final class raw {
        private raw() {}

        public static final int launch = 2131361792;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131427328;
        public static final int com_crashlytics_android_build_id = 2131427329;
        public static final int com_crashlytics_useFirebaseAppId = 2131427330;
        public static final int default_notification_channel_id = 2131427372;
        public static final int default_notification_channel_name = 2131427373;
        public static final int default_web_client_id = 2131427374;
        public static final int firebase_database_url = 2131427378;
        public static final int gcm_defaultSenderId = 2131427380;
        public static final int google_api_key = 2131427381;
        public static final int google_app_id = 2131427382;
        public static final int google_crash_reporting_api_key = 2131427384;
        public static final int google_storage_bucket = 2131427385;
        public static final int google_web_client_id = 2131427386;
        public static final int project_id = 2131427387;
    }

    public static final class xml {
        private xml() {}

        public static final int network_security_config = 2131623936;
    }
}
