/*
 * Connects the game activity to the WeChat open SDK. init stores this object as the static
 * instance, then regToWx creates the IWXAPI with APP_ID, registers the app, and adds a broadcast
 * receiver that registers it again whenever WeChat sends its refresh action. The static
 * isWXAppInstalled and wxLogin reach the API through getInstance, so they depend on init having
 * run first. onDestroy unregisters the receiver that regToWx saved.
 */
package org.cocos2dx.javascript.SDK.WXSDK;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.javascript.service.SDKClass;

public class WXSDK extends SDKClass
{
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Bmp转化为byte
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle)
    {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 100 here.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling only after compress matters because compress still reads the pixels; callers
        // passing true must not use bmp afterwards.
        if (needRecycle)
        {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try
        {
            output.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }

    private String buildTransaction(final String type)
    {
        // Appends the current time in milliseconds, so "img" becomes "img" followed by that time;
        // a null type yields the digits alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private IWXAPI api;

    private AppActivity ctx;

    private BroadcastReceiver receiver;

    /**
     * Stays null until init runs.
     */
    private static WXSDK mInstace = null;

    public static WXSDK getInstance()
    {
        return mInstace;
    }

    // 是否安装微信
    public static boolean isWXAppInstalled()
    {
        System.out.println("微信sdk输入日志信息:是否安装微信");
        // getInstance returns null before init, so this call would throw.
        if (!WXSDK.getInstance().getIWXAPI().isWXAppInstalled())
        {
            System.out.println("微信sdk输入日志信息:没有安装微信");
            return false;
        }
        System.out.println("微信sdk输入日志信息:安装微信");
        return true;
    }

    private void regToWx(AppActivity ctx)
    {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(ctx, APP_ID, true);
        // 将应用的appId注册到微信
        api.registerApp(APP_ID);
        this.ctx = ctx;
        //建议动态监听微信启动广播进行注册到微信
        ctx.registerReceiver(receiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                //将该app注册到微信
                api.registerApp(APP_ID);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    // 微信登录
    public static void wxLogin()
    {
        System.out.println("微信sdk输入日志信息:调起登录");
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "longli_wx_login";
        WXSDK.getInstance().getIWXAPI().sendReq(req);
    }

    public IWXAPI getIWXAPI()
    {
        System.out.println("微信 获取微信sdk API");
        return this.api;
    }

    @Override
    public void init(AppActivity ctx)
    {
        super.init(ctx);
        System.out.println("微信sdk输入日志信息:");
        mInstace = this;
        regToWx(ctx);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Needs regToWx to have set ctx and receiver during init.
        ctx.unregisterReceiver(receiver);
        SDKWrapper.getInstance().onDestroy();
        System.out.println("微信sdk输入日志信息，退出游戏");
    }

}
