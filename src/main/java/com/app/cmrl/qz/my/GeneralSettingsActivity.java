/*
 * Settings page that shows the app's cache size and the phone's free space, and can clear the
 * cache. The clear row opens a confirm dialog. On confirm it deletes the internal and external
 * cache directories, empties Glide's in-memory cache, then recomputes the size for the label.
 */
package com.app.cmrl.qz.my;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import com.app.cmrl.R;
import com.app.cmrl.dialog.IOSAlertController;
import com.app.cmrl.fragment.util.DiskSpaceUtils;
import com.app.cmrl.fragment.util.ToolUtils;
import com.bumptech.glide.Glide;

import java.io.File;

public class GeneralSettingsActivity extends AppCompatActivity {

    private TextView cacheTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_general_settings);
        findIds();
    }

    private void findIds() {
        LinearLayout backLayout = findViewById(R.id.nav_bar_back);
        TextView navTextView = findViewById(R.id.navigation_title);
        RelativeLayout clearRelativeLayout = findViewById(R.id.clear_cache_layout);
        cacheTextView = findViewById(R.id.cache_num_text);
        TextView generalText = findViewById(R.id.general_setting_text);

        navTextView.setText("通用设置");
        // Formats to one decimal place with the default locale, so 3.456 MB shows as 3.5MB.
        cacheTextView.setText("清除缓存" + String.format("%.1f", ToolUtils.getCacheSizeInMB(this)) + "MB");
        generalText.setText("手机目前可用空间" + String.format("%.1f", DiskSpaceUtils.getFreeDiskSpaceInGB()) + "GB，APP占用手机不足1%存储空间");

        backLayout.setOnClickListener(v -> finish());

        clearRelativeLayout.setOnClickListener(v -> new IOSAlertController.Builder(this)
                .setTitle("温馨提示")
                .setMessage("确定要清理缓存吗？")
                .setPositiveButton("确定", (dialog, which) -> {
                    clearInternalCache(this);
                    clearExternalCache(this);
                    Glide.get(this).clearMemory();
                    // Recomputed after deleting, so the label shows whatever size remains.
                    cacheTextView.setText("清除缓存" + String.format("%.1f", ToolUtils.getCacheSizeInMB(this)) + "MB");
                })
                .setNegativeButton("取消", null)
                .show());
    }

    // 清除内部存储缓存
    private void clearInternalCache(Context context) {
        File cacheDir = context.getCacheDir();
        // Skips a null or absent directory; getExternalCacheDir returns null when shared storage
        // is unavailable.
        if (cacheDir != null && cacheDir.exists()) {
            deleteDir(cacheDir);
        }
    }

    // 清除外存缓存
    private void clearExternalCache(Context context) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir != null && cacheDir.exists()) {
            deleteDir(cacheDir);
        }
    }

    // 递归删除目录和文件
    private static boolean deleteDir(File dir) {
        // Depth-first: children are removed before their parent because File.delete removes only
        // empty directories. It stops at the first child that fails and returns false, leaving the
        // remaining entries in place.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                boolean success = deleteDir(new File(dir, child));
                if (!success) {
                    return false;
                }
            }
        }
        // Deletes plain files and, after its contents, the directory itself, including the top
        // cache directory. Callers ignore the result.
        return dir.delete();
    }
}
