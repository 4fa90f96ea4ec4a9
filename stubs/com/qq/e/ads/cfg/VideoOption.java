// Stand-in for the Tencent GDT ad SDK (not served by any registry): no ad is fetched.
package com.qq.e.ads.cfg;

public class VideoOption {
    public static class Builder {
        public VideoOption build() { return new VideoOption(); }
    }
}
