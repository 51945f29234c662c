package com.calrevia.sdkbase.lang;

/**
 * Contract for one language's UI strings; each implementation reports its LangCode value from
 * getCurLang, which LanguageManager compares with the configured code.
 */
public interface CalreviaLang {
    enum LangCode {
        CHINESE("zh-cn"),
        TRADITIONAL_CHINESE("zh-tw"),
        ENGLISH("en"),
        KOREAN("ko"),
        JAPANESE("ja");

        private final String value;

        LangCode(String value) {
            this.value = value;
        }

        public String value() {
            return this.value;
        }
    }

    String getCurLang();

    String loginFirst();
    /**
     * Implementations return a format template with one %s placeholder.
     */
    String loginSuccess();
    String networkError();
    String sdkLoginCancel();
    String sdkLoginFailed();

    String btnAgreement();
    String btnConfirm();
    String agreementTitle();
    String agreementMsg();
}
