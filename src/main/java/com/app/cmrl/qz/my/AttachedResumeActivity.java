/*
 * Lists the signed-in user's attached resume files and lets them add or delete PDFs. onCreate
 * binds the views, attaches the adapter to the shared dataList, wires the taps and then fetches
 * the list. Every successful add or delete calls loadRequest again, so the list is refilled from
 * the server rather than edited locally. Adding runs the picker, then handleSelectedDocument, then
 * an object-storage upload on a worker thread, then uploadPDFRequest, with pdfUrl carrying the
 * link between the last two steps. In every response, code 200 is success, code 100 logs the user
 * out, and any other code shows the server's msg.
 */
package com.app.cmrl.qz.my;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.R;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.dialog.IOSAlertController;
import com.app.cmrl.fragment.util.OBSManager;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.qz.adapter.AttachedAdapter;
import com.app.cmrl.qz.model.AttachedInfo;
import com.app.cmrl.qz.view.OperateView;
import com.app.cmrl.utils.common.ImageUtils;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.web.WebViewActivity;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttachedResumeActivity extends AppCompatActivity {
    /**
     * Tag for the Log.e calls in the request callbacks.
     */
    private static final String TAG = "DeliveryActivity";

    private LinearLayout backLayout;
    private RecyclerView recyclerView;
    private RelativeLayout nextStepLayout;
    private RelativeLayout rightLayout;
    private RelativeLayout toastLayout;
    private ImageView closeImg;
    private LinearLayout emptyLayout;
    private AttachedAdapter mAdapter;
    /**
     * Shared with the adapter and the click handlers. It is final and only ever cleared and
     * refilled, so the adapter keeps the same list instance and the positions it reports index
     * directly into it.
     */
    private final List<AttachedInfo>dataList = new ArrayList<>();
    /**
     * Registered in findIds during onCreate. The Activity Result API requires registration before
     * the activity is started, so it cannot be created lazily inside the click handler.
     */
    private ActivityResultLauncher<Intent> documentPickerLauncher;
    private OkNetworkClient networkClient;
    /**
     * Set by the storage upload callback and read by uploadPDFRequest straight after it. It holds
     * the most recently uploaded link.
     */
    private String pdfUrl;
    // Group all accepted MIME types in an array
    private static final String[] ALLOWED_MIME_TYPES = {
            "application/pdf",
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_attached_resume);
        findIds();
        // setDataSource must run before loadRequest, because the response handler calls
        // notifyDataSetChanged on mAdapter.
        setDataSource();
        setClicks();
        loadRequest();
    }

    // 获取关注控件
    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        TextView titleTextView = findViewById(R.id.navigation_title);
        recyclerView = findViewById(R.id.invite_rc_attached);
        nextStepLayout = findViewById(R.id.next_step);
        TextView bottomTextView = findViewById(R.id.qz_bottom_text);
        rightLayout = findViewById(R.id.nav_right_layout);
        ImageView imageView = findViewById(R.id.right_navi_img);
        toastLayout = findViewById(R.id.attached_toast_layout);
        closeImg = findViewById(R.id.close_attached_img);
        emptyLayout = findViewById(R.id.empty_layout);
        // Assigned here, so findIds must run before any request method uses networkClient.
        networkClient = OkNetworkClient.getInstance(this);

        nextStepLayout.setAlpha(1.0f);

        titleTextView.setText("附件简历");
        bottomTextView.setText("上传简历/作品集");
        imageView.setImageResource(R.mipmap.icon_attached_help);
        imageView.setVisibility(View.VISIBLE);

        // The callback acts only on RESULT_OK with a non-null data URI. A cancelled picker does
        // nothing.
        documentPickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            Uri uri = data.getData();
                            if (uri != null) {
                                handleSelectedDocument(uri);
                            }
                        }
                    }
                });
    }
    private void setDataSource(){
        // The adapter receives dataList itself, so refilling the list followed by
        // notifyDataSetChanged is enough to redraw it.
        mAdapter = new AttachedAdapter(this, dataList);
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);
        // A tap opens the file in the web view. A relative stored link gets the storage host
        // prefixed here; a full URL (as the upload returns) is used as it is.
        mAdapter.setOnItemClickListener(position -> {
            AttachedInfo attachedInfo = dataList.get(position);
            Intent intent = new Intent(AttachedResumeActivity.this, WebViewActivity.class);
            intent.putExtra("WEBVIEW_TITLE", attachedInfo.getName());
            intent.putExtra("WEBVIEW_LOAD_TYPE", 0);
            String link = attachedInfo.getLink();
            intent.putExtra("WEBVIEW_LOAD_URL", link.startsWith("http") ? link : "https://storage.example/"+link);
            startActivity(intent);
        });
        // The point listener supplies the row and x, y coordinates. A one-item OperateView menu
        // offering deletion is placed at that point, and choosing the item asks for confirmation
        // before removeRequest runs.
        mAdapter.setOnItemPointListener((position, x, y) -> {
            // The item is captured now, so the id sent later is the one the menu was opened for,
            // even if dataList is refilled in the meantime.
            AttachedInfo attachedInfo = dataList.get(position);
            OperateView operateView = new OperateView(this);
            operateView.setup(new Point(x,y), List.of("删除"), itemPosition -> new IOSAlertController.Builder(this)
                    .setTitle("温馨提示")
                    .setMessage("确认删除该附件？")
                    .setPositiveButton("确定", (dialog, which) -> {
                        removeRequest(String.valueOf(attachedInfo.getId()));
                    })
                    .setNegativeButton("取消", null)
                    .show());
            //加入显示内容中
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            // The menu is added as a full-size child of the window's content root, so it sits over
            // every other view on the screen.
            ViewGroup parentView = findViewById(android.R.id.content);
            parentView.addView(operateView,layoutParams);
        });
    }

    private void loadRequest(){
        Map<String, String> params = new HashMap<>();
        // Reads the id from the stored user without a null check, so this screen expects a
        // signed-in user.
        params.put("userId", String.valueOf(AppConfig.getUserInfo().getId()));
        networkClient.get(HttpApi.ATTACHED_RESUME_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                // Parsing and all list and view changes are posted to the UI thread, where Android
                // requires views and adapters to be touched.
                runOnUiThread(() -> {
                    JSONObject topObj = JSON.parseObject(response.getBody());
                    int code = topObj.getIntValue("code");
                    if(code == 200){
                        // The data field is parsed as a JSON array and mapped to AttachedInfo by
                        // field name. Clearing the list first keeps it from doubling on each
                        // reload.
                        JSONArray json = JSON.parseArray(topObj.getString("data"));
                        dataList.clear();
                        dataList.addAll(json.toJavaList(AttachedInfo.class));
                        // 更新列表
                        if(dataList.isEmpty()){
                            emptyLayout.setVisibility(View.VISIBLE);
                        }else{
                            emptyLayout.setVisibility(View.GONE);
                        }
                        mAdapter.notifyDataSetChanged();
                    }else if(code == 100){
                        LoginManager.loginOut(AttachedResumeActivity.this);
                    }else {
                        SVProgressHUD.showError(AttachedResumeActivity.this,topObj.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                // A network-level error is only logged. The list stays as it was and no message is
                // shown.
                Log.e(TAG,"error ---" + errorMessage);
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                runOnUiThread(() -> {
                    SVProgressHUD.showError(AttachedResumeActivity.this,errorMessage);
                });
            }
        });
    }
    private void removeRequest(String id){
        // A new HUD is created for each call and is dismissed on every callback path: success,
        // error and failure.
        SVProgressHUD svProgressHUD = new SVProgressHUD(this);
        svProgressHUD.show();
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // Posts the id as JSON. On code 200 the whole list is fetched again instead of the row
        // being removed locally, which keeps positions in step with the server.
        networkClient.postJson(HttpApi.DELETE_ATTACHED_RESUME_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {

                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    JSONObject topObj = JSON.parseObject(response.getBody());
                    int code = topObj.getIntValue("code");
                    if(code == 200){
                        loadRequest();
                    }else if(code == 100){
                        LoginManager.loginOut(AttachedResumeActivity.this);
                    }else {
                        SVProgressHUD.showError(AttachedResumeActivity.this,topObj.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                Log.e(TAG,"error ---" + errorMessage);
                runOnUiThread(svProgressHUD::dismiss);
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    SVProgressHUD.showError(AttachedResumeActivity.this,errorMessage);
                });
            }
        });
    }
    private void setClicks(){
        backLayout.setOnClickListener(v -> {
            finish();
        });
        nextStepLayout.setOnClickListener(v -> {
            // The limit is checked against the current list count only. With five or more entries
            // the picker never opens and only the info message shows.
            if(dataList.size() >= 5){
                SVProgressHUD.showInfo(this,"最多可以上传5份简历");
            }else {
                openDocumentPicker();
            }

        });
        rightLayout.setOnClickListener(v -> {
            new IOSAlertController.Builder(this)
                    .setTitle("温馨提示")
                    .setMessage("附件简历等文件只有在你同意发送后才可被查看。")
                    .setNegativeButton("我知道了", null)
                    .show();
        });
        closeImg.setOnClickListener(v -> {
            // Hides the tip banner for this screen instance only. Nothing here remembers that it
            // was closed.
            toastLayout.setVisibility(View.GONE);
        });
    }
    private void openDocumentPicker(){
        // The wildcard type is set because EXTRA_MIME_TYPES then narrows it to the listed types,
        // which here is PDF only.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, ALLOWED_MIME_TYPES);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        documentPickerLauncher.launch(intent);
    }
    private void handleSelectedDocument(Uri uri) {
        String fileName = getFileName(uri);
        // The type comes from the content resolver, not from the file name. A null type or any
        // type other than PDF falls through with no message.
        String fileType = getContentResolver().getType(uri);
        // Name and size are both read from the provider's OpenableColumns. They fall back to
        // unknown and to 0 when the provider gives neither.
        long fileSize = getFileSize(uri);

        if (fileType != null) {
            if (fileType.equals("application/pdf")) {
                SVProgressHUD prt = new SVProgressHUD(this);
                prt.show();
                System.out.println("Selected PDF: " + fileName + ", Size: " + fileSize + " bytes");
                // The URI is copied to a local File because the upload takes a File. A null result
                // stops here and shows a toast.
                File tempFile = ImageUtils.convertUriToFile(this,uri);
                if(tempFile == null){
                    prt.dismiss();
                    Toast toast = Toast.makeText(this, "文件有误", Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }
                // The upload starts on a new thread, and its callback is posted back to the UI
                // thread. There the HUD closes and, only on success, the link is saved and
                // registered with the backend. A failed upload just closes the HUD without a
                // message.
                new Thread(() -> {
                    OBSManager.getInstance().uploadImage(tempFile, fileName, (success, url) -> {
                        runOnUiThread(() -> {
                            prt.dismiss();
                            if(success) {
                                pdfUrl = url;
                                uploadPDFRequest(fileName,fileSize);
                            }
                        });
                    });
                }).start();
            }
        }
    }

    private void uploadPDFRequest(String fileName, long fileSize){
        SVProgressHUD svProgressHUD = new SVProgressHUD(this);
        svProgressHUD.show();
        // Uses the stored user without a null check, as loadRequest does.
        UserInfo userInfo = AppConfig.getUserInfo();
        Map<String,String> params = new HashMap<>();
        params.put("userId", String.valueOf(userInfo.getId()));
        // pdfUrl must already have been set by the upload callback. The name and size come from
        // the picker query, so a size of 0 is sent when the provider reported none.
        params.put("link", pdfUrl);
        params.put("name",fileName);
        params.put("fileSize",String.valueOf(fileSize));

        networkClient.postJson(HttpApi.ADD_ATTACHED_RESUME_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {

                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    JSONObject topObj = JSON.parseObject(response.getBody());
                    int code = topObj.getIntValue("code");
                    if(code == 200){
                        // A successful add reloads the list. That reload is also what makes the
                        // five-file limit see the new entry.
                        loadRequest();
                    }else if(code == 100){
                        LoginManager.loginOut(AttachedResumeActivity.this);
                    }else {
                        SVProgressHUD.showError(AttachedResumeActivity.this,topObj.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                Log.e(TAG,"error ---" + errorMessage);
                runOnUiThread(svProgressHUD::dismiss);
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                runOnUiThread(() -> {
                    svProgressHUD.dismiss();
                    SVProgressHUD.showError(AttachedResumeActivity.this,errorMessage);
                });
            }
        });

    }

    /**
     * Queries the provider for all columns and reads DISPLAY_NAME from the first row. A null
     * cursor, no rows, a missing column or an exception all lead to the name unknown.
     */
    private String getFileName(Uri uri) {
        String result = null;
        try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex != -1) {
                    result = cursor.getString(nameIndex);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result != null ? result : "unknown";
    }

    /**
     * Same lookup as getFileName, but for the SIZE column. Any missing piece or exception leaves
     * the size at 0.
     */
    private long getFileSize(Uri uri) {
        long size = 0;
        try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                if (sizeIndex != -1) {
                    size = cursor.getLong(sizeIndex);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    private void readPdfContent(Uri uri) {
        try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
            if (inputStream != null) {
                int fileSize = inputStream.available();
                byte[] buffer = new byte[fileSize];
                inputStream.read(buffer);
                System.out.println("PDF file size: " + fileSize + " bytes");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
