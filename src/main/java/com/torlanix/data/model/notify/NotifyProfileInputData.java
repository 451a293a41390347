/*
 * Wraps one public, possibly null list of AppPushProfileDataEntity objects.
 */
package com.torlanix.data.model.notify;

import java.util.List;

public class NotifyProfileInputData {
    public List<AppPushProfileDataEntity> appPushProfileDataEntites;
}
