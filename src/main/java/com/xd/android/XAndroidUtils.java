/*
 * Provides Android UI helpers: a one-button AlertDialog whose label and action come from an
 * IDialogBtnInfo, and a queue of image tips shown one at a time. A queued tip goes through
 * showNextImageTips, which polls the queue and skips keys already denied in SharedPreferences. It
 * then downloads the image on a new thread and passes the bitmap back to the main thread through
 * XAndroidManager for showImageTips. The static queue, activity and showingTips flag are shared
 * state. Dismissing a tip, or failing to load one, calls showNextImageTips again, so the chain
 * runs until the queue is empty.
 */
package com.xd.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.xd.log.XLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayDeque;

public class XAndroidUtils {
    /**
     * Each entry is {imageUrl, denyKey}, taken first in, first out by poll.
     */
    private static final ArrayDeque<String[]> imageTips = new ArrayDeque<>();
    private static Activity tipsActivity;
    /**
     * True from the moment a tip is polled until the queue is found empty. While it is true, a new
     * call only enqueues.
     */
    private static boolean showingTips;

    /**
     * The dialog shows at once on the given activity. btnInfo must not be null, because getDesc is
     * read while the dialog is built.
     */
    public static void showDialog(Activity activity, String msg, boolean cancelable, final IDialogBtnInfo btnInfo, String title) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(btnInfo.getDesc(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        btnInfo.onClick();
                    }
                })
                .show();
    }

    // 图片提示排队，一次显示一个；选了“不再提示”的denyKey以后不再显示
    public static void showImageTipsWithUrlArrayDeque(Activity activity, String imageUrl, String denyKey) {
        // The latest caller's activity wins: every tip still in the queue, including ones queued
        // earlier, is shown on it.
        tipsActivity = activity;
        imageTips.add(new String[]{imageUrl, denyKey});
        // The chain is started only when idle. Otherwise the running chain picks this entry up
        // after the current dialog is dismissed.
        if (!showingTips) {
            showNextImageTips();
        }
    }

    private static void showNextImageTips() {
        final String[] tips = imageTips.poll();
        // Set before any return, so an empty poll ends the chain and lets the next enqueue start
        // it again.
        showingTips = tips != null;
        if (!showingTips) {
            return;
        }
        final SharedPreferences sp = tipsActivity.getSharedPreferences("xd_image_tips", Context.MODE_PRIVATE);
        // A key set to true by the deny button skips the download and moves straight on. Each
        // denied entry in a row adds one level of recursion.
        if (sp.getBoolean(tips[1], false)) {
            showNextImageTips();
            return;
        }
        // Network reads must stay off the main thread, so the download runs on a plain thread and
        // posts its result back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(tips[0]).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    XLog.d("XAndroidUtils", "image tips fail:" + e);
                }
                final Bitmap image = bitmap;
                XAndroidManager.getIns().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread, where the dialog can be created.
                        showImageTips(image, sp, tips[1]);
                    }
                });
            }
        }).start();
    }

    private static void showImageTips(Bitmap image, final SharedPreferences sp, final String denyKey) {
        // With no image there is nothing to show, so the chain advances instead of stopping.
        if (image == null) {
            showNextImageTips();
            return;
        }
        ImageView imageView = new ImageView(tipsActivity);
        imageView.setImageBitmap(image);
        new AlertDialog.Builder(tipsActivity)
                .setView(imageView)
                .setNegativeButton("不再提示", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saves the denial under this tip's key. The button also dismisses the
                        // dialog, so the dismiss listener still advances the queue.
                        sp.edit().putBoolean(denyKey, true).apply();
                    }
                })
                .setPositiveButton("关闭", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Fires after either button, and after a back press or outside tap, so the
                        // next tip follows however this one was closed.
                        showNextImageTips();
                    }
                })
                .show();
    }
}
