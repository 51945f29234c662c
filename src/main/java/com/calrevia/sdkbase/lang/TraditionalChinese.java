/*
 * Traditional Chinese strings, package-private and returned by LanguageManager when the configured
 * language is "zh-tw".
 */
package com.calrevia.sdkbase.lang;

class TraditionalChinese implements CalreviaLang {
    @Override
    public String getCurLang() {
        // Checked first in LanguageManager's chain; returning "zh-tw" keeps the cached instance
        // from being rebuilt while the configured code stays the same.
        return LangCode.TRADITIONAL_CHINESE.value();
    }
    @Override
    public String networkError(){
        return "網路異常";
    }

    @Override
    public String sdkLoginFailed() {
        return "授權失敗";
    }

    @Override
    public String sdkLoginCancel() {
        return "授權取消";
    }

    @Override
    public String loginFirst() {
        return "請先登錄";
    }

    @Override
    public String loginSuccess() {
        // Format template with one %s placeholder.
        return "%s，歡迎回來！";
    }

    @Override
    public String btnAgreement() {
        return "服務條款";
    }

    @Override
    public String btnConfirm() {
        return "確定";
    }

    @Override
    public String agreementMsg() {
        return "本遊戲是壹款免費遊戲，但是您可以通過應用內購買加速遊戲進度（要禁用此功能，請在Google Play Store的應用設置中設置密碼保護）。點擊確定可以接受我們的條款與隱私保護政策。";
    }

    @Override
    public String agreementTitle() {
        return "重要提醒";
    }
}
