package com.cs.bd.buychannel;

import java.util.List;

/**
 * Stand-in for the buy-channel SDK's start settings (shrunk name e), built through e.a.
 */
public class e {

    final String sourceId;
    final int channelId;

    private e(a builder) {
        sourceId = builder.sourceId;
        channelId = builder.channelId;
    }

    /**
     * Listener handed in with the settings.
     */
    public interface b {
    }

    public static class a {
        private final String sourceId;
        private final int channelId;

        public a(String sourceId, int channelId, String facebookKey, b listener, boolean flag,
                 String productKey, String accessKey) {
            this.sourceId = sourceId;
            this.channelId = channelId;
        }

        public a a(List<String> extras) {
            return this;
        }

        public e a() {
            return new e(this);
        }
    }
}
