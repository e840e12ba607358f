/*
 * Declares the getters an implementing class answers. They are a run of int codes and string texts
 * named by letter, a lookup of a code by index, the package and app names, the version code and
 * flag, and a server address. After these come further extra codes and texts and one boolean flag.
 */
package com.solrelix.boost.appinfo;

/**
 * The build's codes and texts, as AppInfo gives them.
 */
public interface AppInfoSource {

    int getCodeA();

    int getCodeB();

    int getCodeC();

    int getCodeD();

    int getCodeE();

    int getCodeF();

    int getCodeG();

    int getCodeH();

    int getCodeI();

    int getCodeJ();

    int getCodeK();

    int getCodeL();

    int getCodeM();

    int getCodeN();

    int getCodeO();

    int getCodeP();

    int getCodeQ();

    int getCodeR();

    int getCodeS();

    int getCodeT();

    int getCodeU();

    String getTextV();

    String getTextW();

    String getTextX();

    String getTextY();

    String getTextZ();

    /**
     * Which index values are valid is left to the implementing class.
     */
    int getCodeByIndex(int index);

    String getPackageName();

    String getExtraTextAa();

    String getExtraTextAb();

    String getAppName();

    String getExtraTextC();

    String getExtraTextD();

    int getVersionCode();

    int getExtraCodeF();

    int getExtraCodeG();

    int getExtraCodeH();

    int getExtraCodeI();

    int getExtraCodeJ();

    int getExtraCodeK();

    int getExtraCodeL();

    int getExtraCodeM();

    String getServerUrl();

    int getVersionFlag();

    String getExtraTextP();

    String getExtraTextQ();

    boolean isExtraEnabled();

    int getExtraCodeS();

    int getExtraCodeT();

    int getExtraCodeU();

    int getExtraCodeV();

    int getExtraCodeW();

    int getExtraCodeX();

    int getExtraCodeY();

    int getExtraCodeZ();
}
