/*
 * Runs a 15-tile slide puzzle on its own render thread for a SurfaceView. run() loads the best
 * record, then each frame locks the canvas, and mainProc calls the current screen method twice:
 * first with no canvas or event as an update step, then with the canvas to draw. onTouchEvent
 * calls the same screen method with only the event. The screen number scrn moves from title to
 * play to result, and the board Waku, the countdown coin and the volume slider are fields shared
 * by those calls. A TimeThread, started on the first game and reset on each later one, supplies
 * the elapsed time that coin is derived from, and the best result is saved in SharedPreferences.
 */
package jp.eldeza.apli.slidepuzzle;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

/**
 * メインスレッド　所属：ゲーム画面クラス　タイプ：スレッドクラス
 */

public class MainThread extends Thread{
    //画面遷移番号
    private static final int SCRN_GAME_001 = 1
            , SCRN_GAME_002 = 2
            , SCRN_GAME_003 = 3
            , SCRN_GAME_004 = 4
            , SCRN_GAME_005 = 5
            , SCRN_GAME_RANKING = 6;
    //文字種別
    private static final String KIGOU[][] = {
            {"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"}
            ,{" ","1","2","3","4","5","6","7","8","9","0","+","-","*","/","=","_","!","?","#","%","$","&","@"}
    };
    /**
     * Indexes into a four-int button rectangle: left, top, width, height.
     */
    private static final int BTN_X = 0
            , BTN_Y = 1
            , BTN_W = 2
            , BTN_H = 3
            , BTN_W_HOSEI = 2;

    //ここから、変数の宣言
    private int COIN_MAX = 1000;
    private int SCREEN_WIDTH = 0, SCREEN_HEIGHT = 0;  //画面の幅、高さ
    private int CENTER_X = 0, CENTER_Y = 0; //画面の中心
    /**
     * Read by run() on each pass; cleared through setThreadLoop to end the render loop.
     */
    private boolean loopFlg = true; //実行のループフラグ
    private String tstMsg = null;   //テストメッセージ
    private AlertDialog.Builder alertDialog = null;  //ダイアログ
    private SharedPreferences preferences = null;  //保存関連の変数
    private SharedPreferences.Editor editor = null;
    /**
     * Only screens 1 to 3 are dispatched by mainProc and onTouchEvent; any other value draws only
     * the black fill and ignores touches.
     */
    private int scrn = SCRN_GAME_001;   //画面遷移番号
    //ここから、ペイントの宣言。ペイントはブラシと考えてもらえれば大体いいです。
    private Paint pBLACK = null;
    private Paint pWHITE = null;
    private Paint pYELLOW = null;
    private Paint pWHITE2 = null;
    private Paint pWHITE3 = null;
    private Paint pWHITE4 = null;
    private Paint pBLUE = null;
    private Paint pRED = null;
    private Paint pIMG = null;
    private AudioManager am = null; //音声ボリューム関連の変数
    /**
     * vol = volMax * volPos / 200, so volPos 200 maps to volMax; volMax is not assigned anywhere
     * in this class.
     */
    public float vol    = 0;    //システムのボリューム幅
    public float volPos = 100;  //ボリューム位置
    public  float   volMax = 0; //最大ボリューム幅
    private MediaPlayer mp1 = null; //音声再生関連の変数
    /**
     * Best result as the highest coin left at a clear, stored under the key "coinMax"; 0 means no
     * record yet.
     */
    private int coinMax = 0;    //最大コイン
    private TimeThread timeThd = null;  //時間機能スレッドクラス
    /**
     * True until timeThd has been started; a Thread can be started only once, so later games only
     * reset it.
     */
    private boolean timeFlg = true; //スレッドフラグ
    /**
     * COIN_MAX minus ten per getTime() unit and one per getTimeCnt() unit; its last digit is
     * dropped when shown as seconds.
     */
    private int coin = 0;   //コイン数
    /**
     * Index k holds the tile numbered k + 1; Waku stores these indexes, not the numbers.
     */
    private ArrayList<Tile> tiles = null;
    /**
     * Board as [row][column]; each cell holds a tiles index, or -1 for the single blank.
     */
    private int Waku[][] = null;    //枠の格納用
    /**
     * Set when leaving play, 0 for a solved board and 1 for time over; it chooses what scrnGame003
     * draws.
     */
    int endflg = 0; //進行状況フラグ

    private SurfaceHolder holder;   //サーフェスホルダー
    private MainActivity context;   //実行中のアクティビティ
    private Handler handler;    //ハンドラー
    /**コンストラクタ*/
    public MainThread(SurfaceHolder holder, MainActivity context, Handler handler) {
        this.holder = holder;   //サーフェスホルダーの取得
        this.context = context; //アクティビティの取得
        this.handler = handler; //ハンドラーの取得
        Display display = ((WindowManager)context
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();   //画面サイズの取得用
        SCREEN_WIDTH = display.getWidth();  //スクリーンの幅取得
        SCREEN_HEIGHT = display.getHeight();
        CENTER_X = SCREEN_WIDTH / 2;    //画面中心の計算
        CENTER_Y = SCREEN_HEIGHT / 2;
        //保存関連の設定
        preferences = this.context.getSharedPreferences(this.context.getApplicationInfo().name, Context.MODE_PRIVATE);
        editor = preferences.edit();
        alertDialog = new AlertDialog.Builder(this.context);
        alertDialog.setTitle("結果");
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {   //ダイアログでOKボタンを選択した際の処理
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });
        //時間機能スレッドクラスの作成
        timeThd = new TimeThread();
        //音声再生処理　準備
        mp1  = MediaPlayer.create(this.context.getApplicationContext(), R.raw.snd);
        mp1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });
        //リソースの取得
        Resources res = this.context.getResources();
        //リソースからBitmap画像を作成
        tiles = new ArrayList<>();
        // Added in order so that tiles.get(k) has number k + 1, which the solved-board check in
        // scrnGame002 relies on.
        tiles.add(new Tile(setBmap(R.drawable.tile1, Tile.SIZE, Tile.SIZE, res), 1));
        tiles.add(new Tile(setBmap(R.drawable.tile2, Tile.SIZE, Tile.SIZE, res), 2));
        tiles.add(new Tile(setBmap(R.drawable.tile3, Tile.SIZE, Tile.SIZE, res), 3));
        tiles.add(new Tile(setBmap(R.drawable.tile4, Tile.SIZE, Tile.SIZE, res), 4));
        tiles.add(new Tile(setBmap(R.drawable.tile5, Tile.SIZE, Tile.SIZE, res), 5));
        tiles.add(new Tile(setBmap(R.drawable.tile6, Tile.SIZE, Tile.SIZE, res), 6));
        tiles.add(new Tile(setBmap(R.drawable.tile7, Tile.SIZE, Tile.SIZE, res), 7));
        tiles.add(new Tile(setBmap(R.drawable.tile8, Tile.SIZE, Tile.SIZE, res), 8));
        tiles.add(new Tile(setBmap(R.drawable.tile9, Tile.SIZE, Tile.SIZE, res), 9));
        tiles.add(new Tile(setBmap(R.drawable.tile10, Tile.SIZE, Tile.SIZE, res), 10));
        tiles.add(new Tile(setBmap(R.drawable.tile11, Tile.SIZE, Tile.SIZE, res), 11));
        tiles.add(new Tile(setBmap(R.drawable.tile12, Tile.SIZE, Tile.SIZE, res), 12));
        tiles.add(new Tile(setBmap(R.drawable.tile13, Tile.SIZE, Tile.SIZE, res), 13));
        tiles.add(new Tile(setBmap(R.drawable.tile14, Tile.SIZE, Tile.SIZE, res), 14));
        tiles.add(new Tile(setBmap(R.drawable.tile15, Tile.SIZE, Tile.SIZE, res), 15));
        // Starts with the blank in the bottom-right cell; every other cell is overwritten when a
        // game begins.
        Waku = new int[4][4]; //枠の作成
        Waku[3][3] = -1;
        //ペイントの作成
        pBLACK = new Paint();
        pBLACK.setColor(Color.BLACK);
        pWHITE = new Paint();
        pWHITE.setColor(Color.WHITE);
        pWHITE.setTextSize(40);
        pWHITE2 = new Paint();
        pWHITE2.setColor(Color.WHITE);
        pWHITE2.setTextSize(24);
        pWHITE3 = new Paint();
        pWHITE3.setColor(Color.WHITE);
        pWHITE3.setTextSize(32);
        pWHITE4 = new Paint();
        pWHITE4.setColor(Color.WHITE);
        pWHITE4.setTextSize(48);
        pYELLOW = new Paint();
        pYELLOW.setColor(Color.YELLOW);
        pYELLOW.setTextSize(40);
        pBLUE = new Paint();
        pBLUE.setColor(Color.BLUE);
        pRED = new Paint();
        pRED.setColor(Color.RED);
        pRED.setTextSize(40);
        //画像表示関連のペイントはいっこしか作らない
        pIMG  = new Paint();
        pIMG.setFilterBitmap(true);//拡大縮小描画時のきれいさ
    }
    /**
     * スレッドスタート時のメイン処理
     */
    @Override
    public void run() {
        // Runs on this thread before the first frame, so coinMax is loaded before the title first
        // draws.
        init(); //初期化関数
        Canvas canvas=null;
        while (loopFlg) {   //ループフラグが true の間ループ
            try {
                // lockCanvas returns null while the surface is not ready; that pass then draws
                // nothing and the loop tries again.
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    // Holding the holder lock while drawing makes setThreadLoop wait until the
                    // current frame is finished.
                    synchronized (holder) {
                        mainProc(canvas);   //メイン処理メソッドに Canvas を引数に渡す
                    }
                }
            }   catch (Exception e) {
                // A failure in one frame is only printed; the loop goes on with the next frame.
                e.printStackTrace();
            } finally {
                // Only a canvas that was locked is posted, and it is unlocked even when mainProc
                // threw.
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }
    /**
     * スレッドの実行制御
     */
    public void setThreadLoop(boolean loopFlg){
        synchronized (holder) {
            this.loopFlg=loopFlg;
        }
    }
    /**
     * メイン処理ブロック
     */
    private void mainProc(Canvas canvas){
        //中身をすべて真っ黒にする処理
        canvas.drawRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, pBLACK);
        // Only scrnGame002 uses the no-canvas, no-event call, as its update step (timer and win
        // check). Because scrn is read once here, a screen change made in that step still draws
        // the old screen this frame and takes effect on the next.
        switch (scrn){  //画面遷移番号により、動かす画面を変える
            case SCRN_GAME_001:
                scrnGame001(null, null);
                scrnGame001(canvas, null);
                break;
            case SCRN_GAME_002:
                scrnGame002(null, null);
                scrnGame002(canvas, null);
                break;
            case SCRN_GAME_003:
                scrnGame003(null, null);
                scrnGame003(canvas, null);
                break;
        }
    }
    /**
     * 画面タッチ時の処理
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Runs only the current screen's touch branch; nothing is drawn here, and the event is
        // always reported as handled.
        switch (scrn){  //画面遷移番号により、動かす画面を変える
            case SCRN_GAME_001:
                scrnGame001(null, event);
                break;
            case SCRN_GAME_002:
                scrnGame002(null, event);
                break;
            case SCRN_GAME_003:
                scrnGame003(null, event);
                break;
        }
        return true;
    }
    /**
     * スレッドスタート時の初期化関数
     */
    public void init(){
        // A missing key reads as 0, meaning no record.
        coinMax = preferences.getInt("coinMax", 0);
    }
    /**
     * タイトル画面
     */
    private void scrnGame001(Canvas canvas, MotionEvent event){
        int btnRect[] = new int[4];
        String str = "ゲーム開始";
        // The width assumes each character is one text size wide: 5 characters at 40 gives 200
        // pixels, centered on CENTER_X.
        int nw = (int)(str.length() * pWHITE.getTextSize());
        btnRect[BTN_X] = CENTER_X - nw / 2;
        // FontMetrics.top is negative, so the box top lands at the glyph top above the baseline
        // CENTER_Y - 100 where the label is drawn; the height spans top to bottom.
        btnRect[BTN_Y] = (int)(CENTER_Y - 100 + pWHITE.getFontMetrics().top);
        btnRect[BTN_W] = nw;
        btnRect[BTN_H] = (int)(pWHITE.getFontMetrics().bottom - pWHITE.getFontMetrics().top);
        // Baseline of the volume slider; its touch zone reaches 30 above and below it.
        int volY = CENTER_Y + 250;
        //========== ここから、描画処理 ==========//
        if(canvas!=null){
            String s = "";
            // coinMax is remaining coin, so COIN_MAX minus it is the elapsed count, with the last
            // digit dropped: coinMax 877 gives 123, shown as 12 seconds.
            if(coinMax != 0) {
                s = "" + (COIN_MAX - coinMax);
                s = "  かかった秒数：" + s.substring(0, s.length() - 1) + "秒";
            }
            canvas.drawText(s, CENTER_X - s.length() * pWHITE3.getTextSize() / 2, 30, pWHITE3);
            //タイトル文字の表示
            canvas.drawText("15 スライド パズル", CENTER_X - 11 * pWHITE.getTextSize() / 2, CENTER_Y - 200, pWHITE);
            //音量の表示
            dspSoundVolume(canvas, volY);
            //ボタンの表示
            drawBtnRect(canvas, btnRect, pBLUE);
            canvas.drawText(str, btnRect[BTN_X], CENTER_Y - 100, pWHITE);
        }
        //========== ここから、タッチ処理 ==========//
        else if(event!=null) {
            // The touch zone is 240 wide around the 200-wide slider, so taps just past either end
            // clamp to 0 or 200.
            if(event.getX() >= CENTER_X - 120 && event.getX() <= CENTER_X + 120 &&
                event.getY() >= CENTER_Y + 220 && event.getY() <= CENTER_Y + 280) {
                float pos = 0.0F;
                if(event.getX() > CENTER_X + 100) {
                    // pos is the offset from the slider's left end, clamped to 0..200: a tap at
                    // CENTER_X + 50 gives 150.
                    pos = ((CENTER_X + 100) - (CENTER_X - 100));
                }
                else if(event.getX() < CENTER_X - 100) {
                    pos = ((CENTER_X - 100) - (CENTER_X - 100));
                }
                else {
                    pos = event.getX() - (CENTER_X - 100);
                }
                // Truncated to an int for the stream volume: with volMax 15 and pos 150, vol is
                // 11.25 and 11 is set.
                if(200.0F >= pos && pos >= 0) {
                    volPos = pos;
                    vol    = volMax * pos / 200.0F;
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, (int)vol, 0);
                }
                // A slider tap never also counts as a button press.
                return;
            }
            // Only ACTION_DOWN inside the button starts a game.
            if (touchBtnRect(event, btnRect, MotionEvent.ACTION_DOWN)) {
                editor.commit();
                if(timeFlg) {
                    timeThd.start();
                    timeFlg = false;
                }
                // Restarts the elapsed time for this game.
                timeThd.reset();
                ArrayList<Integer> tmp = new ArrayList<>();
                ArrayList<Integer> arTmp = new ArrayList<>();
                for (int i = 0; i < 15; i++) {
                    arTmp.add(i);
                }
                // Removing a random remaining element each time builds a uniform random order of
                // tile indexes 0 to 14.
                while (arTmp.size() > 0) {
                    tmp.add(arTmp.remove(rand(arTmp.size())));
                }
                //転倒数が奇数なら解けない配置なので先頭の二つを入れ替える
                int cnt = 0;
                // Counts inversions, pairs where a larger index comes before a smaller one; with
                // the blank in the bottom-right cell, the board is solvable only when this count
                // is even.
                for (int i = 0; i < tmp.size() - 1; i++) {
                    for(int j = i + 1; j < tmp.size(); j++) {
                        if(tmp.get(i) > tmp.get(j)) {
                            cnt++;
                        }
                    }
                }
                // Swapping the first two changes the count by exactly one: 1,0,2,... has one
                // inversion and becomes 0,1,2,... with none.
                if(cnt % 2 != 0) {
                    int t = tmp.get(0);
                    tmp.set(0, tmp.get(1));
                    tmp.set(1, t);
                }
                // The blank goes last, so it sits at Waku[3][3].
                tmp.add(tmp.size(), -1);
                for(int i = 0; i < tmp.size(); i++) {
                    // Filled row by row: list position i goes to row i / 4, column i % 4.
                    Waku[i / 4][i % 4] = tmp.get(i);
                }
                scrn = SCRN_GAME_002;
                // The countdown starts full; the update step lowers it each frame from the timer.
                coin = COIN_MAX;
            }
        }
    }
    /**
     * 操作画面
     */
    private void scrnGame002(Canvas canvas, MotionEvent event){
        //ボタンの作成関連（座標関連）
        int btnRect[][] = new int[16][4];   //ボタンの矩形座標
        int volY = CENTER_Y + 250;
        // Button i covers column i / 4 and row i % 4, in column-major order, so button i lies over
        // Waku[i % 4][i / 4].
        for(int i = 0; i < 16; i++) {
            int x = i / 4;
            int y = i % 4;
            btnRect[i][BTN_X] = CENTER_X - (2 - x) * Tile.SIZE;
            // The grid is four tiles square, centered on CENTER_X and shifted 100 up from
            // CENTER_Y, the same origin the drawing uses.
            btnRect[i][BTN_Y] = CENTER_Y + (-2 + y) * Tile.SIZE - 100;
            btnRect[i][BTN_W] = Tile.SIZE;
            btnRect[i][BTN_H] = Tile.SIZE;
        }
        //========== ここから、描画処理 ==========//
        if(canvas!=null){
            String s = "" + coin;
            // Shown as seconds by dropping coin's last digit: coin 877 shows 87.
            s = "タイム：" + s.substring(0, s.length() - 1) + " 秒";
            //タイム文字の表示
            canvas.drawText(s, CENTER_X - s.length() * pWHITE.getTextSize() / 2.0F, CENTER_Y - 350, pWHITE);
            //ボタンの表示
            for(int i = 0; i < 4; i++) {
                for(int j = 0; j < 4; j++) {
                    int num = Waku[i][j];
                    if(num != -1) {
                        // num is a tiles index here, never -1.
                        tiles.get(num).dspImg(canvas, CENTER_X - (2 -j) * Tile.SIZE, CENTER_Y + (-2 + i) * Tile.SIZE - 100);
                    }
                }
            }
            //音量の表示
            dspSoundVolume(canvas, volY);
        }
        //========== ここから、タッチ処理 ==========//
        else if(event!=null) {
            //音量の変更処理
            if(event.getX() >= CENTER_X - 120 && event.getX() <= CENTER_X + 120 &&
                    event.getY() >= CENTER_Y + 220 && event.getY() <= CENTER_Y + 280) {
                // Same clamp as the title slider; unlike there, the touch goes on to the tile
                // test.
                float pos = 0.0F;
                if(event.getX() > CENTER_X + 100) {
                    pos = ((CENTER_X + 100) - (CENTER_X - 100));
                }
                else if(event.getX() < CENTER_X - 100) {
                    pos = ((CENTER_X - 100) - (CENTER_X - 100));
                }
                else {
                    pos = event.getX() - (CENTER_X - 100);
                }
                if(200.0F >= pos && pos >= 0) {
                    volPos = pos;
                    vol    = volMax * pos / 200.0F;
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, (int)vol, 0);
                }
            }
            //ボタンとの当たり判定
            for (int i = 0; i < btnRect.length; i++) {
                // The first hit returns, so one touch moves at most one line of tiles.
                if (touchBtnRect(event, btnRect[i], MotionEvent.ACTION_DOWN)) {
                    // Cell i is column i / 4 and row i % 4. Waku is indexed [row][column].
                    int col = i / 4;
                    int row = i % 4;
                    // Tapping the blank does nothing.
                    if(Waku[row][col] == -1) {
                        return;
                    }
                    int blankRow = 0, blankCol = 0;
                    boolean cont = false;
                    // Finds the single blank; cont breaks out of both loops.
                    for(int j = 0; j < 4; j++) {
                        for(int k = 0; k < 4; k++) {
                            if(Waku[j][k] == -1) {
                                blankRow = j;
                                blankCol = k;
                                cont = true;
                                break;
                            }
                        }
                        if(cont) {
                            break;
                        }
                    }
                    // Only a tile in the blank's row or column moves; any other tap returns with
                    // no change and no sound.
                    if(col == blankCol) {
                        if(row < blankRow) {
                            mp1.start();
                            // Shifts every tile between the tap and the blank one step toward the
                            // blank, then the tapped cell becomes blank. Example: with the blank
                            // at row 3 and a tap on row 1, row 3 takes row 2, row 2 takes row 1,
                            // and row 1 becomes -1.
                            for(int j = 0, k = 1; j < blankRow - row; j++, k++) {
                                Waku[blankRow - j][blankCol] = Waku[blankRow - k][blankCol];
                            }
                            Waku[row][col] = -1;
                        }
                        else {
                            // Here row is greater than blankRow, because an equal row in the same
                            // column would be the blank itself; tiles shift up toward the blank.
                            mp1.start();
                            for(int j = 0, k = 1; j < row - blankRow; j++, k++) {
                                Waku[blankRow + j][blankCol] = Waku[blankRow + k][blankCol];
                            }
                            Waku[row][col] = -1;
                        }
                    }
                    else if(row == blankRow) {
                        if(col < blankCol) {
                            // Same shift as the column case, now along the row toward the blank.
                            mp1.start();
                            for(int j = 0, k = 1; j < blankCol - col; j++, k++) {
                                Waku[blankRow][blankCol - j] = Waku[blankRow][blankCol - k];
                            }
                            Waku[row][col] = -1;
                        }
                        else {
                            mp1.start();
                            for(int j = 0, k = 1; j < col - blankCol; j++, k++) {
                                Waku[blankRow][blankCol + j] = Waku[blankRow][blankCol + k];
                            }
                            Waku[row][col] = -1;
                        }
                    }
                    for(int j = 0; j < 4; j++) {
                        for(int k = 0; k < 4; k++) {
                        }
                    }
                    return;
                }
            }
        }
        else {
            // Update step; skipped once stopThread has cleared timeThd.
            if(timeThd != null) {
                synchronized (timeThd) {    //秒と100ms単位を同じ時点で読む
                    // getTime 12 and getTimeCnt 3 give 1000 - 120 - 3 = 877.
                    coin = COIN_MAX - (timeThd.getTime() * 10) - timeThd.getTimeCnt();
                }
            }
            if(coin < 0) {
                scrn = SCRN_GAME_003;
                endflg = 1;
            }
            // cnk is the tile number expected at each non-blank cell in row-major order, so cnt
            // counts tiles in their solved place.
            int cnt = 0, cnk = 1;
            for(int i = 0; i < 4; i++) {
                for (int j = 0; j < 4; j++) {
                    if (Waku[i][j] != -1) {
                        if (tiles.get(Waku[i][j]).getNum() == cnk) {
                            cnt++;
                        }
                        cnk++;
                    }
                }
            }
            // Checked after the timeout, so a board solved in the same frame that time runs out is
            // recorded as a clear.
            if(cnt == 15 && Waku[3][3] == -1) {
                scrn = SCRN_GAME_003;
                endflg = 0;
            }
        }
    }
    /**
     * 終了画面表示
     */
    private void scrnGame003(Canvas canvas, MotionEvent event){
        int btnRect[] = new int[4];
        String str = "タイトル";
        // Same one-character-per-text-size box as the title button: 4 characters at 40 gives 160
        // wide, above the baseline CENTER_Y + 100.
        int nw = (int)(str.length() * pWHITE.getTextSize());
        btnRect[BTN_X] = CENTER_X - nw / 2;
        btnRect[BTN_Y] = (int)(CENTER_Y + 100 + pWHITE.getFontMetrics().top);
        btnRect[BTN_W] = nw;
        btnRect[BTN_H] = (int)(pWHITE.getFontMetrics().bottom - pWHITE.getFontMetrics().top);
        //========== ここから、描画処理 ==========//
        if(canvas!=null){
            if(endflg == 0) {
                canvas.drawText("ゲームクリア", CENTER_X - 6 * pWHITE.getTextSize() / 2, CENTER_Y - 100, pYELLOW);
                // Elapsed count with the last digit dropped: coin 877 gives 123, shown as 12
                // seconds.
                String s = "" + (COIN_MAX - coin);
                s = "かかった秒数：" + s.substring(0, s.length() - 1) + "秒";
                canvas.drawText(s, CENTER_X - s.length() * pWHITE3.getTextSize() / 2.0F, CENTER_Y, pWHITE3);
            }
            else {
                // Centered by assuming 7 characters at size 40.
                canvas.drawText("タイムオーバー", CENTER_X - 7 * pWHITE.getTextSize() / 2, CENTER_Y - 100, pRED);
            }
            //ボタンの表示
            drawBtnRect(canvas, btnRect, pBLUE);
            canvas.drawText(str, btnRect[BTN_X], CENTER_Y + 100, pWHITE);
        }
        //========== ここから、タッチ処理 ==========//
        else if(event!=null) {
            if (touchBtnRect(event, btnRect, MotionEvent.ACTION_DOWN)) {
                scrn = SCRN_GAME_001;
                // Saved only when it beats the record; after a time over coin is negative, and
                // coinMax never goes below 0 here, so nothing is saved.
                if(coin > coinMax) {
                    coinMax = coin;
                    editor.putInt("coinMax", coinMax);
                    editor.commit();
                }
            }
        }
    }
    /**
     * Returns 0 to max - 1. max must be positive or nextInt throws IllegalArgumentException; a new
     * Random is made on each call.
     */
    public int rand(int max) {
        Random rnd = new Random();
        return rnd.nextInt(max);
    }
    public void drawBtnRect(Canvas canvas, int btnRect[], Paint paint){
        canvas.drawRect(btnRect[BTN_X], btnRect[BTN_Y],
                btnRect[BTN_X] + btnRect[BTN_W],
                btnRect[BTN_Y] + btnRect[BTN_H], paint);
    }
    /** ボタンの当たり判定用 */
    public boolean touchBtnRect(MotionEvent event, int btnRect[], int TOUCH_STATE){
        // Matches only the given action, so ACTION_MOVE and ACTION_UP never count. Edges are
        // exclusive, so a touch exactly on the border misses.
        if(event.getAction()==TOUCH_STATE){
            if(event.getX()>btnRect[BTN_X] && event.getX()<btnRect[BTN_X] + btnRect[BTN_W]){
                if(event.getY()>btnRect[BTN_Y] && event.getY()<btnRect[BTN_Y] + btnRect[BTN_H]){
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * The Runnable reads the tstMsg field when it runs, not the argument, so a later call made
     * before it runs replaces the text.
     */
    private void showToastMessage(String tstMsg) {
        this.tstMsg=tstMsg;
        handler.post(new Runnable(){
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, MainThread.this.tstMsg, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }
    /**
     * show() runs on the thread whose Looper the handler was created with, not on this render
     * thread.
     */
    private void showDialogMessage(String tstMsg) {
        this.tstMsg=tstMsg;
        handler.post(new Runnable(){
            @Override
            public void run() {
                alertDialog.setMessage(MainThread.this.tstMsg);
                alertDialog.show();
            }
        });
    }
    /**
     * Decodes the drawable and returns it scaled to sx by sy with filtering.
     */
    public Bitmap setBmap(int resId, int sx, int sy, Resources res){
        Bitmap img = BitmapFactory.decodeResource(res, resId);
        img = Bitmap.createScaledBitmap(
                img, sx, sy, true);
        return img;
    }
    /**
     * Draws a yellow filled wedge that grows with volPos inside a white outline wedge 200 wide and
     * 60 tall at its right end. The fill's half-height volPos * 3 / 20 reaches 30 at volPos 200,
     * so a full slider fills the outline.
     */
    public void dspSoundVolume(Canvas canvas, int Y){
        Paint Line = new Paint();
        Line.setColor(Color.WHITE);
        Line.setStrokeWidth(2);
        Line.setStyle(Paint.Style.STROKE);
        Paint Sound = new Paint();
        Sound.setColor(Color.YELLOW);
        Sound.setTextSize(20);
        Path pathVol = new Path();
        pathVol.moveTo(CENTER_X - 100, Y);
        pathVol.lineTo(CENTER_X - 100 + volPos, Y - (volPos * 3.0F / 20.0F));
        pathVol.lineTo(CENTER_X - 100 + volPos, Y + (volPos * 3.0F / 20.0F));
        pathVol.lineTo(CENTER_X - 100, Y);
        canvas.drawPath(pathVol, Sound);
        //音量の図形の表示
        Path pathLine = new Path();
        pathLine.moveTo(CENTER_X - 100, Y);
        pathLine.lineTo(CENTER_X + 100, Y - 30);
        pathLine.lineTo(CENTER_X + 100, Y + 30);
        pathLine.lineTo(CENTER_X - 100, Y);
        canvas.drawPath(pathLine, Line);
    }
    /**
     * Must be called before any slider tap, which calls am.setStreamVolume.
     */
    public void setAudioManager(AudioManager am) {
        this.am = am;
    }
    public void stopThread() {
        timeThd.interrupt();    //時間機能スレッドは割り込まれるまで動くので、ここで止める
        // The update step checks for null, so it stops reading the timer after this.
        timeThd = null;
        mp1.release();  //再開時は新しいスレッドが音声を作り直すので、ここで解放する
    }
}
