// Stand-in for the IM service's basic result callback (JMessage IM library).
package cn.jpush.im.api;

/**
 * 结果回调：code 0 为成功
 */
public abstract class BasicCallback {

    public abstract void gotResult(int responseCode, String responseMessage);
}
