/*
 * English strings, package-private and handed out by LanguageManager for "en" and for any code it
 * does not recognize.
 */
package com.calrevia.sdkbase.lang;

/**
 * 语言默认层默认为英文
 */
class English implements CalreviaLang {
    @Override
    public String getCurLang() {
        // For an unrecognized code such as "fr", this "en" never equals the configured value, so
        // LanguageManager creates a new English object on each getInstance call.
        return LangCode.ENGLISH.value();
    }
    @Override
    public String networkError(){
        return "Failed to connect to network.";
    }

    @Override
    public String sdkLoginFailed() {
        return "Authorization Failed";
    }

    @Override
    public String sdkLoginCancel() {
        return "Authorization Cancelled";
    }

    @Override
    public String loginFirst() {
        return "Please login first.";
    }

    @Override
    public String loginSuccess() {
        // Format template with one %s placeholder and no space after the comma.
        return "%s,Welcome!";
    }

    @Override
    public String btnAgreement() {
        return "Terms of service";
    }

    @Override
    public String btnConfirm() {
        return "Confirm";
    }

    @Override
    public String agreementMsg() {
        return "This game is a free game, but you can accelerate the progress of the game by purchasing it in-app. (To disable this function, please set password protection in the application settings of Google Play Store.) Click to confirm that our terms and privacy policies are acceptable.";
    }

    @Override
    public String agreementTitle() {
        return "Important reminder";
    }
}
