/*
 * Records microphone audio as AAC in an MPEG-4 container at 44.1 kHz and 96 kbit/s, and locates
 * recordings saved under saharkhiz/voices on external storage. startRecording must come before
 * stopRecording; the single recorder field is released and cleared on stop or on a failed start,
 * so a stop with no running recording does nothing. voicePath gives the rec_<id>.mp4 path for an
 * id and voiceFileExists checks for that file.
 */
package com.caltevo.alarm.saharkhiz.media;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder {

    private MediaRecorder recorder = null;

    /**
     * Returns false when the recorder could not start, so the caller does not count down a
     * recording that saves nothing.
     */
    public boolean startRecording(String mFileName) {
        File sd
                = new File(Environment
                .getExternalStorageDirectory()
                .getAbsolutePath()
                + "/saharkhiz/voices");

        // Creates the voices folder so a path inside it can be written; the caller's mFileName is
        // used as given.
        if (!sd.exists()) sd.mkdirs();

        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setAudioSamplingRate(44100);
        recorder.setAudioEncodingBitRate(96000);
        recorder.setOutputFormat(
                MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(
                MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(mFileName);

        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            // Nothing records, so the recorder is let go now rather than at stopRecording.
            recorder.release();
            recorder = null;
        }
        return recorder != null;
    }

    /**
     * stop can throw if nothing was captured; the finally block still releases the recorder and
     * clears the field.
     */
    public void stopRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } finally {
                recorder.release();
                recorder = null;
            }
        }
    }

    /**
     * Returns false when the path cannot be built or checked, as well as when the file is absent.
     */
    public static boolean voiceFileExists(int soundId) {
        boolean exists = false;
        try {
            String filePath = voicePath(soundId);
            File file = new File(filePath);
            exists = file.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exists;
    }

    public static String voicePath(int soundId) {
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/saharkhiz/voices/rec_" + soundId + ".mp4";
    }
}
