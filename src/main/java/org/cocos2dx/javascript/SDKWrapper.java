/*
 * Keeps one process-wide wrapper that builds the service list when the activity is created and
 * tells each service to end when the activity is destroyed.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.javascript.SDK.WXSDK.WXSDK;
import org.cocos2dx.javascript.service.SDKClass;

public class SDKWrapper
{
    private static SDKWrapper mInstance = new SDKWrapper();

    private SDKClass[] sdkClasses = {};

    public static SDKWrapper getInstance()
    {
        return mInstance;
    }

    public void init(AppActivity ctx)
    {
        // The list is rebuilt on each init, so every new activity gets fresh service instances;
        // before the first init it is empty, so onDestroy does nothing.
        sdkClasses = new SDKClass[] { new WXSDK() };
        for (SDKClass sdk : sdkClasses)
        {
            sdk.init(ctx);
        }
    }

    public void onDestroy()
    {
        // Emptied first, so a service that calls back in here ends nothing twice.
        SDKClass[] ended = sdkClasses;
        sdkClasses = new SDKClass[0];
        for (SDKClass sdk : ended)
        {
            sdk.onDestroy();
        }
    }
}
