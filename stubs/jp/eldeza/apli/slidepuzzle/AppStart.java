package jp.eldeza.apli.slidepuzzle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

/**
 * アプリの起動　所属：Robolectric 上のホスト（端末のスタンドイン）
 * mvn -q test -Dtest=AppStart -Dtaps="540,845 w3 1000,30"
 * taps の「x,y」はその画素へのタッチ、「wN」は N 秒待つ。手順ごとの画面を target/screens/NN.png に書く。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * 音声ファイルを端末に登録して、MainActivity を起動する
     */
    public static ActivityController<MainActivity> launch() {
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://jp.eldeza.apli.slidepuzzle/" + R.raw.snd),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        return Robolectric.buildActivity(MainActivity.class).setup();
    }
    /**
     * 画面の (x, y) をタッチする
     */
    public static void touch(Activity activity, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void play() throws Exception {
        ActivityController<MainActivity> app = launch();
        File dir = new File("target/screens");
        dir.mkdirs();
        int n = 0;
        for (String step : System.getProperty("taps", "").trim().split("\\s+")) {
            if (step.startsWith("w")) {
                Thread.sleep(Long.parseLong(step.substring(1)) * 1000);
            } else if (!step.isEmpty()) {
                String[] xy = step.split(",");
                touch(app.get(), Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
            }
            File file = new File(dir, String.format("%02d.png", ++n));
            try (FileOutputStream out = new FileOutputStream(file)) {
                ShadowScreen.nextFrame().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println(file);
        }
        app.pause();
    }
}
