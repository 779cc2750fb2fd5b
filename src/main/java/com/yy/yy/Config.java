package com.yy.yy;

/**
 * The app's settings.
 */
public class Config {
    /** The app's title and description, shown with the splash ad. */
    public static final String SPLASH_AD_TITLE = "YY游戏";
    /**
     * SplashActivityTest expects the splash ad parameters to carry this text and the title
     * unchanged.
     */
    public static final String SPLASH_AD_DESC = "欢迎来到YY游戏";
}
