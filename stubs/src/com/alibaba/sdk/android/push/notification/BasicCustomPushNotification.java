// Stand-in for the Ali push notification style (the app only creates one).
package com.alibaba.sdk.android.push.notification;

public class BasicCustomPushNotification {
}
