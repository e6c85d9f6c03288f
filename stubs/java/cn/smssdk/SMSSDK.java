/* Stand-in for MobTech SMSSDK (cn.smssdk): SMS is not rebuilt; the code it "sends" goes to the backend stand-in (system property smssdk.server), which then accepts that code for that phone. */
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class SMSSDK {

    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> sHandlers = new ArrayList<>();
    private static final SecureRandom sRandom = new SecureRandom();

    public static synchronized void registerEventHandler(EventHandler handler) {
        sHandlers.add(handler);
    }

    public static synchronized void unregisterEventHandler(EventHandler handler) {
        sHandlers.remove(handler);
    }

    /**
     * Picks a 4-digit code and, on a worker thread, posts it with the phone (form fields phone
     * and code) to the URL in the system property smssdk.server. The registered handlers then get
     * EVENT_GET_VERIFICATION_CODE with RESULT_COMPLETE, or RESULT_ERROR with the failure, on the
     * main thread.
     */
    public static void getVerificationCode(String country, final String phone) {
        final String code = String.valueOf(1000 + sRandom.nextInt(9000));
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result;
                Object data;
                try {
                    send(phone, code);
                    result = RESULT_COMPLETE;
                    data = Boolean.FALSE;
                } catch (IOException e) {
                    result = RESULT_ERROR;
                    data = e;
                }
                final int finalResult = result;
                final Object finalData = data;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        List<EventHandler> handlers;
                        synchronized (SMSSDK.class) {
                            handlers = new ArrayList<>(sHandlers);
                        }
                        for (EventHandler handler : handlers) {
                            handler.afterEvent(EVENT_GET_VERIFICATION_CODE, finalResult, finalData);
                        }
                    }
                });
            }
        }).start();
    }

    private static void send(String phone, String code) throws IOException {
        URL url = new URL(System.getProperty("smssdk.server", "http://127.0.0.1/smssdk/sent"));
        byte[] body = ("phone=" + URLEncoder.encode(phone, "UTF-8") + "&code=" + URLEncoder.encode(code, "UTF-8"))
                .getBytes("UTF-8");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                throw new IOException("SMS code not accepted: HTTP " + status);
            }
            InputStream in = connection.getInputStream();
            while (in.read() != -1) {
            }
            in.close();
        } finally {
            connection.disconnect();
        }
    }
}
