package game.CookieMadnessPro;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int back=0x7f020000;
        public static final int back2=0x7f020001;
        public static final int bottle=0x7f020002;
        public static final int btnmenu=0x7f020003;
        public static final int btnpause=0x7f020004;
        public static final int btnpause1=0x7f020005;
        public static final int btnplay=0x7f020006;
        public static final int btnrestart=0x7f020007;
        public static final int e05=0x7f020008;
        public static final int e06=0x7f020009;
        public static final int e07=0x7f02000a;
        public static final int e1=0x7f02000b;
        public static final int e2=0x7f02000c;
        public static final int e3=0x7f02000d;
        public static final int e4=0x7f02000e;
        public static final int e5=0x7f02000f;
        public static final int e_3=0x7f020010;
        public static final int e_8=0x7f020011;
        public static final int e_9=0x7f020012;
        public static final int easy_no=0x7f020013;
        public static final int easy_pr=0x7f020014;
        public static final int fail=0x7f020015;
        public static final int first=0x7f020016;
        public static final int gameover=0x7f020017;
        public static final int hard_no=0x7f020018;
        public static final int hard_pr=0x7f020019;
        public static final int icon=0x7f02001a;
        public static final int knife=0x7f02001b;
        public static final int menu=0x7f02001c;
        public static final int middle_no=0x7f02001d;
        public static final int middle_pr=0x7f02001e;
        public static final int num1=0x7f02001f;
        public static final int num2=0x7f020020;
        public static final int pizza10=0x7f020021;
        public static final int pizza11=0x7f020022;
        public static final int pizza12=0x7f020023;
        public static final int pizza13=0x7f020024;
        public static final int pizza20=0x7f020025;
        public static final int pizza21=0x7f020026;
        public static final int pizza22=0x7f020027;
        public static final int pizza23=0x7f020028;
        public static final int pizza30=0x7f020029;
        public static final int pizza31=0x7f02002a;
        public static final int pizza32=0x7f02002b;
        public static final int pizza33=0x7f02002c;
        public static final int plus=0x7f02002d;
        public static final int slice=0x7f02002e;
        public static final int trail1=0x7f02002f;
        public static final int trail3=0x7f020030;
        public static final int trail5=0x7f020031;
    }
    public static final class id {
        public static final int LogoLayout=0x7f060001;
        public static final int drawView=0x7f060000;
    }
    public static final class layout {
        public static final int draw=0x7f030000;
        public static final int loding=0x7f030001;
    }
    public static final class raw {
        public static final int confuse=0x7f040000;
        public static final int fall1=0x7f040001;
        public static final int newmail=0x7f040002;
        public static final int welcome=0x7f040003;
        public static final int wind07=0x7f040004;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
}
