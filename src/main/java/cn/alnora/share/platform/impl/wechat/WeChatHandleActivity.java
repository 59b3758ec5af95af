/*
 * Receives the WeChat SDK's callback intents and routes them to the WeChat share handler
 * registered with the ShareManager. The handler parses each intent and calls back onReq or onResp
 * on this activity, since it passes itself as the event handler. Those two methods forward the
 * request or response to the same handler and then close the activity. Every entry point looks up
 * the handler again and checks its type, so the activity keeps no state of its own.
 */
package cn.alnora.share.platform.impl.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import share.annotation.PlatformGroup;
import share.boot.ShareManager;
import share.platform.Platform;

/**
 * description: 微信分享回调类的Activity
 */
public class WeChatHandleActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no manager or no WeChat handler, onCreate returns early and never calls finish.
        ShareManager shareManager = ShareManager.getInstance();
        if (shareManager == null) {
            return;
        }

        Platform platform = shareManager.getPlatform(PlatformGroup.GROUP_WECHAT);
        if (!(platform instanceof WeChatShareHandler)) {
            return;
        }

        WeChatShareHandler weChatShareHandler = (WeChatShareHandler) platform;
        // The API object is rebuilt and registered again from the stored config before the launch
        // intent is parsed. onNewIntent reuses the existing object instead.
        weChatShareHandler.reinitApi();
        try {
            // Parsing runs synchronously and may call onReq or onResp on this activity before
            // onCreate returns. Exceptions are only printed, so a bad intent leaves the activity
            // open.
            weChatShareHandler.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        ShareManager shareManager = ShareManager.getInstance();
        if (shareManager == null) {
            return;
        }

        Platform platform = shareManager.getPlatform(PlatformGroup.GROUP_WECHAT);
        if (!(platform instanceof WeChatShareHandler)) {
            return;
        }

        ((WeChatShareHandler) platform).handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        ShareManager shareManager = ShareManager.getInstance();
        if (shareManager != null) {
            Platform platform = shareManager.getPlatform(PlatformGroup.GROUP_WECHAT);
            if (platform instanceof WeChatShareHandler) {
                ((WeChatShareHandler) platform).onReq(baseReq);
            }
        }
        // Runs whether or not a handler was found, so the activity always closes after the SDK
        // delivers a request.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        ShareManager shareManager = ShareManager.getInstance();
        if (shareManager != null) {
            Platform platform = shareManager.getPlatform(PlatformGroup.GROUP_WECHAT);
            if (platform instanceof WeChatShareHandler) {
                ((WeChatShareHandler) platform).onResp(baseResp);
            }
        }
        // Runs after the response is forwarded, even when no handler consumed it.
        finish();
    }

}
