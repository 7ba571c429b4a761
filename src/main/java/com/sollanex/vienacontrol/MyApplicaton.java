/*
 * Stores the Application object in a static field during onCreate; getInstance returns null until
 * onCreate has run.
 */
package com.sollanex.vienacontrol;

import android.app.Application;

public class MyApplicaton extends Application {
    private static MyApplicaton myApplicaton;

    public static MyApplicaton getInstance(){
        return myApplicaton;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        myApplicaton = this;
    }
}
