/* Stand-in for the cloud-storage SDK (the maker's SDK may not be fetched): a small local object store, one folder per bucket. */
package com.tencent.cos.xml;

/** The local store has no region, scheme or debug log, so the builder only takes the calls. */
public class CosXmlServiceConfig {
    public static class Builder {
        public Builder setRegion(String region) {
            return this;
        }

        public Builder isHttps(boolean https) {
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig();
        }
    }
}
