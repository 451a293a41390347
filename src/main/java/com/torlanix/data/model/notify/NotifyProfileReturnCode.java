/*
 * Nests a Data holder whose public list holds AppPushProfileDataEntity objects.
 */
package com.torlanix.data.model.notify;

import java.util.List;

public class NotifyProfileReturnCode {
    public Data Data;

    public static class Data {
        public List<AppPushProfileDataEntity> APPPushProfileList;
    }
}
