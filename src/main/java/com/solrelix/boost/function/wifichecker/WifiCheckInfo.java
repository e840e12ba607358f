package com.solrelix.boost.function.wifichecker;

/**
 * One state of the Wi-Fi check: its status and the texts of the connection and detection rows.
 */
public class WifiCheckInfo {

    public enum Status {
        Checking, FinishSafe, FinishWarning
    }

    private final Status mStatus;
    private final String mConnectText;
    private final String mDetectText;

    public WifiCheckInfo(Status status, String connectText, String detectText) {
        mStatus = status;
        mConnectText = connectText;
        mDetectText = detectText;
    }

    public Status getStatus() {
        return mStatus;
    }

    public String getConnectText() {
        return mConnectText;
    }

    public String getDetectText() {
        return mDetectText;
    }
}
