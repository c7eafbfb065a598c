package com.lorlenix.sdk.fusion.channel;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import java.util.Map;

/**
 * 基础通道提供者抽象类，提供默认实现
 * <p>
 * 为 {@link IChannelProvider} 提供了默认的空实现，
 * 子类可以根据需要选择性地重写特定方法。
 * </p>
 *
 * <h3>使用方式：</h3>
 * <pre>{@code
 * public class MyChannelProvider extends BaseChannelProvider {
 *     @Override
 *     public void fusionShare(Activity activity, ...) {
 *         // 只实现需要的方法
 *     }
 * }
 * }</pre>
 *
 * @see IChannelProvider
 */
public abstract class BaseChannelProvider implements IChannelProvider {

    /**
     * Every lifecycle method except fusionShare gets an empty default here, so each subclass must
     * still implement fusionShare itself.
     */
    @Override
    public void fusionAppInit(Context context) {
        // 默认空实现
    }

    /**
     * The params map goes to the provider unchanged, and this default ignores it.
     */
    @Override
    public void fusionInit(Activity activity, Map<Object, Object> params) {
        // 默认空实现
    }

    @Override
    public void fusionShowAds(Activity activity, WebView mWebView, String adsType, String adsId, String extend) {
        // 默认空实现
    }

    @Override
    public void fusionOnDestroy(Activity activity) {
        // 默认空实现
    }
}
