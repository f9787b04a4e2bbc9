package jp.eldeza.apli.slidepuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.net.ServerSocket;
import java.util.Arrays;

/**
 * ランキング通信のテスト　スタンドインのサーバにプロキシ設定で向ける
 */
public class RankingAccessTest {
    private static RankingServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new RankingServer(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void sentGamesComeBackRankedAndFormatted() throws Exception {
        assertEquals("1", RankingAccess.sendGameData("key1", "山田 & 花子", 30, 2, "1.0"));
        assertEquals("1", RankingAccess.sendGameData("key1", "Bob", 50, 1, "1.0"));
        assertEquals("2", RankingAccess.sendGameData("key1", "山田 & 花子", 20, 3, "1.0"));
        assertEquals(Arrays.asList("\n\n　戻　る　\n\n",
                        "1位　Bob　50枚　1ゲームプレイ",
                        "2位　山田 & 花子　30枚　3ゲームプレイ"),
                RankingAccess.getRanking("key1"));
    }

    @Test
    public void unknownKeyGivesNull() throws Exception {
        assertNull(RankingAccess.getRanking("no-such-key"));
    }

    @Test
    public void bothCallsThrowWhenNoServerListens() throws Exception {
        int port;
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        System.setProperty("http.proxyPort", "" + port);
        try {
            try {
                RankingAccess.sendGameData("key1", "Bob", 1, 1, "1.0");
                fail("sendGameData");
            } catch (Exception expected) {
            }
            try {
                RankingAccess.getRanking("key1");
                fail("getRanking");
            } catch (Exception expected) {
            }
        } finally {
            System.setProperty("http.proxyPort", "" + server.getPort());
        }
    }
}
