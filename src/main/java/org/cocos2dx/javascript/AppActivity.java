/*
 * Hands the activity's create and destroy events to the shared SDKWrapper, so its services start
 * and end with the activity.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

public class AppActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SDKWrapper.getInstance().init(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        SDKWrapper.getInstance().onDestroy();
    }
}
