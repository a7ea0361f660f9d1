package com.caldato.licencekeyboard;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int ic_delete = 2131034126;
        public static final int ic_launcher_background = 2131034127;
        public static final int selector_key = 2131034169;
        public static final int shape_key_normal = 2131034170;
        public static final int shape_key_pressed = 2131034171;

        private drawable() {
        }
    }

    public static final class id {
        public static final int keyboard_view =  2131099695;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_main =  2131230721;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131361792;

        private string() {
        }
    }

    public static final class xml {
        public static final int number_or_letters = 2131558400;
        public static final int province_abbreviation = 2131558401;

        private xml() {
        }
    }
}
