/* Stand-in for the cloud-storage SDK (the maker's SDK may not be fetched): a small local object store, one folder per bucket. */
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    public final String region;
    public final boolean https;
    public final boolean debuggable;

    private CosXmlServiceConfig(Builder builder) {
        region = builder.region;
        https = builder.https;
        debuggable = builder.debuggable;
    }

    public static class Builder {
        private String region;
        private boolean https;
        private boolean debuggable;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder isHttps(boolean https) {
            this.https = https;
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
