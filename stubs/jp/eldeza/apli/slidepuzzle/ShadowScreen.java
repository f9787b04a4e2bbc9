package jp.eldeza.apli.slidepuzzle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * 端末の画面のスタンドイン　所属：Robolectric 上のホスト　タイプ：SurfaceView のシャドウ
 * 本物の画面ではない。Robolectric の SurfaceHolder は Canvas を返さないので、
 * 画面サイズの Bitmap に描かせて、表示のたびにその写しを残す。
 */
@Implements(SurfaceView.class)
public class ShadowScreen extends ShadowSurfaceView {
    private static volatile Bitmap frame = null;    //最後に表示された画面
    private static volatile int frames = 0;         //表示された画面の数
    private final ScreenHolder screenHolder = new ScreenHolder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return screenHolder;
    }
    /**
     * 呼び出しの後に描き始めた画面を返す
     * 更新で画面が切り替わったコマは前の画面を描くので、3 コマ待つ
     */
    public static Bitmap nextFrame() throws InterruptedException {
        int target = frames + 3;
        for (int i = 0; frames < target && i < 1000; i++) {
            Thread.sleep(5);
        }
        return frame;
    }
    /**
     * 画面サイズの Bitmap に描かせる SurfaceHolder
     */
    private class ScreenHolder extends FakeSurfaceHolder {
        private Bitmap bitmap = null;

        @Override
        public Canvas lockCanvas() {
            try {
                Thread.sleep(16);   //端末の画面と同じく、60 コマ／秒で描かせる
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (bitmap == null) {
                DisplayMetrics dm = realView.getResources().getDisplayMetrics();
                bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
            }
            return new Canvas(bitmap);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            frame = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            frames++;
        }
    }
}
