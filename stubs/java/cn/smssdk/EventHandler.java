/*
 * Stand-in for SMSSDK's EventHandler (Mob's SMS verification SDK, which no registry serves).
 * Written from this app's callers.
 */
package cn.smssdk;

/**
 * Gets the results of SMSSDK calls, on the main thread. event 2 is a code sent, 3 a code
 * checked; result -1 is success, 0 failure with a Throwable as data.
 */
public abstract class EventHandler {

    public abstract void afterEvent(int event, int result, Object data);
}
