/*
 * Exchanges game data with a ranking server by HTTP POST. sendGameData and getRanking each build a
 * form-encoded parameter string with the app key and an action of SET or GET, and pass it to send,
 * which returns the response body as one string with line breaks dropped.
 */
package jp.eldeza.apli.slidepuzzle;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class RankingAccess {
	
	// ゲームデータ送信処理
	public static String sendGameData(String key, String name, int record, int ci, String vn) throws Exception {
		// 名前に含まれる記号がパラメータを壊さないようエンコードする
		String encName = (name == null) ? null : URLEncoder.encode(name, "UTF-8");
		String strData = "apliKey=" + key
						+ "&doing=SET"
						+ "&name="  + encName
						+ "&score=" + record
						+ "&count=" + ci
						+ "&vername=" + vn;
		return send(strData);
	}
	
	// ランキング取得処理
	public static ArrayList<String> getRanking(String key) throws Exception {
		ArrayList<String> list = new ArrayList<String>();
		// Index 0 always holds the return entry, so ranking rows start at index 1.
		list.add("\n\n　戻　る　\n\n");
		String strData = "apliKey=" + key
				+ "&doing=GET";

		String result = send(strData);
		// An empty response gives null, not a list holding only the return entry.
		if("".equals(result)) return null;
		String[] sa = result.split(";");
		for(int i = 0; i < sa.length; i++){
			String[] sb = sa[i].split(":");
			// Records are split on colons into name, score and play count, so "A:12:3" as the
			// first record becomes rank 1 with 12 and 3.
			list.add((i+1) + "位　" + sb[0] + "　" + sb[1] + "枚　" + sb[2] + "ゲームプレイ");
		}

		return list;
	}
	
	// メインサーバ通信処理
	private static String send(String strData) throws Exception {
		
		String result = "";
		HttpURLConnection con = null;
		
		try{
			// 送信先の設定
			URL url = new URL("http://ranking.example/ranking");
			con = (HttpURLConnection)url.openConnection();
			con.setDoOutput(true);
			con.setRequestMethod("POST");	// アクセス方法
			con.setConnectTimeout(3 * 1000); // 接続タイムアウト（ミリ秒）
			con.setReadTimeout(60 * 1000); // 読み込みタイムアウト（ミリ秒）
			con.setRequestProperty("User-Agent", "Example Studio Appli");

			// 接続
			con.connect();

			//POSTデータ送信処理
			PrintWriter out = new PrintWriter(con.getOutputStream());
			out.print(strData);
			out.close();

			// レスポンスを受け取る
			String str;
			BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
			while( (str = br.readLine()) != null ){
				result += str;
			}
			br.close();

			// 接続解除
			con.disconnect();
			return result;

		}catch(Exception e){
			// 接続解除
			if (con != null) {
				try {
					con.disconnect();
				} catch (Exception e1) {}
			}
			// Any failure is rethrown, after disconnecting, as a new Exception without the cause.
			throw new Exception();
		}
	}

}
