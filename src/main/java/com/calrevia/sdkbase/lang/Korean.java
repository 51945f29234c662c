/*
 * Korean strings, package-private and returned by LanguageManager when the configured language is
 * "ko".
 */
package com.calrevia.sdkbase.lang;

class Korean implements CalreviaLang {
    @Override
    public String getCurLang() {
        // Matching "ko" lets LanguageManager reuse this instance until the configured language
        // changes.
        return LangCode.KOREAN.value();
    }
    @Override
    public String networkError(){
        return "네트워크 이상";
    }

    @Override
    public String sdkLoginFailed() {
        return "인증 실패";
    }

    @Override
    public String sdkLoginCancel() {
        return "그 랜 트 취소";
    }

    @Override
    public String loginFirst() {
        return "우선 로그 인 하 세 요";
    }

    @Override
    public String loginSuccess() {
        // Format template with one %s placeholder ahead of a full-width comma.
        return "%s，돌아 온 것 을 환영 합 니 다！";
    }

    @Override
    public String btnAgreement() {
        return "서비스 조항";
    }

    @Override
    public String btnConfirm() {
        return "확정 하 다";
    }

    @Override
    public String agreementMsg() {
        return "이 게임 은 무료 게임 입 니 다. 하지만 응용 프로그램 을 통 해 게임 진행 을 가속 화 할 수 있 습 니 다. (이 기능 을 사용 하지 않 으 려 면 Google 플레이 스토어 의 설정 에 비밀 번 호 를 설정 하 십시오).클릭 하여 저희 의 조항 과 프라이버시 보호 정책 을 받 아들 일 수 있 는 지 확인 하 십시오.";
    }

    @Override
    public String agreementTitle() {
        return "중요 한 일깨우다";
    }
}
