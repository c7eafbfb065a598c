/*
 * Keeps the SDK's MQTT push channel alive and turns server pushes into UI actions. retrySubscribe
 * or subscribe fetches the broker address, credentials and topic list over HTTP, init stores them
 * in static fields, connect opens the session through the MqttManager singleton, and a successful
 * connect subscribes every stored topic. Each arriving message is parsed as JSON and routed by its
 * type to the red-dot, popup, marquee, alert dialog, user-center, offline or system-notification
 * handler. Failed connects and lost sessions are retried on a single-thread scheduler with a
 * network-aware backoff, and a lost session is not retried after an offline push, a logout, a
 * failed login or while in background mode. The app's background and foreground hooks drop and
 * restore only the topic marked "exit".
 */
package com.lorlenix.sdk.subscribe;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.lorlenix.io.reactivex.annotations.NonNull;
import com.lorlenix.io.reactivex.disposables.Disposable;
import com.lorlenix.core.BaseApi;
import com.lorlenix.core.NetworkUtil;
import com.lorlenix.core.AppUtils;
import com.lorlenix.core.FileLogger;
import com.lorlenix.core.ImageLoader;
import com.lorlenix.core.JsonUtils;
import com.lorlenix.core.RequestBuilder;
import com.lorlenix.core.SdkConfig;
import com.lorlenix.core.ToastUtils;
import com.lorlenix.core.ViewUtils2;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.sdk.api.WyMiddle;
import com.lorlenix.sdk.api.WySDK;
import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.net.result.ResultSubscribe.ResultSubscribeBody;
import com.lorlenix.sdk.net.result.ResultSubscribe.ResultSubscribePayloadTopics;
import com.lorlenix.sdk.subscribe.MqttLibs.connect.ConnectCommand;
import com.lorlenix.sdk.subscribe.MqttLibs.connect.DisconnectCommand;
import com.lorlenix.sdk.subscribe.MqttLibs.connect.MqttManager;
import com.lorlenix.sdk.subscribe.MqttLibs.connect.PubCommand;
import com.lorlenix.sdk.subscribe.MqttLibs.connect.SubsCommand;
import com.lorlenix.sdk.subscribe.MqttLibs.connect.UnsubCommand;
import com.lorlenix.sdk.subscribe.MqttLibs.mqttv3.IMqttActionListener;
import com.lorlenix.sdk.subscribe.MqttLibs.mqttv3.IMqttDeliveryToken;
import com.lorlenix.sdk.subscribe.MqttLibs.mqttv3.IMqttToken;
import com.lorlenix.sdk.subscribe.MqttLibs.mqttv3.MqttCallback;
import com.lorlenix.sdk.subscribe.MqttLibs.mqttv3.MqttException;
import com.lorlenix.sdk.subscribe.MqttLibs.mqttv3.MqttMessage;
import com.lorlenix.sdk.subscribe.MqttMessage.MqttMessageBody;
import com.lorlenix.sdk.subscribe.MqttMessage.MqttMessageButtons;
import com.lorlenix.sdk.ui.CustomMyDialog;
import com.lorlenix.sdk.ui.usercenter.CenterMagnetView;
import com.lorlenix.sdk.utils.NotificationUtils;
import com.lorlenix.sdk.utils.SharedPrefUtils;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class WyMqttService
{
    public static final String ONLY_WEB_GAME_URL = "webGameUrl";
    public static final String ONLY_WEB_GAME_FULL_SCREEN = "webGameFullScreen";
    public static final String ONLY_WEB_GAME_USER_DATA = "webGameUserData";
    /**
     * Broker settings start empty and are filled only by init from a subscribe response; connect
     * returns while HOST, PORT, USERNAME or PASSWORD is empty, so nothing connects before a
     * successful subscribe call.
     */
    private static String HOST = "";// 服务器域名
    private static String PORT = "";// 端口号
    private static String USERNAME = "";// 账号
    private static String PASSWORD = "";// 密码
    /**
     * Passed as-is to setKeepAlive; the 60 here is replaced by the server's keep_alive, which
     * subscribe also defaults to 60 when it is absent.
     */
    private static int KEEPALIVE = 60;
    private static String CLIENTID = "";
    /**
     * RESPONSE_TOPIC and QOS are parallel arrays built together in subscribe: QOS[i] is the QoS
     * for RESPONSE_TOPIC[i].
     */
    private static String[]
            PUBLISH_TOPIC = new String[]{},
            RESPONSE_TOPIC = new String[]{};
    private static int[] QOS = new int[]{};
    /**
     * The topic flagged "exit" in the subscribe response; a QoS of -1 means no such topic, and
     * subUnTopic checks both the topic and the QoS before resubscribing.
     */
    private static String UNSUBSCRIBE_TOPICS = "";
    private static int UNSUBSCRIBE_QOS = -1;
    /**
     * Only one alert dialog is kept; alertType dismisses a showing one before replacing it.
     */
    private CustomMyDialog mDialog;
    /**
     * URL used by the "jump" button action; alertType overwrites it with the last button URL it
     * sees, so every jump button in one alert shares it.
     */
    private String dialogJumpUrl = "";
    /**
     * Runs delayed reconnect attempts on one thread; disconnect shuts it down and retryConnect
     * builds a new one when it finds it shut down, because a shut-down executor rejects new tasks.
     */
    private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Set when the server sends an offline push and cleared on the next successful connect; while
     * set, connectionLost and subUnTopic do not reconnect.
     */
    private boolean isOffLine = false;
    /**
     * True between handleAppBackground and handleAppForeground; stops connectionLost from
     * reconnecting while the app is in the background.
     */
    private boolean isInBackgroundSub = false;
    /**
     * Exponent for the offline backoff in isNetworkAvailable; raised by the retry task when the
     * network is down and reset to 0 when it is up.
     */
    private int retryCount = 0;
    private static WyMqttService sInstance;
    /**
     * Created on the first connect and reconfigured on every later one, so repeated attempts reuse
     * the same command object.
     */
    private ConnectCommand connectCommand;
    
    private WyMqttService()
    {
    }
    
    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from building two instances.
     */
    public static WyMqttService getInstance()
    {
        if (sInstance == null)
        {
            synchronized (WyMqttService.class)
            {
                if (sInstance == null)
                {
                    sInstance = new WyMqttService();
                }
            }
        }
        return sInstance;
    }
    
    //订阅
    private void subscribe(String pwdKey, String userIdKey)
    {
        // Only calls the subscribe endpoint when a real-name token exists or a subscribe base URL
        // has been stored; otherwise nothing happens and no retry is scheduled.
        if (!TextUtils.isEmpty(SdkConfig.realNameToken) || !TextUtils.isEmpty(SharedPrefUtils.getInstance().getString("BaseUrlSubscribe")))
        {
            // The request carries the password and user-id keys; onSubscribe is overridden empty,
            // so the disposable is not handed to the base observer.
            BaseApi.getInstance().subscribe(RequestBuilder.getInstance().subscribe(pwdKey, userIdKey), new WyObserver<ResponseBody>()
            {
                @Override
                public void onComplete()
                {
                    super.onComplete();
                }
                
                @Override
                public void onSubscribe(@NonNull Disposable d)
                {
                }
                
                @Override
                public void onError(@NonNull Throwable e)
                {
                    super.onError(e);
                }
                
                @Override
                public void onNext(@NonNull ResponseBody body)
                {
                    super.onNext(body);
                    try
                    {
                        // getBody comes from WyObserver and parses the body given to super.onNext
                        // into the requested type; a null result shows the network-error toast
                        // instead.
                        ResultSubscribeBody resultSubscribe = getBody(ResultSubscribeBody.class);
                        if (resultSubscribe != null)
                        {
                            // Any status other than "ok", or a payload type other than "mqtt", is
                            // dropped silently and leaves the previous broker settings in place.
                            if (resultSubscribe.getStatus().equals("ok"))
                            {
                                if (resultSubscribe.getPayload() != null && resultSubscribe.getPayload().getType() != null && resultSubscribe.getPayload().getType().equals("mqtt"))
                                {
                                    String ip = resultSubscribe.getPayload().getIp();
                                    String port = resultSubscribe.getPayload().getPort();
                                    String username = resultSubscribe.getPayload().getUsername();
                                    String password = resultSubscribe.getPayload().getPassword();
                                    // keep_alive arrives as text; a missing value falls back to
                                    // 60, and text that does not parse throws
                                    // NumberFormatException, caught by the outer catch so no
                                    // connect happens.
                                    int keepAlive = (resultSubscribe.getPayload().getKeep_alive() != null) ? Integer
                                            .parseInt(resultSubscribe.getPayload().getKeep_alive()) : 60;
                                    String clientId = resultSubscribe.getPayload().getClient_id();
                                    String unSubscribeTopic = "";
                                    int unSubscribeQos = -1;
                                    String[] topic;
                                    int[] qos;
                                    
                                    // Without a topics list nothing is stored and no connection is
                                    // attempted, even when the address and credentials are
                                    // present.
                                    if (resultSubscribe.getPayload().getTopics() != null)
                                    {
                                        List<ResultSubscribePayloadTopics> topicsList = resultSubscribe.getPayload().getTopics();
                                        topic = new String[topicsList.size()];
                                        qos = new int[topicsList.size()];
                                        
                                        // Each entry fills the same index of topic and qos. An
                                        // entry whose unsubscribe field is "exit" also becomes the
                                        // background-unsubscribe topic, and if several have it the
                                        // last one wins. Example: [{a, "1"}, {b, "0", exit}] gives
                                        // topic {a, b}, qos {1, 0}, and exit topic b with QoS 0.
                                        for (int i = 0; i < topicsList.size(); i++)
                                        {
                                            topic[i] = topicsList.get(i).getTopic();
                                            qos[i] = Integer.parseInt(topicsList.get(i).getQos());
                                            if (!TextUtils.isEmpty(topicsList.get(i).getUnsubscribe()) && topicsList.get(i).getUnsubscribe().equals(
                                                    "exit"))
                                            {
                                                unSubscribeTopic = topicsList.get(i).getTopic();
                                                unSubscribeQos = Integer.parseInt(topicsList.get(i).getQos());
                                            }
                                        }
                                        // Settings are stored before connect because connect reads
                                        // only the static fields; if a session is already up,
                                        // connect returns and the new settings take effect only on
                                        // a later connect.
                                        init(ip, port, username, password, keepAlive, clientId, topic, qos, unSubscribeTopic, unSubscribeQos);
                                        connect();
                                    }
                                }
                            }
                        }
                        else
                        {
                            ToastUtils.show(AppUtils.getStringById(AppUtils.getResourceId("wy_net_work_error", "string")));
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    
    //初始化
    private void init(String ip, String port, String username, String password, int keepAlive, String clientId, String[] topics, int[] qosList, String unSubscribeTopic, int unSubscribeQos)
    {
        // Overwrites every broker setting at once; the arrays are stored by reference, not copied.
        HOST = ip;
        PORT = port;
        USERNAME = username;
        PASSWORD = password;
        KEEPALIVE = keepAlive;
        CLIENTID = clientId;
        RESPONSE_TOPIC = topics;
        QOS = qosList;
        UNSUBSCRIBE_TOPICS = unSubscribeTopic;
        UNSUBSCRIBE_QOS = unSubscribeQos;
    }
    
    //连接
    private void connect()
    {
        // Missing credentials and an existing session return quietly, while isNetworkAvailable
        // schedules a backoff retry itself when offline, so an offline call here still leads to a
        // later attempt.
        if (TextUtils.isEmpty(HOST) || TextUtils.isEmpty(PORT) || TextUtils.isEmpty(USERNAME) || TextUtils.isEmpty(PASSWORD))
        {
            return;
        }
        if (MqttManager.getInstance().isConneect())
        {
            return;
        }
        if (!isNetworkAvailable())
        {
            return;
        }
        try
        {
            if (connectCommand == null)
            {
                connectCommand = new ConnectCommand();
            }
            // PORT must be numeric text, since only MqttException is caught here. The timeout of
            // 10, the clean session and the shared callback are applied again on every attempt.
            connectCommand.setClientId(CLIENTID)
                    .setServer(HOST)
                    .setPort(Integer.parseInt(PORT))
                    .setUserNameAndPassword(USERNAME, PASSWORD)
                    .setKeepAlive(KEEPALIVE)
                    .setTimeout(10)
                    .setCleanSession(true)
                    .setTraceEnabled(false)
                    .setMessageListener(callback);
            MqttManager.getInstance().setContext(AppUtils.getAppContext());
            MqttManager.getInstance().connect(connectCommand, new IMqttActionListener()
            {
                @Override
                public void onSuccess(IMqttToken asyncActionToken)
                {
                    FileLogger.error("Connect onSuccess() ");
                    // A successful connect clears the offline flag so later connection losses can
                    // reconnect again, then subscribes all stored topics.
                    isOffLine = false;
                    sub();
                }
                
                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception)
                {
                    FileLogger.debugTest("onFailure(): " + asyncActionToken + "    exception:" + exception.toString());
                    // A failed connect is retried after 2000 ms on the scheduler; the retry calls
                    // connect again, which re-runs all its guards.
                    retryConnect(2000);
                }
            });
        }
        catch (MqttException e)
        {
            e.printStackTrace();
        }
        
    }
    
    private void retryConnect(int delayMillis)
    {
        // disconnect shuts the scheduler down, and scheduling on it would then throw
        // RejectedExecutionException, so a fresh executor is made first.
        if (scheduler.isShutdown() || scheduler.isTerminated())
        {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        scheduler.schedule(new Runnable()
        {
            @Override
            public void run()
            {
                // 网络连接正常，尝试重连
                if (isNetworkAvailable())
                {
                    // With stored broker settings the task reconnects directly; with HOST still
                    // empty it first asks the server for settings through retrySubscribe, whose
                    // empty arguments fall back to the keys in SdkConfig.
                    if (!TextUtils.isEmpty(HOST))
                    {
                        connect();
                    }
                    else
                    {
                        if (isNetworkAvailable() && !MqttManager.getInstance().isConneect())
                        {
                            retrySubscribe("", "");
                        }
                    }
                }
                else
                {
                    // 网络不可用，稍后重试...
                    retryCount++;
                    // By this point isNetworkAvailable has already queued the next attempt with
                    // the delay for the old count, so the increment only lengthens the attempt
                    // after that one.
                    FileLogger.error("mqtt retryConnect 网络不可用");
                }
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }
    
    //订阅
    private void sub()
    {
        try
        {
            // Subscribes every stored topic with its matching QoS in one call; when not connected,
            // or when nothing is stored, it logs and calls disconnect, which also shuts down the
            // retry scheduler.
            if (MqttManager.getInstance().isConneect() && RESPONSE_TOPIC.length > 0 && QOS.length > 0)
            {
                MqttManager.getInstance().subs(new SubsCommand().setmQos(QOS).setmTopic(RESPONSE_TOPIC), new IMqttActionListener()
                {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken)
                    {
                        FileLogger.error("sub onSuccess() ");
                    }
                    
                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception)
                    {
                        // A failed subscription schedules retryConnect after 2000 ms; connect
                        // returns early while the session is still up.
                        FileLogger.error("sub onFailure() ");
                        // 2秒之后重连
                        retryConnect(2000);
                    }
                });
            }
            else
            {
                FileLogger.error("sub 失败，MqttManager未连接");
                disconnect();
            }
            
        }
        catch (MqttException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Handles connection loss and incoming messages for the session; it is attached to
     * connectCommand on every connect.
     */
    private MqttCallback callback = new MqttCallback()
    {
        @Override
        public void connectionLost(Throwable cause)
        {
            // The flags are read only here; the scheduled retry task checks only the network and
            // HOST, so a logout after this point does not cancel a retry already queued.
            FileLogger.error("断开连接");
            // 四种情况不重连
            // 1.收到指令主动断开
            // 2.退出登录 isLogout = true
            // 3.没有登录成功，也就是登录状态 isLogin状态 与 isLoginSuccess状态保持一致
            // 4.后台订阅
            if (isOffLine || WyMiddle.sIsLogout || !WyMiddle.sIsLoginSuccess || isInBackgroundSub)
            {
                FileLogger.error("不重连" + ",isOffLine:" + isOffLine + " isLogout:" + WyMiddle.sIsLogout + " isLoginSuccess:" + WyMiddle.sIsLoginSuccess + ",isInBackgroundSub:" + isInBackgroundSub);
                return;
            }
            // 2秒之后重连
            retryConnect(2000);
        }
        
        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception
        {
            // Payload bytes are decoded as UTF-8 and parsed as JSON; a null parse result drops the
            // message.
            String payload = new String(message.getPayload(), "UTF-8");
            MqttMessageBody mqttMessageBody = JsonUtils.fromJson(payload, MqttMessageBody.class);
            if (mqttMessageBody == null)
            {
                return;
            }
            String type = mqttMessageBody.getType();
            // Dispatch is by exact, case-sensitive type string; unknown types fall to default and
            // are ignored.
            switch (type)
            {
                case "red_dot":
                    //处理类型red_dot的逻辑
                    redDotType(mqttMessageBody);
                    break;
                case "popup":
                    //处理类型popup的逻辑
                    popupType(mqttMessageBody);
                    break;
                case "marquee":
                    //处理类型marquee的逻辑
                    marqueeType(mqttMessageBody);
                    break;
                case "alert":
                    //处理类型alert的逻辑
                    alertType(mqttMessageBody);
                    break;
                case "ucenter":
                    //处理类型ucenter的逻辑
                    uCenter(mqttMessageBody);
                    break;
                case "offline":
                    //处理类型offline的逻辑
                    offLine(mqttMessageBody);
                    break;
                case "system":
                    systemPushMessage(mqttMessageBody);
                    break;
                default:
                    break;
            }
        }
        
        @Override
        public void deliveryComplete(IMqttDeliveryToken token)
        {
        }
    };
    
    private void systemPushMessage(MqttMessageBody mqttMessageBody)
    {
        // The notification-permission dialog is offered on every system push while an activity is
        // registered, before the icon is checked.
        if (WyMiddle.mainActivity!= null) {
            NotificationUtils.showNotificationPermissionDialog(WyMiddle.mainActivity);
        }
        // A notification is only sent when icon_url is present and decodes to text starting with
        // "http"; a push without an icon shows nothing.
        if (mqttMessageBody.getIcon_url() != null)
        {
            String url = AppUtils.urlDecode(mqttMessageBody.getIcon_url());
            if (!TextUtils.isEmpty(url) && url.startsWith("http"))
            {
                // Runs on a new thread because downloading the icon is network I/O; a missing
                // title or message becomes an empty string. The download receives the raw
                // icon_url, and the decoded form is used only for the check above.
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        String title = "";
                        if (mqttMessageBody.getTitle() != null)
                        {
                            title = mqttMessageBody.getTitle();
                        }
                        String message = "";
                        if (mqttMessageBody.getMessage() != null)
                        {
                            message = mqttMessageBody.getMessage();
                        }
                        Bitmap icon = ImageLoader.downloadBitmap(mqttMessageBody.getIcon_url());
                        NotificationUtils notificationUtils = new NotificationUtils(AppUtils.getAppContext());
                        notificationUtils.sendNotification(title, message, icon);
                    }
                }).start();
            }
        }
    }
    
    private void uCenter(MqttMessageBody mqttMessageBody)
    {
        // Only "open" and "close" act; any other or missing action does nothing. For "open", an
        // empty or absent URL shows the user center with empty strings.
        String action = "";
        if (mqttMessageBody.getAction() != null)
        {
            action = mqttMessageBody.getAction();
        }
        String url = "";
        if (mqttMessageBody.getUrl() != null)
        {
            url = AppUtils.urlDecode(mqttMessageBody.getUrl());
        }
        if (action.equals("open"))
        {
            if (!TextUtils.isEmpty(url))
            {
                CenterMagnetView.show(url, "");
            }
            else
            {
                CenterMagnetView.show("", "");
            }
        }
        else if (action.equals("close"))
        {
            CenterMagnetView.remove();
        }
    }
    
    private void alertType(MqttMessageBody mqttMessageBody)
    {
        // Needs at least one button; a missing or empty list shows no dialog.
        if (mqttMessageBody.getButtons() != null)
        {
            List<MqttMessageButtons> buttons = mqttMessageBody.getButtons();
            int size = buttons.size();
            if (size > 0)
            {
                String actionOne = "";
                String actionTwo = "";
                String actionThree = "";
                String btnOneAction = "";
                String btnTwoAction = "";
                String btnThreeAction = "";
                
                // Labels and click actions each fill three slots in order of appearance, skipping
                // buttons that lack one, and anything past the third is dropped. The two sets are
                // filled separately, so slot N's label and action come from the same button only
                // when every earlier button has both.
                for (MqttMessageButtons buttons1 : buttons)
                {
                    if (buttons1.getLabel() != null)
                    {
                        if (TextUtils.isEmpty(btnOneAction))
                        {
                            btnOneAction = buttons1.getLabel();
                        }
                        else if (TextUtils.isEmpty(btnTwoAction))
                        {
                            btnTwoAction = buttons1.getLabel();
                        }
                        else if (TextUtils.isEmpty(btnThreeAction))
                        {
                            btnThreeAction = buttons1.getLabel();
                        }
                    }
                    if (buttons1.getClick() != null)
                    {
                        if (buttons1.getClick().getAction() != null)
                        {
                            if (TextUtils.isEmpty(actionOne))
                            {
                                actionOne = buttons1.getClick().getAction();
                            }
                            else if (TextUtils.isEmpty(actionTwo))
                            {
                                actionTwo = buttons1.getClick().getAction();
                            }
                            else if (TextUtils.isEmpty(actionThree))
                            {
                                actionThree = buttons1.getClick().getAction();
                            }
                        }
                        // Every button URL overwrites dialogJumpUrl and SdkConfig.verifyResult, so
                        // the last button that has a URL decides both.
                        if (buttons1.getClick().getUrl() != null)
                        {
                            dialogJumpUrl = AppUtils.urlDecode(buttons1.getClick().getUrl());
                            SdkConfig.verifyResult = AppUtils.urlDecode(buttons1.getClick().getUrl());
                        }
                    }
                }
                
                String title = mqttMessageBody.getTitle();
                String message = mqttMessageBody.getMessage();
                // Without a registered activity no dialog is shown and the parsed values are
                // discarded.
                if (WyMiddle.mainActivity != null)
                {
                    if (mDialog != null && mDialog.isShowing())
                    {
                        mDialog.dismiss();
                    }
                    // Copied into finals so the click listeners can capture them.
                    final String clickActionOne = actionOne;
                    final String clickActionTwo = actionTwo;
                    final String clickActionThree = actionThree;
                    (mDialog = new CustomMyDialog(size, WyMiddle.mainActivity,
                            title,
                            message,
                            new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    // Runs the slot's action before dismissing; for "exit",
                                    // btnAction kills the process before dismiss is reached.
                                    btnAction(clickActionOne);
                                    mDialog.dismiss();
                                }
                            },
                            new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    btnAction(clickActionTwo);
                                    mDialog.dismiss();
                                }
                            },
                            new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    btnAction(clickActionThree);
                                    mDialog.dismiss();
                                }
                            },
                            btnOneAction,
                            btnTwoAction,
                            btnThreeAction)).disableBackKey();
                    // The dialog ignores the back key and outside touches, so only a button closes
                    // it; the size given to the dialog is the full button count, even when fewer
                    // than three slots were filled.
                    mDialog.setCanceledOnTouchOutside(false);
                    mDialog.show();
                }
            }
        }
    }
    
    private void btnAction(String actionType)
    {
        // actionType is never null here because alertType starts every slot as an empty string,
        // which falls to default.
        switch (actionType)
        {
            case "jump":
            {
                if (!TextUtils.isEmpty(dialogJumpUrl))
                {
                    // jump does nothing when no button carried a URL.
                    WySDK.openUrl(dialogJumpUrl);
                }
                break;
            }
            case "exit":
            {
                // The floating ball is removed before the process is killed.
                WyMiddle.removeCenterBall();
                android.os.Process.killProcess(android.os.Process.myPid());// 杀死自身进程
                break;
            }
            default:
                break;
        }
    }
    
    private void popupType(MqttMessageBody mqttMessageBody)
    {
        // is_alpha and close_button are read without a null check, so a popup push must carry
        // both, and "1" means true; close_docker is optional and defaults to false.
        boolean isAlpha = mqttMessageBody.getIs_alpha().equals("1");
        boolean hasCloseButton = mqttMessageBody.getClose_button().equals("1");
        boolean hasCloseDocker = mqttMessageBody.getClose_docker() != null ? mqttMessageBody.getClose_docker().equals("1") : false;
        String landscape = "0";
        if (mqttMessageBody.getStyle() != null && mqttMessageBody.getStyle().getLandscape() != null)
        {
            landscape = mqttMessageBody.getStyle().getLandscape();
        }
        int width = 0;
        int height = 0;
        if (mqttMessageBody.getStyle() != null)
        {
            // With a style block, width and height must be integer dp text and are converted to
            // pixels, for example "300" becomes dpToPx(300); without a style block both stay 0.
            width = ViewUtils2.dpToPx(Integer.parseInt(mqttMessageBody.getStyle().getWidth()));
            height = ViewUtils2.dpToPx(Integer.parseInt(mqttMessageBody.getStyle().getHeight()));
        }
        // The decoded URL decides whether anything shows: when it is empty the popup is skipped.
        String url = AppUtils.urlDecode(mqttMessageBody.getUrl());
        // An outside touch closes the popup unless shade_close is exactly "0"; null or any other
        // value allows it. is_can_back, by contrast, allows back only when it is exactly "1", and
        // defaults to true when absent.
        boolean isTouchOutside = mqttMessageBody.getShade_close() == null || !mqttMessageBody.getShade_close().equals("0");
        boolean isCanBack = true;
        // 不设置就是默认可以点击
        if (mqttMessageBody.getIs_can_back() != null)
        {
            isCanBack = mqttMessageBody.getIs_can_back().equals("1");
        }
        if (!TextUtils.isEmpty(url))
        {
            WyMiddle.initPopup(null, width, height, url, isTouchOutside, isAlpha, hasCloseButton, landscape, hasCloseDocker, isCanBack);
        }
    }
    
    
    private void marqueeType(MqttMessageBody mqttMessageBody)
    {
        // Every field defaults to an empty string when missing, so initMarqee always receives
        // non-null strings and decides how empty values are treated.
        String txt_speed = "";// 跑马计速
        if (mqttMessageBody.getSpeed() != null)
        {
            txt_speed = mqttMessageBody.getSpeed();
        }
        String cycle_times = "";// 跑马灯循环
        if (mqttMessageBody.getCount() != null)
        {
            cycle_times = mqttMessageBody.getCount();
        }
        String position = "";// 位置
        if (mqttMessageBody.getPosition() != null)
        {
            position = mqttMessageBody.getPosition();
        }
        String direction = "";
        if (mqttMessageBody.getDirection() != null)
        {
            direction = mqttMessageBody.getDirection();
        }
        String style_text_color = "";// 文本颜色
        String style_bg_color = "";// 背景颜色
        String style_bg_alpha = "";// 背景透明度
        String text_size = "";// 文字大小
        if (mqttMessageBody.getStyle() != null)
        {
            if (mqttMessageBody.getStyle().getText() != null)
            {
                if (mqttMessageBody.getStyle().getText().getColor() != null)
                {
                    style_text_color = mqttMessageBody.getStyle().getText().getColor();
                }
                if (mqttMessageBody.getStyle().getText().getFont() != null)
                {
                    if (mqttMessageBody.getStyle().getText().getFont().getSize() != null)
                    {
                        text_size = mqttMessageBody.getStyle().getText().getFont().getSize();
                    }
                }
            }
            if (mqttMessageBody.getStyle().getBackground() != null)
            {
                if (mqttMessageBody.getStyle().getBackground().getColor() != null)
                {
                    style_bg_color = mqttMessageBody.getStyle().getBackground().getColor();
                }
                if (mqttMessageBody.getStyle().getBackground().getAlpha() != null)
                {
                    style_bg_alpha = mqttMessageBody.getStyle().getBackground().getAlpha();
                }
            }
        }
        String bg_url = "";// 背景图
        if (mqttMessageBody.getStyle() != null)
        {
            if (mqttMessageBody.getStyle().getBackground() != null)
            {
                if (mqttMessageBody.getStyle().getBackground().getBg_img() != null)
                {
                    bg_url = mqttMessageBody.getStyle().getBackground().getBg_img();
                }
            }
        }
        String offset_y = "";// 偏移量
        if (mqttMessageBody.getOffset_screen() != null)
        {
            offset_y = mqttMessageBody.getOffset_screen();
        }
        // A click opens the URL in a browser only when the click action is exactly "jump"; the URL
        // is still decoded when the action is something else.
        boolean click_open_web = false;// 是否打开浏览器展示网页
        String click_open_web_url = "";// 点击打开浏览器处理的网络
        if (mqttMessageBody.getClick() != null)
        {
            if (mqttMessageBody.getClick().getAction() != null)
            {
                if (mqttMessageBody.getClick().getAction().equals("jump"))
                {
                    click_open_web = true;
                }
            }
            if (mqttMessageBody.getClick().getUrl() != null)
            {
                click_open_web_url = AppUtils.urlDecode(mqttMessageBody.getClick().getUrl());
            }
        }
        String content = "";
        if (mqttMessageBody.getMessage() != null)
        {
            content = mqttMessageBody.getMessage();
        }
        WyMiddle.initMarqee(AppUtils.getAppContext(), txt_speed, cycle_times, position, direction, style_text_color, style_bg_color, style_bg_alpha, text_size, click_open_web, click_open_web_url, content, bg_url, offset_y);
        
    }
    
    private void offLine(MqttMessageBody mqttMessageBody)
    {
        // Without a retry field the push is ignored and the offline flag stays as it was.
        if (mqttMessageBody.getRetry() != null)
        {
            // The flag is set first so that connectionLost does not start its own reconnect when
            // the disconnect below drops the session.
            isOffLine = true;
            // "0" means stay disconnected: the session is closed and no retry is scheduled here,
            // though handleAppForeground still calls connect when it finds no session.
            if (mqttMessageBody.getRetry().equals("0"))
            {
                // 断开连接，不需要任何的逻辑处理
                if (MqttManager.getInstance().isConneect())
                {
                    disconnect();
                }
            }
            else
            {
                // 断开连接，根据参数订阅 并重连
                disconnect();
                // Any other value is a delay in seconds: "5" schedules a reconnect after 5000 ms.
                // disconnect runs first and shuts the scheduler down, so retryConnect creates a
                // new one.
                int second = Integer.parseInt(mqttMessageBody.getRetry());
                retryConnect(second * 1000);
            }
        }
    }
    
    // 红点类型逻辑
    private void redDotType(MqttMessageBody mqttMessageBody)
    {
        String url = "";
        // An empty URL stays an empty string; the action is passed on as received, possibly null.
        if (mqttMessageBody.getUrl() != null && !TextUtils.isEmpty(mqttMessageBody.getUrl()))
        {
            url = mqttMessageBody.getUrl();
        }
        // 显示/关闭悬浮球红点
        WyMiddle.centerBallNotification(mqttMessageBody.getAction(), url);
    }
    
    public void pub() throws MqttException
    {
        // Publishes a fixed text to a fixed topic with QoS 1, not retained; delivery failures are
        // ignored and MqttException goes to the caller.
        MqttManager.getInstance().pub(new PubCommand()
                .setMessage("哈哈哈，我来了")
                .setQos(1)
                .setTopic("/demo-broker.example/mqttlibs")
                .setRetained(false), new IMqttActionListener()
        {
            @Override
            public void onSuccess(IMqttToken asyncActionToken)
            {
                FileLogger.errorLong("onSuccess() ");
            }
            
            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception)
            {
            
            }
        });
    }
    
    public void disconnect()
    {
        // Only a connected session is closed, but the scheduler is shut down either way; the next
        // retryConnect builds a new one.
        if (MqttManager.getInstance().isConneect())
        {
            try
            {
                MqttManager.getInstance().disConnect(new DisconnectCommand().setQuiesceTimeout(1L), new IMqttActionListener()
                {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken)
                    {
                        FileLogger.error("disConnect onSuccess() ");
                    }
    
                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception)
                    {
                        FileLogger.error("disConnect onFailure() ：" + exception.toString());
                    }
                });
            }
            catch (MqttException e)
            {
                e.printStackTrace();
            }
        }
        if (scheduler != null && !scheduler.isShutdown())
        {
            FileLogger.errorLong("scheduler 清空");
            scheduler.shutdown(); // 关闭线程池
        }
    }
    
    public void handleAppBackground()
    {
        // The flag is set before unsubscribing so that a connection loss that follows is not
        // reconnected. Only the exit topic is dropped; the other topics and the session stay.
        isInBackgroundSub = true;
        unSub();
    }
    
    public void handleAppForeground()
    {
        // Clearing the flag first lets connectionLost reconnect again. A lost session is reopened
        // through connect, whose success path resubscribes all topics; a live session only needs
        // the exit topic back.
        isInBackgroundSub = false;
        if (!MqttManager.getInstance().isConneect())
        {
            connect();
        }
        else
        {
            subUnTopic();
        }
    }
    
    public void retrySubscribe(String pwdStorageKey, String pwdUserIdKey)
    {
        // Empty arguments fall back to the keys in SdkConfig; if either key is still empty,
        // nothing is requested. The retry task calls this with two empty strings.
        String pwdKey = pwdStorageKey;
        if (TextUtils.isEmpty(pwdKey))
        {
            pwdKey = SdkConfig.pwdStorageKey;
        }
        String userKey = pwdUserIdKey;
        if (TextUtils.isEmpty(pwdUserIdKey))
        {
            userKey = SdkConfig.userIdKey;
        }
        if (!TextUtils.isEmpty(pwdKey) && !TextUtils.isEmpty(userKey))
        {
            // 重试订阅
            subscribe(pwdKey, userKey);
        }
    }
    
    private boolean isNetworkAvailable()
    {
        // Not a pure check: when offline it logs and schedules retryConnect itself, so callers
        // only need to return.
        boolean result = NetworkUtil.isConnected();
        if (!result)
        {
            // 网络不可用，稍后重试...
            FileLogger.error("网络不可用，稍后重试...");
            // Delay = min(3000 * 2^retryCount, 60000) ms: counts 0, 1, 2, 3 and 4 give 3000, 6000,
            // 12000, 24000 and 48000, and a count of 5 or more is capped at 60000.
            int delay = (int) Math.min(3000 * Math.pow(2, retryCount), 60000); // 设置一个最大延迟（例如60秒）
            FileLogger.error("重试延时:" + delay);
            retryConnect(delay);
        }
        else
        {
            // A reachable network resets the backoff, so the next outage starts at 3000 ms again.
            retryCount = 0; // 重置重试次数
        }
        return result;
    }
    
    public void subUnTopic()
    {
        try
        {
            if (MqttManager.getInstance().isConneect())
            {
                // Resubscribes only the exit topic, and only when one was stored with a QoS of 0
                // or more; failures are only logged.
                if (!TextUtils.isEmpty(UNSUBSCRIBE_TOPICS) && UNSUBSCRIBE_QOS >= 0)
                {
                    MqttManager.getInstance().subs(new SubsCommand()
                            .setmQos(new int[]{UNSUBSCRIBE_QOS})
                            .setmTopic(new String[]{UNSUBSCRIBE_TOPICS}), new IMqttActionListener()
                    {
                        @Override
                        public void onSuccess(IMqttToken asyncActionToken)
                        {
                            FileLogger.error("前台在线订阅 onSuccess() ");
                        }
                        
                        @Override
                        public void onFailure(IMqttToken asyncActionToken, Throwable exception)
                        {
                            FileLogger.error("前台在线订阅 onFailure() ");
                        }
                    });
                }
            }
            else
            {
                // Not connected: reconnect after 1000 ms unless an offline push asked to stay
                // down.
                if (!isOffLine)
                {
                    FileLogger.error("回到前台 断线重连");
                    retryConnect(1000);
                }
            }
        }
        catch (MqttException e)
        {
            e.printStackTrace();
            FileLogger.error("前台在线订阅 e:" + e);
        }
    }
    
    public void unSub()
    {
        try
        {
            if (MqttManager.getInstance().isConneect())
            {
                // Only the exit topic is unsubscribed; nothing happens when disconnected or when
                // no exit topic was stored.
                if (!TextUtils.isEmpty(UNSUBSCRIBE_TOPICS))
                {
                    MqttManager.getInstance().unSub(new UnsubCommand().setTopic(UNSUBSCRIBE_TOPICS), new IMqttActionListener()
                    {
                        @Override
                        public void onSuccess(IMqttToken asyncActionToken)
                        {
                            FileLogger.error("后台在线订阅 onSuccess() ");
                        }
                        
                        @Override
                        public void onFailure(IMqttToken asyncActionToken, Throwable exception)
                        {
                            FileLogger.error("后台在线订阅 onFailure() ");
                        }
                    });
                }
            }
        }
        catch (MqttException e)
        {
            FileLogger.error("后台在线订阅 e：" + e);
        }
    }
    
    private String getClientId()
    {
        // Uses the device serial, with a fixed fallback when it is empty.
        String clientId = Build.SERIAL;
        FileLogger.errorLong("getClientId() " + clientId);
        if (TextUtils.isEmpty(clientId))
        {
            clientId = "222222";
        }
        return clientId;
    }
}
