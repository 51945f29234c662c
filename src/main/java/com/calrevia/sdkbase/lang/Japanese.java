/*
 * Japanese strings, package-private and returned by LanguageManager when the configured language
 * is "ja".
 */
package com.calrevia.sdkbase.lang;

class Japanese implements CalreviaLang {
    @Override
    public String getCurLang() {
        // Matching the configured "ja" lets LanguageManager keep this instance instead of building
        // a new one.
        return LangCode.JAPANESE.value();
    }
    @Override
    public String networkError(){
        return "ネットワーク異常";
    }

    @Override
    public String sdkLoginFailed() {
        return "認証に失敗しました";
    }

    @Override
    public String sdkLoginCancel() {
        return "ライセンスのキャンセル";
    }

    @Override
    public String loginFirst() {
        return "まず登録してください";
    }

    @Override
    public String loginSuccess() {
        // Format template with one %s placeholder, followed by a full-width comma.
        return "%s，お帰りなさい！";
    }

    @Override
    public String btnAgreement() {
        return "サービス条項";
    }

    @Override
    public String btnConfirm() {
        return "を選択します";
    }

    @Override
    public String agreementMsg() {
        return "このゲームは無料ゲームですが、アプリケーション内で加速度ゲームを購入することができます。（この機能を無効にするには、Google Play Storeのアプリケーション設定にパスワード保護を設定してください。）私達の条項とプライバシー保護政策を受け入れることができることをクリックして確定します。";
    }

    @Override
    public String agreementTitle() {
        return "重要な注意";
    }
}
