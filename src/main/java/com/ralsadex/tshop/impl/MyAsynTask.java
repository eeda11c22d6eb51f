/*
 * Runs a three-step task: preTask on the calling thread, doInBack on a new thread, then postTask
 * once that thread posts to the Handler.
 */
package com.ralsadex.tshop.impl;

import android.os.Handler;
import android.os.Message;

public abstract class MyAsynTask {
    public void excute(){
        preTask();
        new Thread(){
            public void run() {
                doInBack();
                handler.sendEmptyMessage(0);
            };
        }.start();
    }
    /**
     * Bound to the Looper of the thread that constructs the object, so postTask runs there.
     */
    private Handler handler=new Handler(){
        public void handleMessage(Message msg) {
            postTask();
        }
    };

    /**任务预处理*/
    public abstract void preTask();
    /**子线程执行的任务*/
    public abstract void doInBack();
    /**任务执行完以后*/
    public abstract void postTask();
}
