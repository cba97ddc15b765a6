// Stand-in for the Xiaomi push SDK's PushMessageReceiver (vendor push service, not served): turns the SDK's
// broadcast into the receiver's callbacks.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String command = intent.getStringExtra("command");
        // Intents without a command extra are dropped, so this stub never calls the three message
        // callbacks, unlike the SDK.
        if (command != null) {
            String[] arguments = intent.getStringArrayExtra("arguments");
            MiPushCommandMessage message = new MiPushCommandMessage(command,
                arguments == null ? null : Arrays.asList(arguments), intent.getLongExtra("resultCode", -1L));
            onCommandResult(context, message);
            if (MiPushClient.COMMAND_REGISTER.equals(command)) onReceiveRegisterResult(context, message);
        }
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }
}
