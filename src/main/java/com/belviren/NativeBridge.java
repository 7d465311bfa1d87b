package com.belviren;

import android.util.Log;

import app.core.codec.StringDecryptor;

/**
 * Native 代码互操作桥接类
 *
 * 提供 Java 与 native 代码之间的数据交互机制。
 * 使用静态回调管理 native 方法调用和响应分发。
 *
 * 使用方式：
 *   1. 调用 dispatchResponse() 将数据转发到 Java 监听器
 *   2. Java 通过 setListener() 注册响应监听器
 *   3. Java/Activity 可以直接调用 native 方法发送数据到 native 代码
 *
 */
public class NativeBridge
{
    /**
     * 响应监听器接口
     *
     * 当 dispatchResponse() 被调用时，此回调被触发。
     */
    public interface ResponseListener
    {
        void onResponse(int index, String id, String data);
    }

    /** 全局监听器实例 */
    private static ResponseListener listener;

    /**
     * 设置全局监听器
     *
     * 注册用于接收来自 native 代码响应的监听器。
     */
    public static void setListener(ResponseListener l)
    {
        listener = l;
    }

    /**
     * 分发响应
     *
     * 将数据转发到注册的监听器，未注册时记录错误日志。
     *
     * @param index 响应类型标识
     * @param id    操作 ID，用于区分不同的操作
     * @param data  响应数据
     */
    public static void dispatchResponse(int index, String id, String data)
    {
        ResponseListener current = listener;
        if (current != null)
        {
            current.onResponse(index, id, data);
        }
        else
        {
            Log.e(StringDecryptor.decryptString(new byte[] {}, 94), StringDecryptor.decryptString(new byte[] {}, 237));
        }
    }

    /**
     * 无参 native 方法
     */
    public static native void EjQufYLEpnAEGw();

    /**
     * 发送单字符串参数到 native 代码
     *
     * @param s1 字符串参数
     */
    public static native void ZAVbVd(String s1);

    /**
     * 发送单整数参数到 native 代码
     *
     * @param iValue 整数参数
     */
    public static native void LGCMjJFk(int iValue);

    /**
     * 发送一个字符串和一个浮点数到 native 代码
     *
     * @param s1 字符串参数
     * @param fValue 浮点数参数
     */
    public static native void CNBHOQKqrikj(String s1, float fValue);

    /**
     * 无参 native 方法
     */
    public static native void KSDvoZAiUyCFk();

    /**
     * 发送两个字符串到 native 代码
     *
     * @param s1 字符串参数
     * @param s2 字符串参数
     */
    public static native void BkQgSB(String s1, String s2);

    /**
     * 发送字符串、整数和浮点数到 native 代码
     *
     * @param s1 字符串参数
     * @param iValue 整数参数
     * @param fValue 浮点数参数
     */
    public static native void PTCCxVmL(String s1, int iValue, float fValue);

    /**
     * 无参 native 方法
     */
    public static native void VfWbIgSX();

    /**
     * 发送两个字符串和一个浮点数到 native 代码
     *
     * @param s1 字符串参数
     * @param s2 字符串参数
     * @param fValue 浮点数参数
     */
    public static native void TmvyAY(String s1, String s2, float fValue);

    /**
     * 发送四个字符串参数到 native 代码
     *
     * @param s1 字符串参数
     * @param s2 字符串参数
     * @param s3 字符串参数
     * @param s4 字符串参数
     */
    public static native void BemohuPs(String s1, String s2, String s3, String s4);

    /**
     * 无参 native 方法
     */
    public static native void XRklRDfHeuCVow();

    /**
     * 发送一个字符串到 native 代码
     *
     * @param s1 字符串参数
     */
    public static native void hwZcuHiChtXfoQKKAPbn(String s1);

    /**
     * 发送四个字符串参数到 native 代码
     *
     * @param s1 字符串参数
     * @param s2 字符串参数
     * @param s3 字符串参数
     * @param s4 字符串参数
     */
    public static native void WlQHNN(String s1, String s2, String s3, String s4);

    /**
     * 无参 native 方法
     */
    public static native void mMAMKEUt();

    /**
     * 发送两个字符串和一个浮点数到 native 代码
     *
     * @param s1 字符串参数
     * @param s2 字符串参数
     * @param fValue 浮点数参数
     */
    public static native void utDbOo(String s1, String s2, float fValue);

    /**
     * 发送两个整数和一个字符串到 native 代码
     *
     * @param iValue1 整数参数
     * @param s1 字符串参数
     * @param iValue2 整数参数
     */
    public static native void oGPJ(int iValue1, String s1, int iValue2);

    /**
     * 发送字符串、整数和浮点数到 native 代码
     *
     * @param s1 字符串参数
     * @param iValue 整数参数
     * @param fValue 浮点数参数
     */
    public static native void vQgvmvPqLGjkzO(String s1, int iValue, float fValue);

    /**
     * 无参 native 方法
     */
    public static native void xYpcG();

    /**
     * 发送字符串、整数和浮点数到 native 代码
     *
     * @param s1 字符串参数
     * @param iValue 整数参数
     * @param fValue 浮点数参数
     */
    public static native void ynVAtAntXc(String s1, int iValue, float fValue);
}
