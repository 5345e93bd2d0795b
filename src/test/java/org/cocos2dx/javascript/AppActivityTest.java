package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import java.lang.reflect.Field;

import org.cocos2dx.javascript.SDK.WXSDK.WXSDK;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    // WeChat's stand-in: the package com.tencent.mm, signed as the SDK expects.
    @Before
    public void installWeChat() throws Exception
    {
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[] { new Signature((String) signature.get(null)) };
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    private ActivityController<AppActivity> start()
    {
        return Robolectric.buildActivity(AppActivity.class).setup();
    }

    private long registers()
    {
        return shadowOf(app).getBroadcastIntents().stream().filter(sent -> ("weixin://registerapp?appid=" + WXSDK.APP_ID)
                .equals(sent.getStringExtra("_mmessage_content"))).count();
    }

    @Test
    public void startRegistersWithWeChat()
    {
        start();
        assertEquals(1, registers());
    }
}
