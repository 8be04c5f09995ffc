package com.dallavan.hcn.pub.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.tanklib.TPreferences;
import com.dallavan.hcn.pub.activity.guide.GuideActivity;

// The launcher: the guide on a first launch, the main tabs once GuideActivity.goIn() has stored "first".
public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean guided = "1".equals(TPreferences.getInstance().getStringData("first", null));
        startActivity(new Intent(this, guided ? MainTabActivity.class : GuideActivity.class));
        finish();
    }
}
