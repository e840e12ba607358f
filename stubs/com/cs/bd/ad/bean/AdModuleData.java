// Stand-in part of the commerce ad SDK (com.cs.bd.ad): one ad module's source as the SDK's server
// configures it: the source ("tt" or "gdt"), its code (position) id, the TT style and the GDT app id.
package com.cs.bd.ad.bean;

public class AdModuleData {

    private final int moduleId;
    private final String source;
    private final String codeId;
    private final int style;
    private final String appId;

    public AdModuleData(int moduleId, String source, String codeId, int style, String appId) {
        this.moduleId = moduleId;
        this.source = source;
        this.codeId = codeId;
        this.style = style;
        this.appId = appId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public String getSource() {
        return source;
    }

    public String getCodeId() {
        return codeId;
    }

    public int getStyle() {
        return style;
    }

    public String getAppId() {
        return appId;
    }
}
