package jp.eldeza.apli.slidepuzzle;

public final class R {
    private R() {}

    public static final class color {
        /** 黒色 */
        public static int black = 2131034145;
        /** 白色 */
        public static int white = 2131034881;

        private color() {}
    }

    public static final class drawable {
        /** アイコン（背景） */
        public static int ic_launcher_background = 2131165323;
        /** アイコン（前景） */
        public static int ic_launcher_foreground = 2131165324;
        /** パズル画像「タイル1」 */
        public static int tile1 = 2131165405;
        /** パズル画像「タイル10」 */
        public static int tile10 = 2131165406;
        /** パズル画像「タイル11」 */
        public static int tile11 = 2131165407;
        /** パズル画像「タイル12」 */
        public static int tile12 = 2131165408;
        /** パズル画像「タイル13」 */
        public static int tile13 = 2131165409;
        /** パズル画像「タイル14」 */
        public static int tile14 = 2131165410;
        /** パズル画像「タイル15」 */
        public static int tile15 = 2131165411;
        /** パズル画像「タイル2」 */
        public static int tile2 = 2131165412;
        /** パズル画像「タイル3」 */
        public static int tile3 = 2131165413;
        /** パズル画像「タイル4」 */
        public static int tile4 = 2131165414;
        /** パズル画像「タイル5」 */
        public static int tile5 = 2131165415;
        /** パズル画像「タイル6」 */
        public static int tile6 = 2131165416;
        /** パズル画像「タイル7」 */
        public static int tile7 = 2131165417;
        /** パズル画像「タイル8」 */
        public static int tile8 = 2131165418;
        /** パズル画像「タイル9」 */
        public static int tile9 = 2131165419;

        private drawable() {}
    }

    public static final class id {
        public static int TextView01 = 2131230734;
        /** アクション設定メニュー */
        public static int action_settings = 2131230788;
        public static int webview = 2131231207;

        private id() {}
    }

    public static final class layout {
        /** メインレイアウト */
        public static int activity_main = 2131427356;
        public static int content_main = 2131427357;
        public static int listview = 2131427374;
        public static int main = 2131427380;

        private layout() {}
    }

    public static final class menu {
        /** メインメニュー */
        public static int menu_main = 2131558400;

        private menu() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;

        private mipmap() {}
    }

    public static final class raw {
        /** サウンド */
        public static int snd = 2131755008;

        private raw() {}
    }

    public static final class string {
        /** 設定メニュー */
        public static int action_settings = 2131820571;
        /** アプリケーション名 */
        public static int app_name = 2131820573;

        private string() {}
    }

    public static final class style {
        public static int Base_Theme_SlidePuzzle = 2131886200;
        public static int Theme_SlidePuzzle = 2131886706;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;

        private xml() {}
    }
}
