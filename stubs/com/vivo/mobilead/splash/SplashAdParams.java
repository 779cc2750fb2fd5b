/* Stand-in for the vivo ad SDK (an ad service that is not rebuilt here): only the members this project calls. */
package com.vivo.mobilead.splash;

public class SplashAdParams {
    private final String posId;
    private int fetchTimeout;
    private String appTitle;
    private String appDesc;
    private int splashOrientation;

    SplashAdParams(String posId) {
        this.posId = posId;
    }

    public String getPosId() {
        return posId;
    }

    public int getFetchTimeout() {
        return fetchTimeout;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public int getSplashOrientation() {
        return splashOrientation;
    }

    public static class Builder {
        private final SplashAdParams params;

        public Builder(String posId) {
            params = new SplashAdParams(posId);
        }

        public void setFetchTimeout(int fetchTimeout) {
            params.fetchTimeout = fetchTimeout;
        }

        public void setAppTitle(String appTitle) {
            params.appTitle = appTitle;
        }

        public void setAppDesc(String appDesc) {
            params.appDesc = appDesc;
        }

        public void setSplashOrientation(int splashOrientation) {
            params.splashOrientation = splashOrientation;
        }

        public SplashAdParams build() {
            return params;
        }
    }
}
