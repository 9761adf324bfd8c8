// Stand-in for the Five ad network's SDK, which no registry here serves: only what the project calls.
package com.five_corp.ad;

import java.util.EnumSet;

public class FiveAdConfig {

    public final String appId;
    public EnumSet<FiveAdFormat> formats;
    public boolean isTest;

    public FiveAdConfig(String appId) {
        this.appId = appId;
    }
}
