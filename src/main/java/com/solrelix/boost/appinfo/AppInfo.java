/*
 * Serves one shared, eagerly built instance that answers every AppInfoSource query with a fixed
 * value. No getter reads state or input; getCodeByIndex ignores its argument. The three named SDK
 * key getters forward to the interface text getters, so both read the same source.
 */
package com.solrelix.boost.appinfo;

public class AppInfo implements AppInfoSource {
    /**
     * Created when the class initialises, so getInstance never returns null and needs no locking.
     */
    private static final AppInfo sInstance = new AppInfo();

    public static AppInfo getInstance() {
        return sInstance;
    }

    // The SDK keys are the build's first texts.
    public String getUmengAppKey() {
        // Forwards to getTextV, and the next two getters forward to getTextW and getTextX, so
        // changing those return values changes these keys too.
        return getTextV();
    }

    public String getUmengPushSecret() {
        return getTextW();
    }

    public String getTtAppId() {
        return getTextX();
    }

    @Override
    public int getCodeA() {
        return 8514;
    }

    @Override
    public int getCodeB() {
        return 8525;
    }

    @Override
    public int getCodeC() {
        return 8516;
    }

    @Override
    public int getCodeD() {
        return 0;
    }

    @Override
    public int getCodeE() {
        return 8515;
    }

    @Override
    public int getCodeF() {
        return 0;
    }

    @Override
    public int getCodeG() {
        return 0;
    }

    @Override
    public int getCodeH() {
        return 0;
    }

    @Override
    public int getCodeI() {
        return 8507;
    }

    @Override
    public int getCodeJ() {
        return 8506;
    }

    @Override
    public int getCodeK() {
        return 8708;
    }

    @Override
    public int getCodeL() {
        return 8709;
    }

    @Override
    public int getCodeM() {
        return 8725;
    }

    @Override
    public int getCodeN() {
        return 8747;
    }

    @Override
    public int getCodeO() {
        return 8727;
    }

    @Override
    public int getCodeP() {
        return 8726;
    }

    @Override
    public int getCodeQ() {
        return 8728;
    }

    @Override
    public int getCodeR() {
        return 8715;
    }

    @Override
    public int getCodeS() {
        return 8716;
    }

    @Override
    public int getCodeT() {
        return 8714;
    }

    @Override
    public int getCodeU() {
        return 8855;
    }

    @Override
    public String getTextV() {
        return "";
    }

    @Override
    public String getTextW() {
        return "";
    }

    @Override
    public String getTextX() {
        return "";
    }

    @Override
    public String getTextY() {
        // This is the four-character text "null", not a null reference, so null checks pass and
        // string comparisons see a non-empty value.
        return "null";
    }

    @Override
    public String getTextZ() {
        return "";
    }

    @Override
    public int getCodeByIndex(int index) {
        // The index is ignored: every index, including negative or very large ones, yields 0.
        return 0;
    }

    @Override
    public String getPackageName() {
        return "com.sdspeed.cleaner";
    }

    @Override
    public String getExtraTextAa() {
        return "";
    }

    @Override
    public String getExtraTextAb() {
        return "";
    }

    @Override
    public String getAppName() {
        return "SD Speed";
    }

    @Override
    public String getExtraTextC() {
        return "";
    }

    @Override
    public String getExtraTextD() {
        return "";
    }

    /**
     * Fixed at build time; it changes only when this class is regenerated, not from the installed
     * package's manifest.
     */
    @Override
    public int getVersionCode() {
        return 497;
    }

    @Override
    public int getExtraCodeF() {
        return 2033;
    }

    @Override
    public int getExtraCodeG() {
        return 0;
    }

    @Override
    public int getExtraCodeH() {
        return 2032;
    }

    @Override
    public int getExtraCodeI() {
        return 2034;
    }

    @Override
    public int getExtraCodeJ() {
        return 248;
    }

    @Override
    public int getExtraCodeK() {
        return 492;
    }

    @Override
    public int getExtraCodeL() {
        return 411;
    }

    @Override
    public int getExtraCodeM() {
        return 403;
    }

    @Override
    public String getServerUrl() {
        return "http://server.example";
    }

    @Override
    public int getVersionFlag() {
        return 1;
    }

    @Override
    public String getExtraTextP() {
        return "";
    }

    @Override
    public String getExtraTextQ() {
        return "";
    }

    /**
     * A constant false, so any caller branching on it always takes the disabled path.
     */
    @Override
    public boolean isExtraEnabled() {
        return false;
    }

    @Override
    public int getExtraCodeS() {
        return 8503;
    }

    @Override
    public int getExtraCodeT() {
        return 8505;
    }

    @Override
    public int getExtraCodeU() {
        return 0;
    }

    @Override
    public int getExtraCodeV() {
        return 8504;
    }

    @Override
    public int getExtraCodeW() {
        return 8523;
    }

    @Override
    public int getExtraCodeX() {
        return 8521;
    }

    @Override
    public int getExtraCodeY() {
        return 8519;
    }

    @Override
    public int getExtraCodeZ() {
        return 8517;
    }
}
