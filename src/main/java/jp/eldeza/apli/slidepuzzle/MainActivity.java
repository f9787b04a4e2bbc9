package jp.eldeza.apli.slidepuzzle;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;

/**
 * メインアクティビティ　所属：ゲーム画面クラス　タイプ：アクティビティ
 */

public class MainActivity extends Activity {
    private MainView mainView;  //ゲーム画面のビュー
    /**
     * 作成時の処理
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainView = new MainView(this);
        setContentView(mainView);
    }
    /**
     * 再開時の処理　スレッドを開始して、音量の情報を渡す
     */
    @Override
    protected void onResume() {
        super.onResume();
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        MainThread thread = mainView.startThread(this);
        thread.setAudioManager(am);
        thread.volMax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        thread.vol    = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        thread.volPos = thread.vol * 200.0F / thread.volMax;   //ボリューム位置は 0 ～ 200
    }
    /**
     * 一時停止時の処理　スレッドを終了する
     */
    @Override
    protected void onPause() {
        super.onPause();
        mainView.stopThread();
    }
}
