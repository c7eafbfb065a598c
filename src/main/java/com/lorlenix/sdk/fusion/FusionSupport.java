/*
 * Declares what a channel integration must provide: setup, login and logout, ordering and payment,
 * role and event reporting, forwarding of activity lifecycle callbacks, ads, real-name prompts and
 * capability queries. It also holds package-private channel configuration fields with defaults.
 * Most methods are abstract. The token login, refund, box logout, the two-argument pay overload
 * and the three notify hooks have default bodies that do nothing or return false, so a subclass
 * overrides only the ones its channel uses. FusionUtil is the concrete subclass. Its
 * fusionNotifyServer drives the notify hooks declared here.
 */
package com.lorlenix.sdk.fusion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.info.WyAdsInfo;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.api.info.WyRoleInfo;

import java.util.Map;

/**
 * 联运渠道接入使用
 */
public abstract class FusionSupport {
    //渠道id
    String channelNum = "0";
    //渠道id APP_ID
    String appId = "";
    //渠道id APP_KEY
    String appKey = "";
    //渠道id appSrc
    String src = "";
    /**
     * Defaults are empty strings, with "0" for the channel number. FusionUtil declares public
     * fields with the same names, which hide these, so code inside FusionUtil reads its own copies
     * and not these.
     */
    String fusionSign = "";
    boolean isShowFloat = true;
    /**
     * Public, unlike the other configuration fields, so code outside the package can read or set
     * it.
     */
    public boolean isShowBindMobileOrRealName = false;
    Activity mainActivity = null;

    String serverNotifyUrl = "";

    //初始化步骤规则
    public abstract void fusionAssemblyRuleInit( Context mContext,String channelNum, String appId, String appKey, String src,String fusionSign);

    //聚游戏初始化
    public abstract void fusionInit( Context mContext,Activity mainActivity,String channelNum, String appId, String appKey, String src,String state);
    public abstract void fusionAfterInit();

    //渠道登录
    public abstract void fusionLogin();

    /**
     * Does nothing by default. FusionUtil overrides it to send a channel token and extra JSON to
     * the SDK login.
     */
    public void xxLogin( String token ,String extendJson) {}
    // Channel refund and box logout; empty unless a channel build overrides them.
    public void fusionRefund(Activity activity) {}
    public void fusionXboxLogout() {}
    //渠道退出登录
    public abstract void fusionLogout(Activity mainActivity);
    // 退出
    public abstract boolean exitGame(Activity activity);
    public abstract void fusionExitGame(Activity mainActivity);
    //渠道下单
    public abstract void fusionCreateOrderAction(String productId, WyPayInfo payInfo);
    //渠道创建角色
    public  abstract void   fusionCreateRole(WyRoleInfo wyRoleInfo);
    //渠道进入游戏
    public  abstract void  fusionEnterGame(WyRoleInfo wyRoleInfo);
    //渠道角色信息上报
    public abstract void fusionSendRoleInfo(WyRoleInfo wyRoleInfo);
    //渠道事件上报
    public abstract void fusionLogEvent(String channelMethod,  Map<String ,Object> extend);

    // region 聚游戏生命周期
    public  abstract void  fusionOnCreate(Activity mainActivity);
    public  abstract void  fusionOnStart(Activity mainActivity);
    public  abstract void  fusionOnStop(Activity mainActivity);

    public  abstract void  fusionOnResume(Activity mainActivity);
    public  abstract void  fusionOnRestart(Activity mainActivity);

    public  abstract void  fusionOnPause(Activity mainActivity);
    public  abstract void  fusionOnNewIntent(Activity mainActivity,Intent intent);

    public  abstract void  fusionOnDestroy(Activity mainActivity);
    public  abstract void  fusionOnConfigurationChanged(Activity mainActivity,Configuration newConfig);

    public  abstract void  fusionOnWindowFocusChanged(Activity mainActivity,boolean hasFocus);
    // endregion

    //渠道支付
    public abstract void fusionPayAction(String orderId, String productId, String extendJson);

    /**
     * Returns false by default without acting. The abstract three-argument overload below is the
     * one every subclass must implement.
     */
    public boolean fusionPayAction(Activity mainActivity, WyPayInfo wyPayInfo) {
        return false;
    }

    //官包支付
    public abstract boolean fusionPayAction(Activity mainActivity, WyPayInfo wyPayInfo, Runnable cb);
    public  abstract void  fusionOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    //sdk调用游戏登录
    public abstract void callBackCp(UserInfo user);
    /**
     * Unlike the no-argument fusionLogin, this variant takes the activity and a callback and
     * returns a boolean. FusionUtil's version stores the activity and returns false.
     */
    public  abstract boolean fusionLogin(Activity mContext, Runnable cb);
    //设置OAID
    public abstract void setOaid(String respOaid);

    public abstract String  getOtherChannelId(Context mContext );
    public abstract String  getOtherClickId(Context mContext);
    public abstract void fusionOnActivityResult(Activity mainActivity,int requestCode, int resultCode, Intent data);

    /**
     * Hooks with empty defaults. FusionUtil.fusionNotifyServer posts the order id and then calls
     * fusionNotifyResultSuccess or fusionNotifyResultFail, so a subclass overrides those two to
     * react to the outcome of the check.
     */
    public void fusionNotifyServer(String orderId){

    }
    public void fusionNotifyResultSuccess(){

    }
    public void fusionNotifyResultFail(){

    }
    //微游戏app链接登录
    public abstract void fusionMicrogameAppLoginAction( String url);

    /**
     * 实名弹窗
     * @param extendJson 扩展参数
     */
    public abstract void fusionRealNameAction( String extendJson);
    //官包广告控制
    public  abstract  void fusionShowAds(Activity mainActivity, WyAdsInfo wyAdsInfo);

    public abstract String  getBoxId();
    /**
     * FusionUtil answers this by reflection on the runtime class. It looks for a public method
     * with this name that takes a Map or takes no arguments.
     */
    public abstract boolean isSupportFunction(String methodName);
    /**
     * 判断壳子包是否有权限弹窗
     * @return
     */
    public abstract boolean isPermissionShow();

    /**
     * 上报检测点
     * @param mainActivity
     */
    public abstract void fusionSdkReportData(Activity mainActivity);

    /**
     * @param serverId 游戏服务器ID
     * @param serverName 游戏服务器名字
     * @param characterId 游戏角色ID
     */
    public abstract void fusionSelectServer(String serverId,String serverName,String characterId);
    public abstract void fusionRegister(String userId,String age);
    public abstract void fusionReview(Activity target);
    /**
     * In FusionUtil, a channel package means channel number "3", an original package means "0",
     * and isChannelSdk reports whether a class with the given name can be loaded.
     */
    public  abstract  boolean isChannelPackage();
    public abstract boolean isChannelSdk(String packageName);
    public abstract boolean isOriginalPackage();
}
