package jp.lormeZo.game.hostess.girl.simulation.resources;

public final class R {
    public static final class drawable {
        public static final int amoad_close_btn = 0x7f02004b;
        public static final int amoad_close_btn_h = 0x7f02004c;
        public static final int amoad_link_btn = 0x7f02004d;
        public static final int amoad_link_btn_h = 0x7f02004e;
        public static final int amoad_panel = 0x7f02004f;
        public static final int smaad_replay = 0x7f02006f;
        public static final int smaad_close = 0x7f02006e;
    }
    public static final class id {
        public static final int smaad_video_view_layout = 0x7f0c0080;
        public static final int smaad_video_view = 0x7f0c0081;
        public static final int smaad_video_endcard_layout = 0x7f0c0082;
        public static final int smaad_video_endcard = 0x7f0c0083;
        public static final int smaad_video_close = 0x7f0c0084;
        public static final int smaad_video_replay = 0x7f0c0085;
    }
    public static final class layout {
        public static final int smaad_video = 0x7f03002f;
    }
    public static final class string {
        public static final int smaad_screen_type = 0x7f060026;
    }
    public static final class integer {
        public static final int google_play_services_version = 0x7f0a0004;
    }
}
