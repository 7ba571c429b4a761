/*
 * Template base activity: onCreate calls initView, initData and initEvent in that fixed order
 * after super.onCreate, so subclasses can rely on their views existing before data and listeners
 * are set up. Two helpers wrap startActivity.
 */
package com.sollanex.vienacontrol.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();


    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivityByIntent(Intent intent) {
        startActivity(intent);
    }

}
