/* Stand-in for MobTech SMSSDK (cn.smssdk): SMS is not rebuilt; the code it "sends" goes to the backend stand-in (system property smssdk.server), which then accepts that code for that phone. */
package cn.smssdk;

/**
 * Registered with SMSSDK.registerEventHandler; told the result of each request.
 */
public class EventHandler {

    /**
     * @param event  the request, e.g. SMSSDK.EVENT_GET_VERIFICATION_CODE
     * @param result SMSSDK.RESULT_COMPLETE or SMSSDK.RESULT_ERROR
     * @param data   on completion of a code request Boolean.FALSE (not a smart verification);
     *               on error the Throwable
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
