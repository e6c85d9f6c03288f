/*
 * Watches the accelerometer and, on a strong shake, opens one of two screens depending on the
 * stored user's isSafe flag. startShake reads the user list stored under "USER" and registers a
 * Listener only when no sensor manager is held and the first user's isShake is set. The static
 * fields are shared by both methods and the listener, which calls onDestroy after one shake, so
 * listening stops until startShake runs again.
 */
package com.brinerio.privater.utils;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.brinerio.privater.external.model.Console;
import com.brinerio.privater.external.model.PrivaterUser;
import com.brinerio.privater.shop.activity.MainShopActivity;

import java.util.List;

public class ShakeUtils {

    private static Listener listener;
    private static SensorManager mSensorManager;
    private static Context context;

    public static void startShake(Context ctx) {
        Console console=new Console();
        List<PrivaterUser> privaterUser=console.queryPrivaterUser((String)console.get(ctx.getApplicationContext(),"USER"));
        // The null check keeps a repeated call from registering a second listener while one is
        // active.
        if (mSensorManager == null&&privaterUser.get(0).isShake) {
            listener = new Listener();
            context = ctx;
            mSensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
            mSensorManager.registerListener(listener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Does nothing when no listener is registered, so repeated calls are harmless.
     */
    public static void onDestroy() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(listener);
            mSensorManager = null;
            listener = null;
            context = null;
        }
    }

    public static class Listener implements SensorEventListener {

        /**
         * Compared with the sum of absolute axis values in m/s²; for example |x|=12, |y|=8, |z|=6
         * gives 26, which triggers.
         */
        int ringValue = 25;


        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            float x = sensorEvent.values[0];
            float y = sensorEvent.values[1];
            float z = sensorEvent.values[2];
            System.out.println(Math.abs(x) + Math.abs(y) + Math.abs(z));
            // A shake is detected when the summed absolute acceleration reaches the threshold
            if (Math.abs(x) + Math.abs(y) + Math.abs(z) >= ringValue) {
                Console console=new Console();
                List<PrivaterUser> privaterUser=console.queryPrivaterUser((String)console.get(context.getApplicationContext(),"USER"));
                if (!privaterUser.get(0).isSafe) {
                    Intent intent = new Intent(context, MainShopActivity.class);
                    // REORDER_TO_FRONT brings an existing MainShopActivity in the task forward
                    // instead of stacking a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(intent);
                } else {
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.brinerio.privater");
                    if (intent != null) {
                        // Clears the package restriction on the launch intent before starting it.
                        intent.setPackage(null);
                        context.startActivity(intent);
                    }
                }
                // Unregisters and nulls the shared context, so a later event cannot fire again.
                onDestroy();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }


    }

}
