package com.update.check;

/** The store's update-check service as the app sees it: -1, no newer version. */
public class UpdateCheckStandIn extends UpdateCheckService.Stub {
    @Override
    public long getVersionCode(String packageName) {
        return -1;
    }
}
