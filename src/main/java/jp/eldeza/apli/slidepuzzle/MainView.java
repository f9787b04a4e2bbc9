/*
 * Hosts the game as a SurfaceView that owns at most one MainThread and passes touches to it.
 * startThread creates and starts a thread when there is none or the last has finished; stopThread
 * ends its loop, stops its timer and sound, and waits for it to exit. The surface callbacks do
 * nothing, so the thread's lifetime depends only on these calls.
 */
package jp.eldeza.apli.slidepuzzle;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * メインビュー　所属：ゲーム画面クラス　タイプ：カスタムビュー
 */

public class MainView extends SurfaceView implements SurfaceHolder.Callback{
    private MainThread thread;
    /**
     * Field initializers run after the superclass constructor, so the holder exists before the
     * constructor registers this view as its callback.
     */
    private SurfaceHolder holder = getHolder();
    /**
     * コンストラクタ
     */
    public MainView(Context context) {
        super(context);
        holder.addCallback(this);
    }
    /**
     * 画面タップ時の処理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Requires startThread to have run first.
        return thread.onTouchEvent(event);  //メインスレッドクラス側のタッチ時の処理を呼び出して、戻り値（true）を返す
    }
    /**
     * スレッドのスタート時
     */
    public MainThread startThread(MainActivity context) {
        // A finished Thread cannot be started again, so a new MainThread is built. The Handler
        // binds to the calling thread's Looper, where the game's toasts and dialogs run.
        if (thread == null || thread.getState() == Thread.State.TERMINATED) {
            thread = new MainThread(holder, context, new Handler());
            thread.start();
        }
        return thread;
    }
    /**
     * スレッドの終了時の処理
     */
    public void stopThread() {
        try {
            if (thread == null) return;
            // Order: clear the loop flag, stop the timer and release the sound, then join until
            // run() returns.
            thread.setThreadLoop(false);
            thread.stopThread();
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    public MainThread getThread() {
        return thread;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
    }

}
