/*
 * Loads a class by name and calls one of its public methods by reflection, creating an instance
 * first for non-static calls. Every failure is logged and returns null, the same as a method that
 * returns null.
 */
package com.lorlenix.core;

import android.util.Log;

import java.lang.reflect.Method;

public class ReflectionUtils {

   public static Object invoke(String className, String methodName, Class<?>[] parameterTypes, Object[] args, Object[] constructorArgs) {
      return invokeMethod(className, methodName, false, parameterTypes, args, constructorArgs);
   }

   public static Object invokeMethod(String className, String methodName, boolean isStatic, Class<?>[] parameterTypes, Object[] args, Object[] constructorArgs) {
      try {
         Class<?> clazz = Class.forName(className);
         Method method = clazz.getMethod(methodName, parameterTypes);
         if (method == null) {
            Log.e("ReflectionUtils", "方法不存在：" + methodName);
            return null;
         } else {
            Object instance = null;
            if (!isStatic) {
               if (constructorArgs == null) {
                  instance = clazz.newInstance();
               } else {
                  // Constructor parameter types come from the arguments' runtime classes, so a
                  // constructor declared with int will not match an Integer argument, and a null
                  // argument throws. Both end in a caught exception and null.
                  Class<?>[] constructorTypes = new Class[constructorArgs.length];

                  for(int i = 0; i < constructorArgs.length; ++i) {
                     constructorTypes[i] = constructorArgs[i].getClass();
                  }

                  instance = clazz.getConstructor(constructorTypes).newInstance(constructorArgs);
               }
            }

            // For a static call the instance stays null, which Method.invoke accepts for static
            // methods.
            Object result = method.invoke(instance, args);
            Log.d("ReflectionUtils", "方法调用成功：" + className + "#" + methodName);
            return result;
         }
      } catch (ClassNotFoundException e) {
         Log.e("ReflectionUtils", "类找不到：" + className + "，错误：" + e.getMessage());
         return null;
      } catch (NoSuchMethodException e) {
         Log.e("ReflectionUtils", "方法找不到：" + methodName + "，错误：" + e.getMessage());
         return null;
      } catch (Exception e) {
         Log.e("ReflectionUtils", "调用失败：" + e.getMessage());
         return null;
      }
   }
}
