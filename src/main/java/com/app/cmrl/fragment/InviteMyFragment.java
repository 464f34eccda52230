/*
 * Builds an account page for a company user: it inflates a layout, binds its views, fills the
 * header and membership card from the locally cached user, and issues three GET requests that fill
 * the activity counters, fill the position count and refresh the cached user. onCreateView binds
 * views once; this must happen before click handlers or user data touch any field. onResume and
 * viewWillAppear both repeat the network load and the header refresh. Network callbacks return to
 * the main thread through runOnUi. Each tappable area opens another screen, a web page or the
 * phone dialer.
 */
package com.app.cmrl.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.MainActivity;
import com.app.cmrl.R;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.fragment.model.CensusCountInfo;
import com.app.cmrl.fragment.util.DateUtils;
import com.app.cmrl.fragment.util.TextHighlightUtils;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.qz.my.SettingsActivity;
import com.app.cmrl.qz.my.ToggleActivity;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.web.WebViewActivity;
import com.app.cmrl.zp.my.AccountEquityActivity;
import com.app.cmrl.zp.my.CalendarActivity;
import com.app.cmrl.zp.my.MemberVipActivity;
import com.app.cmrl.zp.my.MyContractActivity;
import com.app.cmrl.zp.my.MyJobActivity;
import com.app.cmrl.zp.my.MyOrderActivity;
import com.app.cmrl.zp.my.MyResumeActivity;
import com.app.cmrl.zp.my.SubAccountActivity;
import com.app.cmrl.zp.my.ZPCollectionActivity;
import com.app.cmrl.zp.my.ZPCompanyActivity;
import com.app.cmrl.zp.my.ZPPersonalActivity;
import com.bumptech.glide.Glide;

public class InviteMyFragment extends Fragment {
    private static final String TAG = "InviteMyFragment";
    private View mView;
    /**
     * Host activity, cast in onAttach. The ygtLayout click handler calls into it, so this fragment
     * only works inside MainActivity.
     */
    private MainActivity mainActivity;
    private ImageView toggleImg, settingImg;
    private RelativeLayout userLayout;
    private ImageView userImg;
    private TextView userTextView;
    private TextView companyTextView;

    private LinearLayout ygtLayout, ytdLayout, ymsLayout, collectLayout;
    private TextView ygtTextView, ytdTextView, ymsTextView, collectTextView;
    private RelativeLayout vipLayout;
    private ImageView vipImg, vipOperationImg;
    private TextView vipTitleTextView, vipDateTextView, vipDescTextView;
    private RelativeLayout jobLayout;
    private TextView jobNumTextView;
    private LinearLayout myResumeLayout, myOrderLayout, myContractLayout, myAccountEquityLayout,
            subAccountLayout, myCompanyLayout, interviewCalendarLayout, kfCenterLayout;
    private TextView kfPhoneTextView, rlTextView, yyzzTextView;
    /**
     * Shared client taken in findIds. loadRequest relies on it, and onResume runs after
     * onCreateView, so it is set before the first request.
     */
    private OkNetworkClient networkClient;
    @Override
    public void onAttach(Activity activity) {
        // The cast throws ClassCastException if the host is any other activity. The fragment is
        // attached at this point, so getActivity returns the host even before super runs.
        mainActivity = (MainActivity) getActivity();
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_invite_my, container, false);
        // The order is required. findIds fills every view field and the network client. setClicks
        // and setUserDara dereference those fields and would throw NullPointerException if they
        // ran first.
        findIds();
        setClicks();
        setUserDara();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The counters and cached user are reloaded on every resume, so the page reflects changes
        // made on screens opened from here.
        loadRequest();
        setUserDara();
    }

    /**
     * Repeats the onResume refresh for a caller that shows this page without a lifecycle resume.
     * It must only be called after onCreateView has bound the views.
     */
    public void viewWillAppear(){
        loadRequest();
        setUserDara();
    }

    /**
     * Reads only the cached AppConfig user and makes no request. The user fetched in loadRequest
     * is stored in that cache but not drawn until this runs again.
     */
    private void setUserDara() {
        UserInfo info = AppConfig.getUserInfo();
        userTextView.setText(info.getUserName());
        companyTextView.setText(info.getCompanyName());
        if (!TextUtils.isEmpty(info.getHeadUrl())) {
            // The "https:" test never adds a case, because any such URL already starts with
            // "http". Every absolute URL is loaded as is.
            if (info.getHeadUrl().startsWith("http") || info.getHeadUrl().startsWith("https:")) {
                Glide.with(getActivity()).load(info.getHeadUrl()).into(userImg);
            } else {
                // A relative head path is joined to the storage base. Only this branch shows the
                // default user icon while loading.
                Glide.with(getActivity()).load("https://storage.example/" + info.getHeadUrl()).placeholder(R.mipmap.icon_user_default).into(userImg);
            }
        } else {
            // With no head image, a sex value of 1 selects one default picture. Any other value,
            // including 0 or unknown, selects the other.
            if (info.getSex() == 1) {
                userImg.setImageResource(R.mipmap.icon_default_nan);
            } else {
                userImg.setImageResource(R.mipmap.icon_default_nv);
            }
        }
        // The membership card is only rewritten when both the order id and the days left are
        // positive. Otherwise its views keep the layout defaults or whatever an earlier call set.
        if (info.getVipOrderId() > 0 && info.getVipExpiredDay() > 0) {
            if (!TextUtils.isEmpty(info.getVipName())) {
                vipTitleTextView.setText(info.getVipName());
            } else {
                vipTitleTextView.setText("免费套餐");
            }
            if (!TextUtils.isEmpty(info.getVipExpiredTime())) {
                vipDateTextView.setVisibility(View.VISIBLE);
                // The expiry date string is passed to DateUtils with the "yyyy-MM-dd" pattern, and
                // "到期" is appended to the result.
                vipDateTextView.setText(DateUtils.dateCompareDate(info.getVipExpiredTime(), "yyyy-MM-dd") + "到期");
            } else {
                vipDateTextView.setVisibility(View.GONE);
                vipDateTextView.setText("");
            }
            // Thirty days is the inclusive boundary. With 30 days left the card turns yellow with
            // the renew icon. With 31 days left it takes the black style with the upgrade icon.
            if (info.getVipExpiredDay() <= 30) {
                vipImg.setImageResource(R.mipmap.icon_vip_yellow);
                vipOperationImg.setImageResource(R.mipmap.icon_vip_xf);
                String vipDesStr = "您的企业会员还有" + info.getVipExpiredDay() + "天到期，请及时续费！";
                // The highlighted substring is rebuilt from the same day count, so it always
                // occurs in the sentence. For example, 12 days gives "…还有12天到期，…", and "12天到期" is
                // drawn in the theme colour.
                SpannableString vipSpannableString = TextHighlightUtils.highlightText(vipDesStr,
                        info.getVipExpiredDay() + "天到期",
                        requireActivity().getColor(R.color.themeColor));
                vipDescTextView.setText(vipSpannableString);
                vipTitleTextView.setTextColor(requireActivity().getColor(R.color.color905B));
                vipDescTextView.setTextColor(requireActivity().getColor(R.color.color905B));
                // Alpha is set in both branches, so switching between styles never leaves a stale
                // opacity.
                vipDescTextView.setAlpha(0.6f);
                vipDateTextView.setTextColor(requireActivity().getColor(R.color.color905B));
                vipDateTextView.setAlpha(0.6f);
            } else {
                vipImg.setImageResource(R.mipmap.icon_vip_black);
                vipOperationImg.setImageResource(R.mipmap.icon_vip_sj);
                vipDescTextView.setText("每天可沟通更多求职者， 快速找到心仪牛人");
                vipTitleTextView.setTextColor(requireActivity().getColor(R.color.colorF6BE));
                vipDescTextView.setTextColor(requireActivity().getColor(R.color.white));
                vipDescTextView.setAlpha(0.6f);
                vipDateTextView.setTextColor(requireActivity().getColor(R.color.white));
                vipDateTextView.setAlpha(0.6f);
            }
        }
    }

    /**
     * Each cast must match the widget type declared in fragment_invite_my. A mismatch throws
     * ClassCastException when the view is created.
     */
    private void findIds() {
        toggleImg = (ImageView) mView.findViewById(R.id.invite_my_toggle_img);
        settingImg = (ImageView) mView.findViewById(R.id.invite_my_setting_img);
        userLayout = (RelativeLayout) mView.findViewById(R.id.invite_user_mes_l);
        userImg = (ImageView) mView.findViewById(R.id.invite_my_user_img);
        userTextView = (TextView) mView.findViewById(R.id.invite_my_user_text);
        companyTextView = (TextView) mView.findViewById(R.id.invite_company_text);

        ygtLayout = (LinearLayout) mView.findViewById(R.id.invite_my_gtg_layout);
        ygtTextView = (TextView) mView.findViewById(R.id.invite_gtg_num_text);
        ytdLayout = (LinearLayout) mView.findViewById(R.id.invite_my_ytd_layout);
        ytdTextView = (TextView) mView.findViewById(R.id.invite_ytd_num_text);
        ymsLayout = (LinearLayout) mView.findViewById(R.id.invite_my_ms_layout);
        ymsTextView = (TextView) mView.findViewById(R.id.invite_ms_num_text);
        collectLayout = (LinearLayout) mView.findViewById(R.id.invite_collection_layout);
        collectTextView = (TextView) mView.findViewById(R.id.invite_collection_num_text);

        vipLayout = (RelativeLayout) mView.findViewById(R.id.vip_layout);
        vipImg = (ImageView) mView.findViewById(R.id.vip_img);
        vipTitleTextView = (TextView) mView.findViewById(R.id.vip_title_text);
        vipDateTextView = (TextView) mView.findViewById(R.id.vip_date_text);
        vipDescTextView = (TextView) mView.findViewById(R.id.vip_desc_text);

        jobLayout = (RelativeLayout) mView.findViewById(R.id.invite_job_manager_layout);
        jobNumTextView = (TextView) mView.findViewById(R.id.invite_job_num_text);

        myResumeLayout = (LinearLayout) mView.findViewById(R.id.invite_my_resume_layout);
        myOrderLayout = (LinearLayout) mView.findViewById(R.id.invite_my_order_layout);
        myContractLayout = (LinearLayout) mView.findViewById(R.id.invite_my_contract_layout);
        myAccountEquityLayout = (LinearLayout) mView.findViewById(R.id.invite_account_qy_layout);
        subAccountLayout = (LinearLayout) mView.findViewById(R.id.invite_sub_account_layout);
        myCompanyLayout = (LinearLayout) mView.findViewById(R.id.invite_my_company_layout);
        interviewCalendarLayout = (LinearLayout) mView.findViewById(R.id.invite_interview_calendar_layout);
        kfCenterLayout = (LinearLayout) mView.findViewById(R.id.invite_kf_center_layout);
        kfPhoneTextView = (TextView) mView.findViewById(R.id.invite_kf_phone_text);
        rlTextView = (TextView) mView.findViewById(R.id.invite_rlzyxkz_text);
        yyzzTextView = (TextView) mView.findViewById(R.id.invite_yyzz_text);
        vipOperationImg = (ImageView) mView.findViewById(R.id.vip_operation_img);
        // The client comes from a shared getInstance call rather than being built per fragment. It
        // is fetched here so it exists before onResume triggers loadRequest.
        networkClient = OkNetworkClient.getInstance(getContext());
    }


    /**
     * 请求网络
     */
    private void loadRequest() {

        // The three requests are independent and run concurrently. Their callbacks can finish in
        // any order, and none depends on another's result.
        networkClient.get(HttpApi.INVITE_RESUME_STATUS_COUNT_URL, null, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                // A response that arrives after the fragment has detached is dropped. The views
                // are only touched on the main thread, so the update is posted there.
                runOnUi(() -> {
                    // An empty body is ignored silently, and the counters keep their previous
                    // text.
                    if (!TextUtils.isEmpty(response.getBody())) {
                        JSONObject json = JSON.parseObject(response.getBody());
                        int code = json.getIntValue("code");
                        // Code 200 fills the four counters from the data object. Code 100 logs the
                        // user out. Any other code shows the server's msg field.
                        if (code == 200) {
                            CensusCountInfo countInfo = json.getObject("data", CensusCountInfo.class);
                            ygtTextView.setText(String.valueOf(countInfo.getInteractCount()));
                            ytdTextView.setText(String.valueOf(countInfo.getDeliverCount()));
                            ymsTextView.setText(String.valueOf(countInfo.getInterviewCount()));
                            collectTextView.setText(String.valueOf(countInfo.getCollectCount()));
                        } else if (code == 100) {
                            // requireActivity throws IllegalStateException if the fragment has
                            // detached by the time this posted action runs. runOnUi checks for the
                            // activity only when it posts the action.
                            LoginManager.loginOut(requireActivity());
                        } else {
                            SVProgressHUD.showError(getActivity(), json.getString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                // Errors reported through onError are only logged, with no message shown to the
                // user.
                Log.e(TAG, "error ---" + errorMessage);
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                // HTTP-level failures show the error text. The status code is not used to vary the
                // message.
                runOnUi(() ->
                        SVProgressHUD.showError(getActivity(), errorMessage)
                );
            }
        });
        networkClient.get(HttpApi.INVITE_GET_POSITION_COUNT_URL, null, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUi(() -> {
                    if (!TextUtils.isEmpty(response.getBody())) {
                        JSONObject json = JSON.parseObject(response.getBody());
                        int code = json.getIntValue("code");
                        if (code == 200) {
                            // The data field is shown as a string, so a numeric count from the
                            // server appears as its decimal text.
                            jobNumTextView.setText(json.getString("data"));
                        } else if (code == 100) {
                            LoginManager.loginOut(requireActivity());
                        } else {
                            SVProgressHUD.showError(getActivity(), json.getString("msg"));
                        }
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                Log.e(TAG, "error ---" + errorMessage);
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                runOnUi(() ->
                        SVProgressHUD.showError(getActivity(), errorMessage)
                );
            }
        });
        networkClient.get(HttpApi.INVITE_GET_USERINFO_URL, null, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUi(() -> {
                    // Unlike the two counter requests, this handler returns early on an empty
                    // body. It also does not treat code 100 specially, so code 100 reaches the msg
                    // error branch.
                    if (TextUtils.isEmpty(response.getBody())) {
                        return;
                    }
                    JSONObject json = JSON.parseObject(response.getBody());
                    int code = json.getIntValue("code");
                    if (code == 200) {
                        UserInfo userInfo = json.getObject("data", UserInfo.class);
                        UserInfo localInfo = AppConfig.getUserInfo();
                        // The fetched profile replaces the whole cached user. The token and the ry
                        // user id are copied over from the local copy first so the session values
                        // survive the replacement.
                        userInfo.setTokenValue(localInfo.getTokenValue());
                        userInfo.setRyUserId(localInfo.getRyUserId());
                        // Only the cache is updated here. The header shows the new profile the
                        // next time setUserDara runs.
                        AppConfig.setUser(userInfo);
                    } else {
                        SVProgressHUD.showError(getActivity(), json.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                Log.e(TAG, "error ---" + errorMessage);
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                runOnUi(() ->
                    SVProgressHUD.showError(getActivity(), errorMessage)
                );
            }
        });
    }

    /**
     * Posts to the main thread because the network callbacks may run on another thread, and views
     * must only be changed on the main thread. When the fragment has no activity, the action is
     * dropped rather than queued.
     */
    private void runOnUi(Runnable action) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(action);
        }
    }

    private void setClicks() {

        settingImg.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), SettingsActivity.class));
        });

        toggleImg.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), ToggleActivity.class));
        });

        userLayout.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), ZPPersonalActivity.class));
        });

        jobLayout.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), MyJobActivity.class));
        });

        // This counter does not open a screen; it asks the host activity to change its view.
        ygtLayout.setOnClickListener(v -> {
            mainActivity.changeViewController();
        });
        ytdLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), MyResumeActivity.class);
            // Index 1 opens the resume screen at a different starting position than
            // myResumeLayout, which sends no extra.
            intent.putExtra("RESUME_CHANGE_INDEX", 1);
            startActivity(intent);
        });
        // Both the interview counter and interviewCalendarLayout open the same calendar screen.
        ymsLayout.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), CalendarActivity.class));
        });

        vipLayout.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), MemberVipActivity.class));
        });
        collectLayout.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), ZPCollectionActivity.class));
        });


        myResumeLayout.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), MyResumeActivity.class));
        });
        myOrderLayout.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), MyOrderActivity.class));
        });
        myContractLayout.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), MyContractActivity.class));
        });
        myAccountEquityLayout.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), AccountEquityActivity.class));
        });
        subAccountLayout.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), SubAccountActivity.class));
        });
        myCompanyLayout.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), ZPCompanyActivity.class));
        });
        interviewCalendarLayout.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), CalendarActivity.class));
        });

        kfCenterLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("WEBVIEW_TITLE", "客服中心");
            // Load type 3 is used with a fixed URL here. The two licence links below use type 1
            // with URLs taken from the dictionary cache.
            intent.putExtra("WEBVIEW_LOAD_TYPE", 3);
            intent.putExtra("WEBVIEW_LOAD_URL", "https://support.example/im_client/?web_plugin_id=YOUR_PLUGIN_ID");
            startActivity(intent);
        });
        kfPhoneTextView.setOnClickListener(v -> {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed and the user places the call.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000")));
        });
        rlTextView.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("WEBVIEW_TITLE", "");
            intent.putExtra("WEBVIEW_LOAD_TYPE", 1);
            // Dictionary entries 10 and 11 supply the URLs for the two text links. Both open with
            // an empty title.
            intent.putExtra("WEBVIEW_LOAD_URL", AppConfig.getDictData(10));
            startActivity(intent);
        });
        yyzzTextView.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("WEBVIEW_TITLE", "");
            intent.putExtra("WEBVIEW_LOAD_TYPE", 1);
            intent.putExtra("WEBVIEW_LOAD_URL", AppConfig.getDictData(11));
            startActivity(intent);
        });
    }

}
