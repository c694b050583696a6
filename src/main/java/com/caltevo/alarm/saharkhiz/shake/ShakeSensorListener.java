/*
 * Turns raw accelerometer readings into discrete shake events for a ShakeListener. Each reading is
 * marked as a shake sample when its magnitude exceeds 11 m/s², then fed to a ShakeDetector that
 * keeps a time-ordered linked list of recent samples. When the kept samples span at least 250 ms
 * and about three quarters of them are shake samples, the detector is emptied and the listener
 * notified, so each shake starts from fresh samples. List nodes are reused through EventNodePool.
 */
package com.caltevo.alarm.saharkhiz.shake;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listener for the onShake callback. Uses the accelerometer to determine
 * whether the user "shook" the device.
 */
public class ShakeSensorListener implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor accelerometer;

    /*
     * Note that this is in m/s/s instead of g's.
     */
    private int threshold = 11;

    private final ShakeDetector detector = new ShakeDetector();
    private final ShakeListener listener;

    public ShakeSensorListener(ShakeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // There -really- isn't anything to do here.
    }

    @Override
    public void onSensorChanged(final SensorEvent event) {
        boolean isShake = exceedsThreshold(event);
        // event.timestamp is in nanoseconds, the same unit as the detector's span and age limits.
        long time = event.timestamp;
        detector.addSample(time, isShake);
        boolean shakeDetected = detector.isShakeDetected();
        if (shakeDetected) {
            detector.reset();
            listener.onShake();
        }
    }

    private boolean exceedsThreshold(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Squared values are compared, so no square root is needed: the limit is 121, so a device
        // at rest reading about 9.8 on one axis gives about 96 and is not a shake sample, while 12
        // on z alone gives 144 and is.
        double acceleration = x * x + y * y + z * z;
        return acceleration > threshold * threshold;
    }

    /**
     * Register the shake listener.
     *
     * @return whether the accelerometer was successfully registered
     */
    public boolean registerSensor(SensorManager sensorManager) {
        // Registration happens once: after an accelerometer is found, later calls return true
        // without registering again. A missing sensor leaves accelerometer null, so a later call
        // tries again.
        if (this.accelerometer == null) {
            // Use the accelerometer.
            this.accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (this.accelerometer != null) {
                this.sensorManager = sensorManager;
                sensorManager
                        .registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
            } else {
                // No accelerometer available.
                return false;
            }
        }
        return true;
    }

    //---------------------------------------Inner Classes-------------------------------------
    /**
     * Collects accelerometer samples and decides whether they form a shake.
     */
    static class ShakeDetector {

        /**
         * Minimum shake span in milliseconds.
         */
        private static final int MIN_SHAKE_SPAN_MS = 250;
        /**
         * Minimum time span the kept samples must cover, in nanoseconds.
         */
        private static final long MIN_SHAKE_SPAN_NANOS = MIN_SHAKE_SPAN_MS * 1000000L;
        /**
         * When a sample arrives, samples more than 500 ms older than it are evicted.
         */
        private static final long MAX_EVENT_AGE = 500 * 1000000L;

        private final EventNodePool pool = new EventNodePool();

        /**
         * Counts of shake samples and of all kept samples; both are kept in step as samples are
         * added and evicted.
         */
        private int shakeSampleCount;

        private TimedSample oldest;
        private TimedSample newest;

        private int sampleCount;

        void reset() {
            while (oldest != null) {
                final TimedSample next = oldest;
                oldest = next.next;
                pool.recycle(next);
            }

            newest = null;
            sampleCount = 0;
            shakeSampleCount = 0;
        }

        void evictOldSamples(long timestamp) {
            // Drops samples timestamped before the cutoff but stops once fewer than four remain,
            // so at least three samples survive however old they are.
            while (sampleCount >= 4
                    && oldest != null
                    && timestamp - oldest.timestamp > 0) {
                final TimedSample current = oldest;

                if (current.isShake) {
                    shakeSampleCount--;
                }
                sampleCount--;

                oldest = current.next;
                if (oldest == null) {
                    newest = null;
                }
                pool.recycle(current);
            }
        }

        void addSample(long timestamp, boolean isShaking) {
            // For a new sample at 1,000 ms, the cutoff is 500 ms, so any older samples are dropped
            // before the new one is appended at the tail.
            evictOldSamples(timestamp - MAX_EVENT_AGE);

            final TimedSample sample = pool.obtain();
            sample.timestamp = timestamp;
            sample.isShake = isShaking;
            sample.next = null;
            if (newest != null) {
                newest.next = sample;
            }
            newest = sample;

            if (oldest == null) {
                oldest = sample;
            }

            sampleCount++;
            if (isShaking) {
                shakeSampleCount++;
            }
        }

        boolean isShakeDetected() {
            return newest != null
                    && oldest != null
                    && newest.timestamp - oldest.timestamp >= MIN_SHAKE_SPAN_NANOS
                    && shakeSampleCount >= (sampleCount >> 1) + (sampleCount >> 2);
        }
    }

    /**
     * Used to keep track of samples and their timestamp.
     */
    static class TimedSample {
        long timestamp;
        boolean isShake;
        /**
         * Links to the next newer sample while queued, or to the next free node while in the pool.
         */
        TimedSample next;
    }

    static class EventNodePool {
        private TimedSample pool;

        /**
         * Pops the head of the free list, or allocates when it is empty; reused nodes keep stale
         * fields, which addSample overwrites.
         */
        TimedSample obtain() {
            TimedSample node;
            if (pool == null) {
                node = new TimedSample();
            } else {
                node = pool;
                pool = node.next;
            }
            return node;
        }

        void recycle(TimedSample node) {
            node.next = pool;
            pool = node;
        }
    }

    /**
     * Listener interface for shake events.
     */
    public interface ShakeListener {
        /**
         * Called whenever the user "shakes" the device.
         */
        void onShake();
    }
}
