/*
 * Shows the saved album images and an add tile in a four-column grid. The user can add images from
 * the camera or gallery and remove them, and the album is saved as the last registration step.
 * Picked Uris are collected in selectList by onActivityResult. uploadImageToObs then copies each
 * one to a file, uploads it, and inserts the returned URL into imageList just before the add tile.
 * Next is enabled only while imageList holds at least one URL. Next posts the joined URLs with
 * registerProgress; on success, loadUserRequest refreshes the stored user and then either opens
 * MainActivity or reports that the review is pending.
 */
package com.app.cmrl.zp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.MainActivity;
import com.app.cmrl.R;
import com.app.cmrl.activity.HuaweiDialog;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.fragment.util.OBSManager;
import com.app.cmrl.fragment.util.PermissionUtils;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.pager.ImageBrowserUtil;
import com.app.cmrl.qz.interfaces.OnDeleteImageListener;
import com.app.cmrl.qz.interfaces.OnTakePhotoListener;
import com.app.cmrl.qz.model.ImageInfo;
import com.app.cmrl.qz.view.IOSAlertSheetDialog;
import com.app.cmrl.utils.common.ImageUtils;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.zp.adapter.AlbumAdapter;
import com.app.cmrl.zp.util.ClickUtils;
import com.app.cmrl.zp.util.GridSpacingItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Last registration step: the company album. Images upload as soon as they are picked; Next saves
 * the album (comma-joined keys), reloads the user and opens the home screen once the company is
 * authorised.
 */
public class CompanyAlbumActivity extends AppCompatActivity {

    private static final String TAG = "CompanyAlbumActivity";

    private LinearLayout backLayout;
    private RelativeLayout nextStepLayout;
    private RecyclerView recyclerView;
    private AlbumAdapter mAdapter;
    /**
     * Grid entries in display order. The last entry is the add tile, and uploaded images are
     * inserted just before it.
     */
    private final List<ImageInfo> imageList = new ArrayList<>();
    /**
     * Images from the latest camera or gallery result that are waiting to upload; the list is
     * cleared at the start of each OK result.
     */
    private final List<ImageInfo> selectList = new ArrayList<>();
    /**
     * Sent as registerProgress with the save from this screen.
     */
    private int registerProgress = 6;

    private OkNetworkClient networkClient;
    private SVProgressHUD progressHUD;
    /**
     * Created the first time it is needed and then reused. It is dismissed whenever a permission
     * result arrives.
     */
    private HuaweiDialog huaweiDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_company_album);

        // findIds must run first: initDataSource uses recyclerView, and checkIsNext uses
        // nextStepLayout.
        findIds();

        initDataSource();

        setClicks();
    }

    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        nextStepLayout = findViewById(R.id.next_step);
        recyclerView = findViewById(R.id.qy_album_recycler_view);

        TextView progressText1 = findViewById(R.id.progress_text_1);
        TextView progressText2 = findViewById(R.id.progress_text_2);
        TextView progressText3 = findViewById(R.id.progress_text_3);
        ImageView progressImg2 = findViewById(R.id.progress_img_2);
        ImageView progressImg3 = findViewById(R.id.progress_img_3);

        // Marks the last entry of the three-step progress header as the current step.
        progressImg2.setImageResource(R.mipmap.icon_progress_display_2);
        progressImg3.setImageResource(R.mipmap.icon_progress_display_3);
        progressText1.setText("企业介绍");
        progressText2.setText("工作时间");
        progressText2.setAlpha(1);
        progressText3.setText("企业相册");
        progressText3.setAlpha(1);

        networkClient = OkNetworkClient.getInstance(this);
        progressHUD = new SVProgressHUD(this);
    }

    private void initDataSource() {
        UserInfo userInfo = AppConfig.getUserInfo();
        // A stored user is required here, because getUserInfo() is used without a null check.
        if (!TextUtils.isEmpty(userInfo.getAlbum())) {
            // The saved album is a comma-separated list of image keys, one ImageInfo per piece.
            for (String album : userInfo.getAlbum().split(",")) {
                // Empty pieces, such as the middle one in "a,,b", are skipped.
                if (!TextUtils.isEmpty(album)) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setUrl(album);
                    imageList.add(imageInfo);
                }
            }
        }
        // The add tile stays last.
        imageList.add(ImageInfo.addImageInfo());

        // The adapter holds this same list, so every change to imageList has to be followed by a
        // notify call.
        mAdapter = new AlbumAdapter(this, imageList);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(mAdapter);
        // The decoration is given the same span count, 4, as the layout manager.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, 12, true));

        mAdapter.setOnDeleteImageListener(new OnDeleteImageListener() {
            @Override
            public void onDeleteImage(int position) {
                // Removal shifts the later items, so the whole grid is refreshed. Next is
                // re-checked because removing the last URL must disable it.
                imageList.remove(position);
                mAdapter.notifyDataSetChanged();
                checkIsNext();
            }

            @Override
            public void onItemClick(int position) {
                ImageInfo imageInfo = imageList.get(position);
                // An entry with neither a local Uri nor a URL is the add tile, and tapping it
                // opens the camera or album sheet.
                if (imageInfo.getImgUri() == null && TextUtils.isEmpty(imageInfo.getUrl())) {
                    IOSAlertSheetDialog.showIOSAlertSheetDialog(CompanyAlbumActivity.this, new OnTakePhotoListener() {
                        @Override
                        public void onCamera() {
                            openCamera();
                        }

                        @Override
                        public void onAlbum() {
                            chooseAlbum();
                        }
                    });
                } else {
                    // Every image in the grid has a URL, so the position also indexes this list.
                    ArrayList<String> uriStringList = new ArrayList<>();
                    for (ImageInfo image : imageList) {
                        if (!TextUtils.isEmpty(image.getUrl())) {
                            uriStringList.add(image.getUrl());
                        }
                    }
                    ImageBrowserUtil.startImageBrowser(CompanyAlbumActivity.this, uriStringList, position);
                }
            }
        });
        checkIsNext();
    }

    /**
     * Next needs at least one uploaded image.
     */
    private void checkIsNext() {
        // Only entries with a URL count, so the add tile alone leaves Next disabled.
        if (!getAlbumUrlList().isEmpty()) {
            nextStepLayout.setAlpha(1f);
            nextStepLayout.setEnabled(true);
        } else {
            nextStepLayout.setAlpha(0.5f);
            nextStepLayout.setEnabled(false);
        }
    }

    /**
     * Collects the non-empty URLs in grid order; the save request joins them in this same order.
     */
    private List<String> getAlbumUrlList() {
        List<String> imageUrlList = new ArrayList<>();
        for (ImageInfo image : imageList) {
            if (!TextUtils.isEmpty(image.getUrl())) {
                imageUrlList.add(image.getUrl());
            }
        }
        return imageUrlList;
    }

    private void setClicks() {
        backLayout.setOnClickListener(view -> finish());

        nextStepLayout.setOnClickListener(view -> {
            // Taps for which ClickUtils.isFastClick() returns true are ignored.
            if (ClickUtils.isFastClick()) return;
            updateUserRequest();
        });
    }

    private void showHuaweiDialog() {
        // The explanatory dialog appears only when ToolUtils.isHuawei() is true and only just
        // before a permission request. onRequestPermissionsResult dismisses it.
        if (ToolUtils.isHuawei()) {
            if (huaweiDialog == null) {
                huaweiDialog = new HuaweiDialog(this, R.layout.layout_huawei_dialog, 1);
            }
            huaweiDialog.show();
        }
    }

    private void openCamera() {
        // With the permission already granted, the camera starts at once. Otherwise a request is
        // made, and a grant calls this method again from onRequestPermissionsResult.
        if (PermissionUtils.checkCameraPermission(this)) {
            ImageUtils.dispatchTakePictureIntent(this);
        } else {
            showHuaweiDialog();
            PermissionUtils.requestCameraPermission(this);
        }
    }

    private void chooseAlbum() {
        if (PermissionUtils.checkStoragePermission(this)) {
            // Asks for up to 100 images. On Android 13 and later, ImageUtils also caps this at the
            // platform picker limit.
            ImageUtils.chooseImageFromGalleryMore(this, 100); // 选择多张照片
        } else {
            showHuaweiDialog();
            PermissionUtils.requestStoragePermission(this);
        }
    }

    /**
     * Uploads the picked images one at a time, each from the previous upload's callback. A failed
     * upload is skipped; a URI that cannot be turned into a file stops the chain.
     */
    private void uploadImageToObs(int index) {
        // The chain ends when index passes the last picked image.
        if (index >= selectList.size()) {
            progressHUD.dismiss(); // 所有图片上传完成后隐藏进度框
            checkIsNext();
            return;
        }
        ImageInfo imageInfo = selectList.get(index);
        // The copy to a cache file runs on the UI thread before the worker thread starts.
        File imageFile = ImageUtils.convertUriToFile(this, imageInfo.getImgUri());
        // Images before this index are already in the grid, and the ones after it are not tried.
        if (imageFile == null) {
            progressHUD.dismiss();
            checkIsNext();
            Toast.makeText(this, "图片有误", Toast.LENGTH_LONG).show();
            return;
        }
        // The worker thread only starts the upload. The callback switches back to the UI thread
        // before it touches imageList or the adapter, and only then moves on to the next index, so
        // each upload starts after the previous callback.
        new Thread(() -> OBSManager.getInstance().uploadImage(imageFile, imageInfo.getFileName(), (success, imageUrl) -> runOnUiThread(() -> {
            if (success) {
                // The returned URL is what getAlbumUrlList later collects for the save.
                imageInfo.setUrl(imageUrl);
                // Inserted before the add tile, in the order picked.
                imageList.add(imageList.size() - 1, imageInfo);
                mAdapter.notifyDataSetChanged();
            }
            // The chain also moves on after a failure, because the HUD is dismissed only at the
            // end of the chain.
            uploadImageToObs(index + 1);
        }))).start();
    }

    private void updateUserRequest() {
        // Form fields are the user id, optPlatform 1, the step number and the album. For example,
        // two images u1 and u2 are sent as "u1,u2".
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(AppConfig.getUserInfo().getId()));
        params.put("optPlatform", "1");
        params.put("registerProgress", String.valueOf(registerProgress));
        params.put("album", TextUtils.join(",", getAlbumUrlList()));

        // onSuccess and onFailure switch to the UI thread before showing anything. onError only
        // logs, so on that path the user sees no message.
        networkClient.postForm(HttpApi.INVITE_PERFECT_USER_MES_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    // An empty body shows nothing. Code 200 goes on to reload the user, and any
                    // other code shows the server's msg.
                    if (!TextUtils.isEmpty(response.getBody())) {
                        JSONObject jsonObject = JSON.parseObject(response.getBody());
                        if (jsonObject.getIntValue("code") == 200) {
                            loadUserRequest();
                        } else {
                            SVProgressHUD.showError(CompanyAlbumActivity.this, jsonObject.getString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onError(String errorMsg) {
                Log.e(TAG, "error ---" + errorMsg);
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                runOnUiThread(() -> SVProgressHUD.showError(CompanyAlbumActivity.this, errorMsg));
            }
        });
    }

    /**
     * The fetched user replaces the stored one with the token copied over. An authorised company
     * (authStatus 1) goes home; otherwise the company waits for the review.
     */
    private void loadUserRequest() {
        networkClient.get(HttpApi.INVITE_GET_USERINFO_URL, null, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    if (jsonObject.getIntValue("code") == 200) {
                        UserInfo userInfo = jsonObject.getObject("data", UserInfo.class);
                        // The token is read from the still-stored old user before
                        // AppConfig.setUser replaces it. Reversing the two steps would copy the
                        // new user's own token instead.
                        userInfo.setTokenValue(AppConfig.getUserInfo().getTokenValue());
                        AppConfig.setUser(userInfo);
                        if (userInfo.getAuthStatus() == 1) {
                            Intent intent = new Intent(CompanyAlbumActivity.this, MainActivity.class);
                            // Home replaces the whole registration wizard.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } else {
                            // The user stays on this screen, and no other screen is started.
                            SVProgressHUD.showInfo(CompanyAlbumActivity.this, "企业资料已提交，请等待审核");
                        }
                    } else {
                        SVProgressHUD.showError(CompanyAlbumActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String errorMsg) {
                Log.e(TAG, "error ---" + errorMsg);
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                runOnUiThread(() -> SVProgressHUD.showError(CompanyAlbumActivity.this, errorMsg));
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any permission result closes the explanatory dialog, whichever request it answered.
        if (huaweiDialog != null) {
            huaweiDialog.dismiss();
        }
        // 100 is the camera request and 101 the storage request; a grant retries the action.
        if (requestCode == 100) {
            // The message is passed to handlePermissionResult. When it returns true, openCamera
            // runs again.
            if (PermissionUtils.handlePermissionResult(requestCode, permissions, grantResults, this, "相机权限被拒绝，无法使用拍照功能")) {
                openCamera();
            }
        } else if (requestCode == 101) {
            if (PermissionUtils.handlePermissionResult(requestCode, permissions, grantResults, this, "存储权限被拒绝，无法访问相册")) {
                chooseAlbum();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves selectList and the grid unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Clearing first makes each result upload only its own images, starting from index 0.
        selectList.clear();
        // Request code 1 is the camera (its file is ImageUtils.photoUri), 2 the gallery, which
        // returns several images as ClipData and one as getData.
        if (requestCode == 1) {
            // photoUri is the static field set by ImageUtils when the camera was started.
            if (ImageUtils.photoUri != null) {
                addSelectImage(ImageUtils.photoUri);
            }
        } else if (requestCode == 2 && data != null) {
            // ClipData is checked before getData, so a result that has both is read from ClipData;
            // for example, three picks add three entries.
            if (data.getClipData() != null) {
                int count = data.getClipData().getItemCount();
                for (int i = 0; i < count; i++) {
                    addSelectImage(data.getClipData().getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                addSelectImage(data.getData());
            }
        }
        if (!selectList.isEmpty()) {
            // The HUD stays up for the whole upload chain, and uploadImageToObs dismisses it.
            progressHUD.show();
            uploadImageToObs(0);
        }
    }

    private void addSelectImage(Uri imageUri) {
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.setImgUri(imageUri);
        // For a camera Uri this is the JPEG_….jpg temp file name. For a gallery Uri it can be just
        // a numeric id.
        imageInfo.setFileName(ImageUtils.getLastPartOfPath(String.valueOf(imageUri)));
        selectList.add(imageInfo);
    }
}
