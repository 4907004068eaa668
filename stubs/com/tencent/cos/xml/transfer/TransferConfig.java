/* Stand-in for the cloud-storage SDK (the maker's SDK may not be fetched): a small local object store, one folder per bucket. */
package com.tencent.cos.xml.transfer;

/** Nothing is copied between buckets here, so only the upload sizes are kept. */
public class TransferConfig {
    final long divisionForUpload;
    final long sliceSizeForUpload;

    private TransferConfig(Builder builder) {
        divisionForUpload = builder.divisionForUpload;
        sliceSizeForUpload = builder.sliceSizeForUpload;
    }

    public static class Builder {
        private long divisionForUpload;
        private long sliceSizeForUpload;

        public Builder setDividsionForCopy(long size) {
            return this;
        }

        public Builder setSliceSizeForCopy(long size) {
            return this;
        }

        public Builder setDivisionForUpload(long size) {
            divisionForUpload = size;
            return this;
        }

        public Builder setSliceSizeForUpload(long size) {
            sliceSizeForUpload = size;
            return this;
        }

        public TransferConfig build() {
            return new TransferConfig(this);
        }
    }
}
