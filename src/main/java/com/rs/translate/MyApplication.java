/*
 * Sets up process-wide state at start: Tool's application context first, then DBFlow's databases,
 * then the Branch instance.
 */
package com.rs.translate;

import android.app.Application;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.rs.translate.screen.util.Tool;

import io.branch.referral.Branch;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Tool.setContext(this);
        FlowManager.init(this);
        Branch.getAutoInstance(this);
    }
}
