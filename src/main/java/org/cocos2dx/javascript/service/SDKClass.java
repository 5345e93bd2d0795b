/*
 * Base service whose empty init and destroy hooks subclasses override.
 */
package org.cocos2dx.javascript.service;

import org.cocos2dx.javascript.AppActivity;

public class SDKClass
{
    public void init(AppActivity ctx)
    {
    }

    public void onDestroy()
    {
    }
}
