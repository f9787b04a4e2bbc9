package jp.eldeza.apli.slidepuzzle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class Tile {

    // 幅・高さ（デフォルト）
    public static final int SIZE = 100;

    // タイル画像
    private Bitmap img;
    // タイル数字
    private int num;

    /**
     * コンストラクタ
     */
    public Tile(Bitmap b, int n){
        // 渡された画像をセット
        img = b;
        // タイル数字をセット
        num = n;
    }

    /**
     * dspImgメソッド
     * 画像をCanvas上に描き込む
     * @param cv
     * @param x
     * @param y
     */
    public void dspImg(Canvas cv, int x, int y){
        // 画像をCanvas上に書き込む
        cv.drawBitmap(img, new Rect(0,0, SIZE, SIZE), new Rect(x, y, x + SIZE, y+SIZE), null );
    }

    /**
     * getImgW メソッド
     * 画像の幅を返す
     * @return int
     */
    public int getImgW(){
        return img.getWidth();
    }

    /**
     * getImgH メソッド
     * 画像の高さを返す
     * @return int
     */
    public int getImgH(){
        return img.getHeight();
    }

    /**
     * getImg メソッド
     * 画像を返す
     * @return Bitmap
     */
    public Bitmap getImg(){
        return img;
    }

    /**
     * getNum メソッド
     * タイル数字を返す
     * @return int
     */
    public int getNum(){
        return num;
    }

    /**
     * setImg
     * タイル画像をセットする
     * @param b
     */
    public void setImg(Bitmap b){
        img = b;
    }

    /**
     * setNum
     * タイル数字をセットする
     * @param n
     */
    public void setNum(int n){
        num = n;
    }

};
