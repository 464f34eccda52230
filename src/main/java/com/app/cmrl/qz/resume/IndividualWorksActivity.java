/*
 * Lets the user create or edit one portfolio work (name, link, description and up to 20 images)
 * and then save or delete it on the server. An existing work arrives as JSON in the launching
 * intent, fills the form, and adds its comma-separated image URLs to `imageList`, which always
 * ends with the add tile. Photos from the camera or from Matisse go into `selectList`, are
 * uploaded one at a time through OBSManager, and each uploaded item is moved to the front of
 * `imageList`. Saving posts the form fields together with the URLs joined by commas. The
 * description is edited in InputActivity and returned through the result launcher.
 */
package com.app.cmrl.qz.resume;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.R;
import com.app.cmrl.activity.HuaweiDialog;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.dialog.IOSAlertController;
import com.app.cmrl.fragment.util.OBSManager;
import com.app.cmrl.fragment.util.PermissionUtils;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.pager.ImageBrowserUtil;
import com.app.cmrl.qz.interfaces.OnDeleteImageListener;
import com.app.cmrl.qz.interfaces.OnTakePhotoListener;
import com.app.cmrl.qz.model.ImageInfo;
import com.app.cmrl.qz.model.IndividualWorksInfo;
import com.app.cmrl.qz.view.IOSAlertSheetDialog;
import com.app.cmrl.utils.common.Glide3Engine;
import com.app.cmrl.utils.common.ImageUtils;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.zp.adapter.AlbumAdapter;
import com.app.cmrl.zp.util.GridSpacingItemDecoration;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndividualWorksActivity extends AppCompatActivity {

    private final String TAG = "IndividualWorksActivity";

    /**
     * Request code for the Matisse picker; onActivityResult uses it to tell gallery results apart
     * from the camera result, which has code 1.
     */
    private static final int REQUEST_CODE_CHOOSE = 1001; // 选择照片请求码

    private LinearLayout backLayout;

    private EditText nameEdit;
    private EditText linkEdit;
    private TextView descTextView;
    private TextView numTextView;
    private RecyclerView recyclerView;

    private HuaweiDialog huaweiDialog;

    private ActivityResultLauncher<Intent> activityResultLauncher;


    private AlbumAdapter mAdapter; // 用于管理九宫格图片的适配器
    /**
     * Images shown in the grid; the last entry is the add tile, so the real image count is always
     * size() - 1.
     */
    private final List<ImageInfo> imageList = new ArrayList<>(); // 定义图片列表
    /**
     * Batch of newly picked or captured images waiting to upload; it is cleared at the start of
     * every activity result and when a batch would go over the limit.
     */
    private final List<ImageInfo> selectList = new ArrayList<>(); // 临时图片列表

    private RelativeLayout deleteLayout;
    private RelativeLayout saveLayout;

    private RelativeLayout descLayout;

    private OkNetworkClient networkClient;
    private IndividualWorksInfo worksInfo;

    /**
     * Current description text, shared by the display, the input screen (sent as its starting
     * text) and the save request; it stays null until the user sets one or the existing work has
     * one.
     */
    private String content;

    private SVProgressHUD imageHud;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findIds has to run before initDataSource, because that method reads `worksInfo` and
        // `numTextView`; setClicks relies on the result launcher that findIds registers.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_individual_works);

        findIds();
        initDataSource();
        setClicks();
    }

    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        TextView titleText = findViewById(R.id.navigation_title);
        nameEdit = findViewById(R.id.individual_work_name_edit);
        linkEdit = findViewById(R.id.individual_work_link_edit);
        descLayout = findViewById(R.id.individual_work_desc_layout);
        descTextView = findViewById(R.id.individual_work_desc_text);
        numTextView = findViewById(R.id.image_num_text);
        recyclerView = findViewById(R.id.img_recycler_view);
        deleteLayout = findViewById(R.id.bottom_delete_layout);
        saveLayout = findViewById(R.id.bottom_save_layout);


        networkClient = OkNetworkClient.getInstance(this);

        titleText.setText("个人作品");

        imageHud = new SVProgressHUD(IndividualWorksActivity.this);

        // A non-empty extra means edit mode: the form is filled from the parsed work, and the
        // delete bar is made visible only on this path, which removeRequest depends on because it
        // reads `worksInfo` directly.
        String workItemString = getIntent().getStringExtra("INDIVIDUAL_WORK");
        if (!TextUtils.isEmpty(workItemString)) {
            worksInfo = JSON.parseObject(workItemString, IndividualWorksInfo.class);
            deleteLayout.setVisibility(View.VISIBLE);

            nameEdit.setText(worksInfo.getName());
            linkEdit.setText(worksInfo.getLink());

            if (!TextUtils.isEmpty(worksInfo.getContent())) {
                content = worksInfo.getContent();
                descTextView.setText(worksInfo.getContent());
                // color22 is the colour for real text; handleActivityResult switches back to
                // color99 when the description is cleared.
                descTextView.setTextColor(getColor(R.color.color22));
            }
        }

        // Activity Result API launchers must be registered before the activity is started, so this
        // call stays inside onCreate's path.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::handleActivityResult);
    }

    private void handleActivityResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            // Stores the returned text even when it is empty, so clearing the description in
            // InputActivity also keeps `content` out of the next save request.
            content = result.getData().getStringExtra("INPUT_DESC_CONTENT");
            if (!TextUtils.isEmpty(content)) {
                descTextView.setTextColor(getColor(R.color.color22));
            } else {
                descTextView.setTextColor(getColor(R.color.color99));
            }
            descTextView.setText(content);
        }
    }

    private void initDataSource() {
        if (worksInfo != null && !TextUtils.isEmpty(worksInfo.getImg())) {
            // Each comma-separated URL becomes one grid item ahead of the add tile, which is
            // appended afterwards so it always comes last.
            String[] strUrls = worksInfo.getImg().split(",");
            for (String  imgUrl : strUrls) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setUrl(imgUrl);
                imageList.add(imageInfo);
            }
        }
        imageList.add(ImageInfo.addImageInfo());

        // Excludes the add tile from the count: with 3 stored URLs the list holds 4 entries and
        // the label reads 3/20.
        numTextView.setText("作品图片（" + (imageList.size() - 1) + "/20）" );

        mAdapter = new AlbumAdapter(this, imageList);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4); // 每行4个格子
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, 12, true)); // 设置间距与边缘间距

        mAdapter.setOnDeleteImageListener(new OnDeleteImageListener() {
            @Override
            public void onDeleteImage(int position) {
                // The position comes from the adapter and indexes `imageList` directly, so the
                // label and grid are refreshed right after the removal.
                imageList.remove(position);
                numTextView.setText("作品图片（" + (imageList.size() - 1) + "/20）" );
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemClick(int position) {
                ImageInfo imageInfo = imageList.get(position);
                // An item with neither a local URI nor a URL is treated as the add tile and opens
                // the camera/album sheet; any other item opens the browser.
                if (imageInfo.getImgUri() == null && TextUtils.isEmpty(imageInfo.getUrl())) {
                    IOSAlertSheetDialog.showIOSAlertSheetDialog(IndividualWorksActivity.this, new OnTakePhotoListener() {
                        @Override
                        public void onCamera() {
                            openCamera();
                        }

                        @Override
                        public void onAlbum() {
                            chooseFromGallery();
                        }
                    });
                } else {
                    // The browser gets only items with non-empty URLs, while the tapped position
                    // indexes `imageList`, so the two line up as long as every image before the
                    // tapped one has a URL.
                    ArrayList<String> urls = new ArrayList<>();
                    for (ImageInfo item : imageList) {
                        if (!TextUtils.isEmpty(item.getUrl())) {
                            urls.add(item.getUrl());
                        }
                    }
                    ImageBrowserUtil.startImageBrowser(IndividualWorksActivity.this, urls, position);
                }

            }
        });
    }


    // HUAWEI 显示权限弹窗
    private void showHuaweiDialog() {
        if (ToolUtils.isHuawei()) {
            // The dialog is created once and reused; onRequestPermissionsResult dismisses it when
            // the system permission reply arrives.
            if (huaweiDialog == null) {
                huaweiDialog = new HuaweiDialog(IndividualWorksActivity.this, R.layout.layout_huawei_dialog, 1);
                huaweiDialog.show();
            } else {
                huaweiDialog.show();
            }
        }
    }

    /** 点击打开镜头 */
    private void openCamera() {
        // When permission is missing, the request's outcome comes back through
        // onRequestPermissionsResult with code 100, which calls openCamera again once permission
        // is granted.
        if (PermissionUtils.checkCameraPermission(this)) {
            // 有相机权限，可以进行拍照操作
            ImageUtils.dispatchTakePictureIntent(this);
        } else {
            showHuaweiDialog();
            PermissionUtils.requestCameraPermission(this);
        }
    }

    // 选择相册中的照片
    private void chooseFromGallery() {
        if (PermissionUtils.checkStoragePermission(this)) {
            // Room left under the 20-image cap, with 21 allowing for the add tile: 5 images give a
            // size of 6, so up to 15 more may be picked, and a size of 21 gives 0 and shows the
            // error instead.
            int num = 21 - imageList.size();
            if (num == 0) {
                SVProgressHUD.showError(this, "最多选择20张");
                return;
            }
            // 有存储权限，可以进行相关操作
            Matisse.from(this)
                    .choose(MimeType.ofImage())
                    .countable(true)
                    .maxSelectable(num)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) // 取消竖屏锁定
                    .thumbnailScale(0.85f)
                    .imageEngine(new Glide3Engine())
                    .forResult(REQUEST_CODE_CHOOSE);
        } else {
            showHuaweiDialog();
            PermissionUtils.requestStoragePermission(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any system permission reply closes the explanatory dialog, whether the request was
        // granted or refused.
        if (huaweiDialog != null) {
            huaweiDialog.dismiss();
        }

        // Replies with code 100 are handled as the camera permission and code 101 as storage; on a
        // grant the same action is retried.
        if (requestCode == 100) {
            // 检查相机权限是否被授予
            if (PermissionUtils.handlePermissionResult(requestCode, permissions, grantResults, this, "相机权限被拒绝，无法使用拍照功能")) {
                openCamera();
            }
            return;
        }

        if (requestCode == 101) {
            // 检查存储权限是否被授予
            if (PermissionUtils.handlePermissionResult(requestCode, permissions, grantResults, this, "存储权限被拒绝，无法访问相册")) {
                chooseFromGallery();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cleared on every result, including cancelled ones, so an earlier batch cannot be
        // uploaded a second time.
        selectList.clear();

        if (resultCode == RESULT_OK) {
            // Code 1 is the camera capture; the image location is read from the shared
            // ImageUtils.photoUri rather than from the intent.
            if (requestCode == 1) {
                // 拍照返回
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setImgUri(ImageUtils.photoUri);
                imageInfo.setFileName(ImageUtils.getLastPartOfPath(String.valueOf(ImageUtils.photoUri)));
                selectList.add(0, imageInfo);
                selectToUpdate();
            } else if (requestCode == REQUEST_CODE_CHOOSE && data != null){
                List<Uri> selectedUris = Matisse.obtainResult(data);
                for (Uri uri : selectedUris) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setImgUri(uri);
                    imageInfo.setFileName(ImageUtils.getLastPartOfPath(String.valueOf(uri)));
                    // Inserting at index 0 reverses the selection order, and uploadImageRequest
                    // reverses it again by putting each upload at the front of `imageList`. With
                    // picks [A, B], `selectList` becomes [B, A], B is uploaded and inserted first,
                    // then A, and the grid starts A, B.
                    selectList.add(0, imageInfo);
                }
                selectToUpdate();
            }
        }
    }

    private void selectToUpdate() {
        // Existing images plus the new batch: 18 stored and 3 picked gives 21, so the whole batch
        // is dropped rather than uploading only part of it.
        int num = imageList.size() - 1 + selectList.size();
        if (num > 20) {
            selectList.clear();
            SVProgressHUD.showInfo(this, "最多选择20张" );
            return;
        }

        // The HUD stays up across the whole chain; uploadImageRequest dismisses it once the index
        // runs past the batch or a file cannot be read.
        imageHud.show();
        uploadImageRequest(0);
    }

    /**
     * Uploads the batch one item at a time: each upload runs on its own thread, and its callback
     * moves to the UI thread before it touches `imageList` and starts the next index, so the list
     * is only changed on the main thread.
     */
    private void uploadImageRequest(int index) {
        if (index >= selectList.size()) {
            // 所有图片上传完
            imageHud.dismiss();
            return;
        }
        ImageInfo imageInfo = selectList.get(index);
        if (TextUtils.isEmpty(imageInfo.getUrl()) && imageInfo.getImgUri() != null) {
            final File file = ImageUtils.convertUriToFile(this, imageInfo.getImgUri());
            // A file that cannot be read stops the whole remaining batch; images already uploaded
            // stay in the grid.
            if (file == null) {
                imageHud.dismiss();
                Toast.makeText(IndividualWorksActivity.this, "图片有误", Toast.LENGTH_LONG).show();
                return;
            }
            new Thread(() -> {
                OBSManager.getInstance().uploadImage(file, imageInfo.getFileName(), (success, imgUrl) -> runOnUiThread(() -> {
                    // A failed upload is skipped without a message and the chain moves on to the
                    // next image.
                    if (success) {
                        imageInfo.setUrl(imgUrl);
                        imageList.add(0, imageInfo);
                        mAdapter.notifyDataSetChanged();
                        numTextView.setText("作品图片（" + (imageList.size() - 1) + "/20）" );
                    }
                    uploadImageRequest(index + 1);
                }));
            }).start();
        } else {
            // 直接下一条
            runOnUiThread(() -> uploadImageRequest(index + 1));
        }
    }

    // 添加或修改个人作品
    private void saveWorksRequest() {
        final SVProgressHUD hud = new SVProgressHUD(IndividualWorksActivity.this);
        hud.show();
        Map<String, String> params = new HashMap<>();
        // The id is sent only when editing an existing work, so the same endpoint handles both
        // adding and updating.
        if (worksInfo != null && !TextUtils.isEmpty(String.valueOf(worksInfo.getId()))) {
            params.put("id", String.valueOf(worksInfo.getId()));
        }
        params.put("name", nameEdit.getText().toString());
        params.put("link", linkEdit.getText().toString());
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        // 添加图片
        if (imageList.size() > 1) {
            List<String> imageStrings = new ArrayList<>();
            for (ImageInfo info : imageList) {
                if (!TextUtils.isEmpty(info.getUrl())) {
                    imageStrings.add(info.getUrl());
                }
            }
            params.put("img", TextUtils.join(",", imageStrings));
        }
        networkClient.postForm(HttpApi.ADD_UPDATE_GR_WORKS_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(@NonNull OkHttpResponse response) {
                runOnUiThread(() -> {
                    hud.dismiss();
                    JSONObject json = JSON.parseObject(response.getBody());
                    int code = json.getIntValue("code");
                    // Code 200 closes the screen, code 100 logs the user out, and any other code
                    // shows the server's "msg".
                    if (code == 200) {
                        Toast.makeText(IndividualWorksActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }else if (code == 100) {
                        LoginManager.loginOut(IndividualWorksActivity.this);
                    } else {
                        SVProgressHUD.showError(IndividualWorksActivity.this, json.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(@NonNull String error) {
                Log.e(TAG, "error ---" + error);
                // Network errors are logged and shown. The HUD is still dismissed so the screen
                // does not stay blocked.
                runOnUiThread(() -> {
                    hud.dismiss();
                    SVProgressHUD.showError(IndividualWorksActivity.this, error);
                });
            }

            @Override
            public void onFailure(int code, @NonNull String message) {
                runOnUiThread(() -> {
                    hud.dismiss();
                    SVProgressHUD.showError(IndividualWorksActivity.this, message);
                });
            }
        });
    }

    // 删除个人作品
    private void removeRequest() {
        final SVProgressHUD hud = new SVProgressHUD(IndividualWorksActivity.this);
        hud.show();

        Map<String, String> params = new HashMap<>();
        // Relies on `worksInfo` being set; this method is reached only from the delete bar, which
        // findIds shows in edit mode.
        params.put("id", String.valueOf(worksInfo.getId()));

        // Deletion posts a JSON body, while saving posts form fields.
        networkClient.postJson(HttpApi.DELETE_GR_WORKS_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(@NonNull OkHttpResponse response) {
                runOnUiThread(() -> {
                    hud.dismiss();
                    JSONObject json = JSON.parseObject(response.getBody());
                    int code = json.getIntValue("code");
                    if (code == 200) {
                        finish();
                    } else if (code == 100) {
                        LoginManager.loginOut(IndividualWorksActivity.this);
                    } else {
                        SVProgressHUD.showError(IndividualWorksActivity.this, json.getString("msg"));
                    }

                });
            }

            @Override
            public void onError(@NonNull String error) {
                Log.e(TAG, "error ---" + error);
                runOnUiThread(() -> {
                    hud.dismiss();
                    SVProgressHUD.showError(IndividualWorksActivity.this, error);
                });
            }

            @Override
            public void onFailure(int code, @NonNull String message) {
                runOnUiThread(() -> {
                    hud.dismiss();
                    SVProgressHUD.showError(IndividualWorksActivity.this, message);
                });

            }
        });
    }


    private void setClicks() {
        backLayout.setOnClickListener(v -> finish());
        deleteLayout.setOnClickListener(v -> new IOSAlertController.Builder(this).setTitle("温馨提示")
                .setMessage("确定删除该经历？")
                .setPositiveButton("确定", (dialog, which) -> removeRequest())
                .setNegativeButton("取消", null)
                .show()
        );
        saveLayout.setOnClickListener(v -> {
            // Only the name is required; the link, description and images may all be empty.
            if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                SVProgressHUD.showInfo(IndividualWorksActivity.this, "请输入作品名称");
                return;
            }
            saveWorksRequest();
        });
        descLayout.setOnClickListener(v -> {
            // The keyboard is hidden before leaving; input type 2 and the current `content` go to
            // InputActivity, and its reply arrives in handleActivityResult.
            ToolUtils.hideKeyboard(this);
            Intent intent = new Intent(this, InputActivity.class);
            intent.putExtra("INPUT_TYPE", 2);
            intent.putExtra("INPUT_DATA_CONTENT", content);
            activityResultLauncher.launch(intent);
        });
    }

}
