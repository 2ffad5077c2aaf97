/*
 * Stand-in for UpdateAppManager (com.vector.update_app, not served by a Maven registry), with the
 * obfuscated member names the app (MysetFragment) calls. a(UpdateCallback) = checkNewApp: sends the
 * check through the app's HttpManager; a newer version ("update":"Yes") shows a dialog with version,
 * size and log; "立即升级" downloads the apk into the target path and opens the installer. A failed
 * download ends quietly.
 */
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The update prompt here is a plain AlertDialog, and the apk downloads straight through the app's
 * HttpManager, whereas UpdateAppManager shows its own update dialog fragment and downloads in a
 * service.
 */
public class UpdateAppManager {

    private final Builder builder;

    private UpdateAppManager(Builder builder) {
        this.builder = builder;
    }

    /** checkNewApp. */
    public void a(final UpdateCallback callback) {
        callback.b();
        HttpManager.Callback answer = new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                callback.a();
                UpdateAppBean bean = callback.a(result);
                if (bean != null && "Yes".equals(bean.update)) showDialog(bean);
                else callback.b("没有新版本");
            }

            @Override
            public void onError(String error) {
                callback.a();
                callback.b(error);
            }
        };
        if (builder.post) builder.httpManager.asyncPost(builder.updateUrl, builder.params, answer);
        else builder.httpManager.asyncGet(builder.updateUrl, builder.params, answer);
    }

    private void showDialog(final UpdateAppBean bean) {
        final Activity activity = builder.activity;
        if (activity == null || activity.isFinishing()) return;
        String message = (bean.targetSize == null || bean.targetSize.isEmpty() ? "" : "新版本大小：" + bean.targetSize + "\n\n")
                + (bean.updateLog == null ? "" : bean.updateLog);
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setTitle("是否升级到" + bean.newVersion + "版本？")
                .setMessage(message)
                .setCancelable(!bean.constraint)
                .setPositiveButton("立即升级", (d, which) -> download(bean));
        if (builder.topPic != 0) dialog.setIcon(builder.topPic);
        if (!bean.constraint) dialog.setNegativeButton("以后再说", null);
        AlertDialog shown = dialog.show();
        Button upgrade = shown.getButton(AlertDialog.BUTTON_POSITIVE);
        if (upgrade != null && builder.themeColor != 0) upgrade.setTextColor(builder.themeColor);
    }

    private void download(UpdateAppBean bean) {
        final Activity activity = builder.activity;
        String url = bean.apkFileUrl;
        if (url == null || url.isEmpty()) return;
        String path = builder.targetPath != null ? builder.targetPath : activity.getCacheDir().getAbsolutePath();
        String name = url.substring(url.lastIndexOf('/') + 1);
        if (!name.endsWith(".apk")) name = "update.apk";
        builder.httpManager.download(url, path, name, new HttpManager.FileCallback() {
            @Override
            public void onBefore() {
                if (!builder.hideDialogOnDownloading) Toast.makeText(activity, "正在下载新版本", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(float progress, long total) {
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onResponse(File file) {
                install(activity, file);
            }
        });
    }

    private static void install(Activity activity, File file) {
        try {
            Uri uri = Build.VERSION.SDK_INT >= 24
                    ? FileProvider.getUriForFile(activity, activity.getPackageName(), file) : Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            // no installer or the file is outside the shared paths: the update is left undone
        }
    }

    public static class Builder {

        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private boolean post;
        private Map<String, String> params = new HashMap<>();
        private int topPic;
        private int themeColor;
        private String targetPath;
        private boolean hideDialogOnDownloading;

        /** setActivity. */
        public Builder a(Activity activity) {
            this.activity = activity;
            return this;
        }

        /** setHttpManager. */
        public Builder a(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        /** setUpdateUrl. */
        public Builder c(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        /** setPost. */
        public Builder a(boolean post) {
            this.post = post;
            return this;
        }

        /** setParams. */
        public Builder a(Map<String, String> params) {
            this.params = params;
            return this;
        }

        /** setTopPic: the dialog's icon. */
        public Builder b(int topPic) {
            this.topPic = topPic;
            return this;
        }

        /** setThemeColor: the upgrade button's colour. */
        public Builder a(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        /** setTargetPath: the directory the apk goes to. */
        public Builder a(String targetPath) {
            this.targetPath = targetPath;
            return this;
        }

        /** hideDialogOnDownloading: no notice while the apk downloads. */
        public Builder o() {
            hideDialogOnDownloading = true;
            return this;
        }

        /** build. */
        public UpdateAppManager l() {
            return new UpdateAppManager(this);
        }
    }
}
