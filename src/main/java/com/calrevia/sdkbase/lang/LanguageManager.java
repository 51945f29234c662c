/*
 * Picks and caches the CalreviaLang that matches the language code in CalreviaConf, and builds a
 * new one whenever the configured code changes.
 */
package com.calrevia.sdkbase.lang;

import com.calrevia.sdkbase.CalreviaConf;

public final class LanguageManager {
    private static CalreviaLang instance;

    /**
     * Utility Class
     */
    private LanguageManager(){
        // Any call throws, even one made through reflection, so no instance can be created.
        throw new IllegalStateException("Utility class");
    }

    public static CalreviaLang getInstance() {
        String language = CalreviaConf.getInstance().getLang();
        // The comparison is exact and case-sensitive: a config of "ko" and then "ja" swaps Korean
        // for Japanese, while "EN" or "fr" falls through to English.
        if(instance == null || !instance.getCurLang().equals(language)){
            if(language.equals(CalreviaLang.LangCode.TRADITIONAL_CHINESE.value())){
                instance = new TraditionalChinese();
            } else if(language.equals(CalreviaLang.LangCode.CHINESE.value())){
                instance = new Chinese();
            } else if(language.equals(CalreviaLang.LangCode.KOREAN.value())){
                instance = new Korean();
            } else if(language.equals(CalreviaLang.LangCode.JAPANESE.value())){
                instance = new Japanese();
            }else {
                instance = new English();
            }
        }
        return instance;
    }
}
