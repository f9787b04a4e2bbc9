/*
 * Measures elapsed game time on its own thread: run sleeps 100 ms per tick and carries every ten
 * ticks into time, so time counts roughly whole seconds until interrupted. The getters and reset
 * share the tick's lock, so none interleaves with an update.
 */
package jp.eldeza.apli.slidepuzzle;

//                 //
// ゲームタイマークラス //
//                 //

public class TimeThread extends Thread {
    private int timeCnt = 0;
    private int time = 0;

    @Override
    public void run(){

        try	{
            reset();

            while( true ){ // 割り込まれるまで実行
                sleep( 100 ); // 100msスリープ
                synchronized( this ){ // ゲームスレッドの読み取り・リセットと排他する
                    timeCnt++;
                    if( timeCnt >= 10 ){
                        timeCnt = 0;
                        time++;
                    }
                }
            }
        }catch(Exception e){}
    }

    // 値を返す
    public synchronized int getTime(){ return time; }
    public synchronized int getTimeCnt(){ return timeCnt; }

    // 値をリセットする
    public synchronized void reset(){
        timeCnt = 0;
        time = 0;
    }

}
