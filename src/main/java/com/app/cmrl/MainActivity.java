/*
 * Hosts a five-tab bottom navigation and swaps one fragment per tab into a single container.
 * setManager relabels the first two tabs for identity 1 and shows tab 0. Tab clicks and
 * changeViewController both go through switchModule, which hides the current fragment and either
 * shows the one cached under the tab's tag or creates it through makeFragment. setSelecteModule
 * then restyles the tab bar. A second back press within two seconds finishes the activity and logs
 * out of chat.
 */
package com.app.cmrl;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.fragment.ApplyChatFragment;
import com.app.cmrl.fragment.ApplyCompanyFragment;
import com.app.cmrl.fragment.ApplyInfomationFragment;
import com.app.cmrl.fragment.ApplyJobFragment;
import com.app.cmrl.fragment.ApplyMyFragment;
import com.app.cmrl.fragment.InviteMyFragment;
import com.app.cmrl.fragment.JobFragment;
import com.app.cmrl.fragment.ResumeFragment;
import com.app.cmrl.fragment.manager.RYChatManager;

public class MainActivity extends AppCompatActivity {
    private FragmentManager mFragmentManager;
    /**
     * Index 0 to 4 of the tab currently shown, in the numbering used by makeFragment and
     * setSelecteModule.
     */
    private int mSelectedModule;
    /**
     * Tag of the fragment now shown, in the form fragment plus the tab index. The starting empty
     * string matches none of those tags, so the first switch hides nothing.
     */
    private String mCurrentfragmentTag = "";

    //xml相关
    private LinearLayout jobLayout, companyLayout, chatLayout, infomationLayout, myLayout;
    private ImageView jobImg, companyImg, chatImg, infomationImg, myImg;
    private TextView jobTextView, companyTextView, chatTextView, infomationTextView, myTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_main);
        // Views must be looked up before setManager, which writes to the tab images and texts and
        // then selects tab 0.
        findIds();
        setManager();
        setClicks();
    }

    private void findIds() {
        jobLayout = findViewById(R.id.tab_job_layout);
        companyLayout = findViewById(R.id.tab_company_layout);
        chatLayout = findViewById(R.id.tab_chat_layout);
        infomationLayout = findViewById(R.id.tab_information_layout);
        myLayout = findViewById(R.id.tab_my_layout);

        jobImg = findViewById(R.id.tab_job_img);
        companyImg = findViewById(R.id.tab_company_img);
        chatImg = findViewById(R.id.tab_chat_img);
        infomationImg = findViewById(R.id.tab_information_img);
        myImg = findViewById(R.id.tab_my_img);

        jobTextView = findViewById(R.id.tab_job_text);
        companyTextView = findViewById(R.id.tab_company_text);
        chatTextView = findViewById(R.id.tab_chat_text);
        infomationTextView = findViewById(R.id.tab_information_text);
        myTextView = findViewById(R.id.tab_my_text);
    }
    /**
     * Time of the latest back press; zero until the first press.
     */
    private long backPressedTime;
    private static final int TIME_INTERVAL = 2000;

    @Override
    public void onBackPressed() {
        // Exits only when the previous press was less than 2000 ms ago. Presses at 10,000 and
        // 11,500 give 12,000 > 11,500, so the second one exits. A lone press at 10,000 compares
        // 2,000 > 10,000 and only shows the toast.
        if (backPressedTime + TIME_INTERVAL > System.currentTimeMillis()) {
            super.onBackPressed();  // 退出程序
            finish();

            // Chat logout follows the finish request, so leaving by this path also ends the chat
            // session.
            RYChatManager.ryLoginOut();
        } else {
            Toast.makeText(this, "再按一次返回键退出程序", Toast.LENGTH_SHORT).show();
        }
        // Updated on every press, so each press that only shows the toast restarts the two-second
        // window.
        backPressedTime = System.currentTimeMillis();
    }


    //设置导航
    private void setManager(){
        mFragmentManager = getSupportFragmentManager();
        mSelectedModule = 0;
        // Identity 1 only changes the labels and icons of the first two tabs; makeFragment chooses
        // the fragment classes separately, by checking for identity 2.
        if (AppConfig.getIdentity() == 1) {
            jobImg.setImageResource(R.drawable.tabbar_resume);
            jobTextView.setText("简历");
            companyImg.setImageResource(R.drawable.tabbar_home);
            companyTextView.setText("职位");
        }
        // 10 is not a tab index, so the moduleID != fromModuleID guard passes and tab 0 is built
        // at startup.
        switchModule(mSelectedModule,10);
    }

    /**
     * Set by changeViewController and cleared by the switch it makes, so only that reshow of the
     * chat fragment calls changeTab.
     */
    private boolean isChange = false;

    /**
     * 设置导航的切换
     */
    private void setClicks() {
        jobLayout.setOnClickListener(view -> {
            int value = view.getId();
            if (value != mSelectedModule) {
                switchModule(0, mSelectedModule);
            }
        });

        companyLayout.setOnClickListener(view -> {
            int value = view.getId();
            if (value != mSelectedModule) {
                switchModule(1, mSelectedModule);
            }
        });

        chatLayout.setOnClickListener(view -> {
            int value = view.getId();
            if (value != mSelectedModule) {
                switchModule(2, mSelectedModule);
            }
        });

        infomationLayout.setOnClickListener(view -> {
            int value = view.getId();
            if (value != mSelectedModule) {
                switchModule(3, mSelectedModule);
            }
        });

        myLayout.setOnClickListener(view -> {
            int value = view.getId();
            if (value != mSelectedModule) {
                switchModule(4, mSelectedModule);
            }
        });
    }

    //切换沟通
    public void changeViewController(){

        // Switches to the chat tab (index 2) and asks the chat fragment to change its tab.
        isChange = true;

        switchModule(2,mSelectedModule);
    }

    /**
     * 切换模块
     * @param moduleID 切换到的模块
     * @param fromModuleID 切换前模块
     */
    public void switchModule(int moduleID , int fromModuleID){

        // Switching to the tab already shown does nothing, and isChange is then left as it was.
        if (moduleID != fromModuleID){
            String tag = "fragment" + moduleID;
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            // The current fragment is hidden rather than removed, so each tab's fragment stays in
            // the manager and can be found again by its tag.
            Fragment currentFragment = mFragmentManager.findFragmentByTag(mCurrentfragmentTag);
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            Fragment queryFragment = mFragmentManager.findFragmentByTag(tag);
            if(queryFragment != null) {
                // A reused fragment is told through viewWillAppear that it is coming back.
                // ApplyJobFragment, ApplyCompanyFragment and ApplyInfomationFragment are shown
                // without this call, and newly made fragments never get it.
                if (queryFragment instanceof JobFragment) {
                    ((JobFragment)queryFragment).viewWillAppear();
                } else if (queryFragment instanceof ResumeFragment){
                    ((ResumeFragment)queryFragment).viewWillAppear();
                } else if (queryFragment instanceof ApplyMyFragment) {
                    ((ApplyMyFragment)queryFragment).viewWillAppear();
                } else if (queryFragment instanceof InviteMyFragment) {
                    ((InviteMyFragment)queryFragment).viewWillAppear();
                } else if (queryFragment instanceof ApplyChatFragment) {
                    ((ApplyChatFragment) queryFragment).viewWillAppear();
                    if (isChange) {
                        // 换一换当前页面
                        ((ApplyChatFragment) queryFragment).changeTab();
                    }
                }
                transaction.show(queryFragment);
            } else {
                // Runs only on a tab's first visit; the tag added here sends later visits to the
                // reuse branch above.
                Fragment fragment = makeFragment(moduleID);
                transaction.add(R.id.fragment_layout,fragment,tag);
                // On this path changeTab runs on the new instance before the transaction is
                // committed.
                if (isChange && fragment instanceof ApplyChatFragment) {
                    ((ApplyChatFragment) fragment).changeTab();
                }
            }
            // The tag is recorded before commit so that the next switch hides this fragment.
            mCurrentfragmentTag = tag;
            transaction.commit();
            setSelecteModule(moduleID);
            isChange = false;
        }

    }

    /**
     * Maps a tab index to a new fragment. Identity 2 gets ApplyJobFragment, ApplyCompanyFragment
     * and ApplyMyFragment for tabs 0, 1 and 4; any other identity gets ResumeFragment, JobFragment
     * and InviteMyFragment. Tabs 2 and 3 are the same for everyone, and an index outside 0 to 4
     * returns null.
     */
    private Fragment makeFragment(int type){

        int identity = AppConfig.getIdentity();
        switch (type) {
            case 0:
                // 职位
                if (identity == 2) {
                    return new ApplyJobFragment();
                } else {
                    return new ResumeFragment();
                }
            case 1:
                // 企业
                if (identity == 2) {
                    return new ApplyCompanyFragment();
                } else {
                    return new JobFragment();
                }
            case 2:
                // 微聊
                return new ApplyChatFragment();
            case 3:
                // 资讯
                return new ApplyInfomationFragment();
            case 4:
                // 我的
                if (identity == 2) {
                    return new ApplyMyFragment();
                } else {
                    return new InviteMyFragment();
                }

        }
        return null;
    }

    private void setSelecteModule(int moduleId){
        mSelectedModule = moduleId;

        // Every tab is cleared first so that only one ends up selected; an index outside 0 to 4
        // leaves all five unselected in the default color.
        setJobModuleState(false);
        setCompanyModuleState(false);
        setChatModuleState(false);
        setInfomationModuleState(false);
        setMyModuleState(false);

        setDefaultColor();

        switch(mSelectedModule){
            case 0:
                setJobModuleState(true);
                // Text color is set directly, while the layout and icon only receive the selected
                // flag.
                jobTextView.setTextColor(getResources().getColor(R.color.themeColor));
                break;
            case 1:
                setCompanyModuleState(true);
                companyTextView.setTextColor(getResources().getColor(R.color.themeColor));
                break;
            case 2:
                setChatModuleState(true);
                chatTextView.setTextColor(getResources().getColor(R.color.themeColor));
                break;
            case 3:
                setInfomationModuleState(true);
                infomationTextView.setTextColor(getResources().getColor(R.color.themeColor));
                break;
            case 4:
                setMyModuleState(true);
                myTextView.setTextColor(getResources().getColor(R.color.themeColor));
                break;
            default:
                break;
        }
    }

    /**
     * color66 is the unselected text color, applied to all five tab labels before the chosen one
     * is recolored.
     */
    private void setDefaultColor(){
        jobTextView.setTextColor(getResources().getColor(R.color.color66));
        companyTextView.setTextColor(getResources().getColor(R.color.color66));
        chatTextView.setTextColor(getResources().getColor(R.color.color66));
        infomationTextView.setTextColor(getResources().getColor(R.color.color66));
        myTextView.setTextColor(getResources().getColor(R.color.color66));
    }

    /**
     * Sets one selected flag on both the tab's layout and its icon; the other four setters do the
     * same for their own tabs.
     */
    private void setJobModuleState(boolean state){
        jobLayout.setSelected(state);
        jobImg.setSelected(state);
    }

    private void setCompanyModuleState(boolean state){
        companyLayout.setSelected(state);
        companyImg.setSelected(state);
    }

    private void setChatModuleState(boolean state){
        chatLayout.setSelected(state);
        chatImg.setSelected(state);
    }

    private void setInfomationModuleState(boolean state){
        infomationLayout.setSelected(state);
        infomationImg.setSelected(state);
    }

    private void setMyModuleState(boolean state){
        myLayout.setSelected(state);
        myImg.setSelected(state);
    }
}
