/*
 * Shows the job seeker's profile screen: it inflates a layout, binds its views, and wires each
 * tappable row to open another activity, a web page or the phone dialer. Each time the fragment
 * resumes, or a host calls viewWillAppear, it fetches four activity counters from the server again
 * and redraws the user's name and avatar from AppConfig. Calls have an order: onCreateView must
 * run first, because findIds sets every view field and the network client that loadRequest and
 * setUserData read. Server replies are applied on the UI thread and ignored once the fragment has
 * lost its activity.
 */
package com.app.cmrl.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.R;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.fragment.model.CensusCountInfo;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.qz.my.AttachedResumeActivity;
import com.app.cmrl.qz.my.DeliveryActivity;
import com.app.cmrl.qz.my.FeedBackActivity;
import com.app.cmrl.qz.my.InterviewActivity;
import com.app.cmrl.qz.my.JobIntentionActivity;
import com.app.cmrl.qz.my.QZCollectionActivity;
import com.app.cmrl.qz.my.QZResumeActivity;
import com.app.cmrl.qz.my.SettingsActivity;
import com.app.cmrl.qz.my.ToggleActivity;
import com.app.cmrl.qz.my.UseFulActivity;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.web.WKWebViewActivity;
import com.app.cmrl.web.WebViewActivity;
import com.bumptech.glide.Glide;

public class ApplyMyFragment extends Fragment {

    private static final String TAG = "ApplyMyFragment";

    private ImageView toggleImg,settingImg;
    private RelativeLayout userLayout;
    private ImageView userImg;
    private TextView userTextView;
    private RelativeLayout toggleLayout;

    /**
     * Counter labels filled from the census response in loadRequest; each sits inside the matching
     * layout of the next field group, and tapping that layout opens the related list.
     */
    private TextView ygtTextView,ytdTextView,ymsTextView,collectTextView;

    private LinearLayout ygtLayout,ytdLayout,ymsLayout,collectLayout;
    private LinearLayout zxjlLyout,fjjllLyout,qzyxLyout,kfLyout;

    private RelativeLayout useFulLayout,proctolLayout,feedbackLayout;

    private TextView kfPhoneTextView,rlTextView,yyzzTextView;


    /**
     * Root view returned by onCreateView; findIds looks up every child inside it, so it must be
     * inflated before any lookup.
     */
    private View mView;

    /**
     * Shared client from OkNetworkClient.getInstance, set in findIds rather than at construction,
     * so it is null until the view has been created.
     */
    private OkNetworkClient networkClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_apply_my, container, false);
        // findIds must come before setClicks, which attaches listeners to the fields findIds
        // assigns.
        findIds();
        setClicks();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the activities opened below, so counts
        // changed there are refreshed; each call starts a new request.
        loadRequest();
        setUserData();
    }

    /**
     * Gives the same refresh as onResume to a host that shows the fragment without resuming it; it
     * relies on onCreateView having already run.
     */
    public void viewWillAppear() {
        loadRequest();
        setUserData();
    }

    private void findIds(){
        toggleImg = mView.findViewById(R.id.my_toggle_img);
        settingImg = mView.findViewById(R.id.my_setting_img);
        userLayout = mView.findViewById(R.id.user_mes_l);
        userImg = mView.findViewById(R.id.my_user_img);
        userTextView = mView.findViewById(R.id.my_user_text);
        toggleLayout = mView.findViewById(R.id.toggle_l);

        ygtLayout = mView.findViewById(R.id.my_ygt_layout);
        ygtTextView = mView.findViewById(R.id.my_ygt_num_text);
        ytdLayout = mView.findViewById(R.id.my_ytd_layout);
        ytdTextView = mView.findViewById(R.id.my_ytd_num_text);
        ymsLayout = mView.findViewById(R.id.my_yms_layout);
        ymsTextView = mView.findViewById(R.id.my_yms_num_text);
        collectLayout = mView.findViewById(R.id.my_collection_layout);
        collectTextView = mView.findViewById(R.id.my_collection_num_text);

        zxjlLyout = mView.findViewById(R.id.my_zxjl_layout);
        fjjllLyout = mView.findViewById(R.id.my_fjjl_layout);
        qzyxLyout = mView.findViewById(R.id.my_qzyx_layout);
        kfLyout = mView.findViewById(R.id.my_kf_layout);

        useFulLayout = mView.findViewById(R.id.my_cyy_layout);
        proctolLayout = mView.findViewById(R.id.my_yszc_layout);
        feedbackLayout = mView.findViewById(R.id.my_feedback_layout);

        kfPhoneTextView = mView.findViewById(R.id.my_kf_phone_text);
        rlTextView = mView.findViewById(R.id.my_rlzyxkz_text);
        yyzzTextView = mView.findViewById(R.id.my_yyzz_text);


        // Obtained here with getContext, which is non-null while the view is being created.
        networkClient = OkNetworkClient.getInstance(getContext());
    }

    private void loadRequest(){

        networkClient.get(HttpApi.CENSUS_COUNT_URL, null, new OkHttpExecutor.OkHttpCallback() {


            @Override
            public void onSuccess(OkHttpResponse response) {
                // The callback may run off the main thread, so view updates are posted to the UI
                // thread. If the fragment is no longer attached when the response arrives, the
                // response is dropped.
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(() -> {
                    // An empty body changes nothing and shows no message, leaving the previous
                    // counts on screen.
                    if (!TextUtils.isEmpty(response.getBody())){
                        JSONObject jsonObject = JSON.parseObject(response.getBody());

                        // getIntValue gives 0 when "code" is absent, so such a reply falls to the
                        // last branch and shows its "msg" as an error.
                        int code = jsonObject.getIntValue("code");
                        // 200 fills the counters, 100 logs the user out through LoginManager, and
                        // any other code shows the server's msg as an error.
                        if (code == 200){

                            CensusCountInfo info = jsonObject.getObject("data",CensusCountInfo.class);
                            // Counts are integers turned into text with String.valueOf; for
                            // example, a deliverCount of 7 displays as "7".
                            ygtTextView.setText(String.valueOf(info.getInteractCount()));
                            ytdTextView.setText(String.valueOf(info.getDeliverCount()));
                            ymsTextView.setText(String.valueOf(info.getInterviewCount()));
                            collectTextView.setText(String.valueOf(info.getCollectCount()));

                        } else if (code == 100){
                            LoginManager.loginOut(activity);
                        } else {
                            SVProgressHUD.showError(activity,jsonObject.getString("msg"));
                        }

                    }
                });
            }

            @Override
            public void onError(String error) {
                // Only logged: unlike onFailure, this path shows nothing to the user.
                Log.e(TAG, "error ---" + error);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Same detached-activity check as onSuccess, since this callback may also arrive
                // after the fragment has gone.
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(() ->{
                    SVProgressHUD.showError(activity,msg);
                });

            }
        });
    }

    private void setUserData(){
        // Reads the user cached in AppConfig, so this redraw makes no network call and shows
        // whatever was last stored there.
        UserInfo userInfo = AppConfig.getUserInfo();
        userTextView.setText(userInfo.getName());

        if (!TextUtils.isEmpty(userInfo.getHeadUrl())){
            // A "http" prefix already matches "https:" as well, so any absolute URL loads
            // unchanged; any other value is treated as a path and appended to the fixed asset
            // base, for example "a/b.png" becomes that base followed by "a/b.png".
            if (userInfo.getHeadUrl().startsWith("http") || userInfo.getHeadUrl().startsWith("https:")) {
                Glide.with(getActivity()).load(userInfo.getHeadUrl()).into(userImg);
            } else {
                // Only this relative-path branch sets a placeholder, so the default user icon
                // shows while the image loads; the absolute branch above shows none.
                Glide.with(getActivity()).load("https://assets.example/" + userInfo.getHeadUrl()).placeholder(R.mipmap.icon_user_default).into(userImg);
            }

        } else {
            // With no head image, sex 1 picks one default avatar, and every other value, including
            // an unset one, picks the other.
            if (userInfo.getSex() == 1){
                userImg.setImageResource(R.mipmap.icon_default_nan);
            } else {
                userImg.setImageResource(R.mipmap.icon_default_nv);
            }

        }
    }

    private void setClicks(){

        settingImg.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), SettingsActivity.class));
        });

        toggleImg.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), ToggleActivity.class));
        });

        // Opens the resume screen with the preview flag and the RESUME_IS_ZP flag both false.
        userLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), QZResumeActivity.class);
            intent.putExtra("QZ_RESUME_IS_PREVIEW",false);
            intent.putExtra("RESUME_IS_ZP",false);
            startActivity(intent);
        });

        toggleLayout.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(),ToggleActivity.class));
        });

        // Both this counter and the next open DeliveryActivity; PUSH_TYPE 1 or 2 tells it which
        // list to show, and PUSH_TITLE gives its heading.
        ygtLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), DeliveryActivity.class);
            intent.putExtra("PUSH_TITLE","已沟通");
            intent.putExtra("PUSH_TYPE",1);
            startActivity(intent);
        });

        ytdLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), DeliveryActivity.class);
            intent.putExtra("PUSH_TITLE","已投递");
            intent.putExtra("PUSH_TYPE",2);
            startActivity(intent);
        });

        ymsLayout.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(),InterviewActivity.class));
        });

        collectLayout.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(),QZCollectionActivity.class));
        });

        // Opens the same resume activity as the user header but passes no extras, so that
        // activity's own defaults decide how it behaves.
        zxjlLyout.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(),QZResumeActivity.class));
        });

        fjjllLyout.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(),AttachedResumeActivity.class));
        });

        qzyxLyout.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(),JobIntentionActivity.class));
        });

        // Opens the support chat page in WebViewActivity with load type 3, while the two text
        // links below use load type 1.
        kfLyout.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("WEBVIEW_TITLE","客服中心");
            intent.putExtra("WEBVIEW_LOAD_TYPE",3);
            intent.putExtra("WEBVIEW_LOAD_URL","https://support.example/im_client/?web_plugin_id=YOUR_PLUGIN_ID");
            startActivity(intent);
        });

        useFulLayout.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(),UseFulActivity.class));
        });

        proctolLayout.setOnClickListener(v -> {

            Intent intent = new Intent(getActivity(), WKWebViewActivity.class);
            // The URL is read from AppConfig dictionary entry 2 at click time, so it reflects
            // whatever dictionary data is loaded by then.
            intent.putExtra("WEBVIEW_LOAD_URL", AppConfig.getDictData(2));
            startActivity(intent);
        });

        feedbackLayout.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(),FeedBackActivity.class));
        });

        kfPhoneTextView.setOnClickListener(v -> {
            // ACTION_DIAL only opens the dialer with the number filled in; the user places the
            // call, so no call permission is needed.
            startActivity(new Intent(Intent.ACTION_DIAL,Uri.parse("tel:400-000-0000")));
        });

        rlTextView.setOnClickListener(v -> {

            // This link and yyzzTextView's differ only in the dictionary entry they load, 10 here
            // and 11 below; both pass an empty title.
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("WEBVIEW_TITLE","");
            intent.putExtra("WEBVIEW_LOAD_TYPE",1);
            intent.putExtra("WEBVIEW_LOAD_URL", AppConfig.getDictData(10));
            startActivity(intent);

        });

        yyzzTextView.setOnClickListener(v -> {

            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("WEBVIEW_TITLE","");
            intent.putExtra("WEBVIEW_LOAD_TYPE",1);
            intent.putExtra("WEBVIEW_LOAD_URL", AppConfig.getDictData(11));
            startActivity(intent);
        });

    }
}
