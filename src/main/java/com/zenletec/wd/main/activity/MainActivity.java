/*
 * Runs the launcher: it lists the router's entries and drives the user start-up chain through
 * MainPresenter. initData calls loadUserData, and the presenter answers with onUserDataLoaded or
 * onUserDataFailed. onUserDataLoaded shows the id and asks for the config. onUserDataFailed
 * registers the user, and onRegisterSuccess loads the user again. Only after onUserConfigLoaded is
 * the newlyweds offer started, and every entry opens through the router that Analytics holds.
 */
package com.zenletec.wd.main.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenletec.wd.common.base.BaseMvpActivity;
import com.zenletec.wd.common.bean.UserData;
import com.zenletec.wd.common.util.IJump;
import com.zenletec.wd.main.R;
import com.zenletec.wd.main.model.MainModel;
import com.zenletec.wd.main.presenter.MainPresenter;

import analytics.Analytics;
import contract.MainView;

/**
 * The launcher: loads the user (registering on the first run), then the user's config, then asks
 * the router for the newlyweds offer. Lists the router's entries that take no data.
 */
public final class MainActivity extends BaseMvpActivity<MainModel, MainView, MainPresenter> implements MainView {
    public static final Companion Companion = new Companion();
    /**
     * Passed as the from tag to the router calls that take one.
     */
    public static final String FROM = "main";

    public static final class Companion {
        public final void start(Context context) {
            context.startActivity(new Intent(context, MainActivity.class));
        }
    }

    @Override
    public MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        ListView entries = findViewById(R.id.lv_entries);
        entries.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.main_entries)));
        // The tapped row's position picks the router call in openEntry.
        entries.setOnItemClickListener((parent, view, position, id) -> openEntry(position));
    }

    @Override
    public void initData() {
        getPresenter().loadUserData();
    }

    /**
     * Positions follow R.array.main_entries.
     */
    public void openEntry(int position) {
        IJump router = Analytics.getInstance().getRouter();
        // Positions 0 to 9 each have their own call; any other position, such as 10 if the array
        // grew, falls through to the login screen.
        switch (position) {
            case 0: router.gotoTextTraslate(FROM); break;
            case 1: router.gotoVoiceActivity(FROM); break;
            case 2: router.gotoVoiceConcurrentActivity(FROM); break;
            case 3: router.gotoImgTraslate(FROM); break;
            case 4: router.gotoCollect(); break;
            case 5: router.gotoRecordList(); break;
            case 6: router.gotoUserDetail(); break;
            case 7: router.gotoAboutMe(); break;
            case 8: router.gotoRefundList(); break;
            case 9: router.gotoRecharge(FROM); break;
            default: router.gotoLogin(FROM); break;
        }
    }

    @Override
    public void onUserDataLoaded() {
        ((TextView) findViewById(R.id.tv_user)).setText(getString(R.string.main_user_id, UserData.Companion.getInstance().getUserId()));
        getPresenter().loadUserConfig();
    }

    @Override
    public void onUserDataFailed() {
        // No retry of the load happens here; registering is the only answer to a failed load, and
        // its success loops back to loadUserData.
        getPresenter().registerUser();
    }

    @Override
    public void onRegisterSuccess() {
        getPresenter().loadUserData();
    }

    @Override
    public void onUserConfigLoaded() {
        Analytics.getInstance().getRouter().initShowNewlywedsOnlyDialog();
    }
}
