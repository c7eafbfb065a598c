package com.lorlenix.sdk.fusion.channel;

import android.content.Context;

/**
 * 渠道工厂
 * 
 * 提供渠道Provider的创建能力。
 * 使用反射动态加载具体的Provider实现类。
 * 
 * 使用方式:
 * <pre>
 * IChannelProvider provider = ChannelFactory.getInstance(context).getChannel("XSdk");
 * </pre>
 * 
 */
public class ChannelFactory {
    
    private Context context;
    
    private static volatile ChannelFactory instance;
    
    /**
     * Only the context from the first getInstance call is stored; every provider this factory
     * creates receives that same context.
     */
    private ChannelFactory(Context context) {
        this.context = context;
    }
    
    /**
     * 获取单例实例
     * 
     * @param context 应用上下文
     * @return 工厂实例
     */
    public static ChannelFactory getInstance(Context context) {
        // Double-checked locking works here because instance is volatile. Later calls return the
        // existing factory and ignore their context argument.
        if (instance == null) {
            synchronized (ChannelFactory.class) {
                if (instance == null) {
                    instance = new ChannelFactory(context);
                }
            }
        }
        return instance;
    }
    
    /**
     * 获取渠道Provider
     * 
     * 根据渠道名称通过反射动态加载对应的Provider实现类。
     * 
     * @param channelName 渠道名称
     * @return IChannelProvider实例，如果渠道不支持则返回null
     */
    public IChannelProvider getChannel(String channelName) {
        // The class name comes from the channel name, e.g. "XSdk" becomes
        // com.lorlenix.sdk.fusion.channel.impl.XSdkProvider. That class needs a public
        // constructor that takes a Context.
        try {
            // 构建完整的类名
            String className = "com.lorlenix.sdk.fusion.channel.impl." + channelName + "Provider";
            
            // 反射加载类
            Class<?> clazz = Class.forName(className);
            
            // 创建实例
            return (IChannelProvider) clazz.getConstructor(Context.class).newInstance(this.context);
            
        } catch (Exception e) {
            // Any failure returns null: the class is absent, the constructor is missing,
            // construction throws, or the cast fails.
            return null;
        }
    }
}
