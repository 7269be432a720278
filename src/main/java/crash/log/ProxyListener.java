/*
 * Callback that receives a ProxyEvent through its single onProxy method.
 */
package crash.log;

public interface ProxyListener {
    void onProxy(ProxyEvent proxy);
}
