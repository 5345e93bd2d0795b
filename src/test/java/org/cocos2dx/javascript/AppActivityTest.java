/*
 * Runs the activity under Robolectric with a fake WeChat package installed, and checks WXSDK
 * through recorded broadcasts and started intents. It expects one register message per start and
 * another on a refresh broadcast, an installed check that follows the package, and WeChat's
 * authorize screen on login. It also expects PNG encoding of bitmaps and no receivers left after
 * destroy. Every test but the bitmap one calls start first, so the wrapper has run WXSDK's init.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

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

    @Before
    public void installWeChat() throws Exception
    {
        // Reads the signature string held by the SDK's own class and gives it to the fake package,
        // so the installed com.tencent.mm carries that signature.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[] { new Signature((String) signature.get(null)) };
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    private ActivityController<AppActivity> start()
    {
        // setup drives the activity through create, start and resume, so the SDK init in onCreate
        // has run when this returns.
        return Robolectric.buildActivity(AppActivity.class).setup();
    }

    private long registers()
    {
        // Counts only broadcasts whose content extra is the register URI for this APP_ID, so other
        // broadcasts the app sent are not counted.
        return shadowOf(app).getBroadcastIntents().stream().filter(sent -> ("weixin://registerapp?appid=" + WXSDK.APP_ID)
                .equals(sent.getStringExtra("_mmessage_content"))).count();
    }

    @Test
    public void startRegistersWithWeChat()
    {
        start();
        assertEquals(1, registers());
    }

    @Test
    public void refreshRegistersAgain()
    {
        start();
        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        // The broadcast is queued on the main looper, and idling delivers it before the count is
        // taken.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, registers());
    }

    @Test
    public void isWXAppInstalledFollowsWeChat()
    {
        start();
        assertTrue(WXSDK.isWXAppInstalled());
        shadowOf(app.getPackageManager()).removePackage("com.tencent.mm");
        assertFalse(WXSDK.isWXAppInstalled());
    }

    @Test
    public void wxLoginAsksWeChatToAuthorize()
    {
        start();
        WXSDK.wxLogin();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm.plugin.base.stub.WXEntryActivity", login.getComponent().getClassName());
        assertEquals("snsapi_userinfo", login.getStringExtra("_wxapi_sendauth_req_scope"));
        assertEquals("longli_wx_login", login.getStringExtra("_wxapi_sendauth_req_state"));
    }

    @Test
    public void bmpToByteArrayRecyclesOnlyWhenAsked()
    {
        Bitmap bmp = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        byte[] png = WXSDK.bmpToByteArray(bmp, false);
        // A PNG stream begins with one byte followed by the letters PNG, so bytes 1 to 3 show the
        // format.
        assertEquals("PNG", new String(png, 1, 3));
        Bitmap decoded = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(3, decoded.getWidth());
        assertEquals(2, decoded.getHeight());
        assertFalse(bmp.isRecycled());
        WXSDK.bmpToByteArray(bmp, true);
        assertTrue(bmp.isRecycled());
    }

    @Test
    public void exitEndsAndStartRegistersAgain()
    {
        start().destroy();
        // Destroy must have removed every receiver the SDK registered.
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
        start();
        // Broadcast history is kept across both activities, so one register per start gives a
        // total of 2.
        assertEquals(2, registers());
    }
}
