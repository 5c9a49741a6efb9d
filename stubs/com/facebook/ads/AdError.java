// Stand-in for the Facebook Audience Network SDK (an ad service, not served by any registry): a load error; the stand-in's loads do not fail.
package com.facebook.ads;

public class AdError {
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
