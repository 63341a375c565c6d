/*
 * Maps dimension resource names to int ids. An id is a handle, not a size:
 * Resources.getDimensionPixelSize(R$dimen.card_width) resolves it to whole pixels for the current
 * display density, and getDimension returns a float. Arithmetic on the field value itself
 * therefore gives meaningless results. The fields are static but not final, so each read fetches
 * the stored value at run time instead of a constant fixed into the calling code.
 */
package ixtafen.com.pixelcoloring;

public final class R$dimen {
    public static int applovin_banner_height = 2131165301;
    public static int button_width = 2131165314;
    public static int card_height = 2131165315;
    public static int card_width = 2131165316;
    /**
     * Ids from dimen_100dp to dimen_9dp run without a break from 2131165380 to 2131165457, 78
     * entries in all, ordered by character code. So dimen_100dp precedes dimen_10dp, and
     * dimen_1_6dp falls between dimen_18sp and dimen_1dp.
     */
    public static int dimen_100dp = 2131165380;
    public static int dimen_10dp = 2131165381;
    /**
     * Setting a text size from one of these ids, such as dimen_10sp, through TextView.setTextSize
     * needs TypedValue.COMPLEX_UNIT_PX, because getDimensionPixelSize already returns pixels.
     * Passing that pixel value with the default unit would scale it a second time.
     */
    public static int dimen_10sp = 2131165382;
    public static int dimen_120dp = 2131165383;
    public static int dimen_12dp = 2131165384;
    public static int dimen_12sp = 2131165385;
    public static int dimen_136dp = 2131165386;
    public static int dimen_13dp = 2131165387;
    public static int dimen_140dp = 2131165388;
    public static int dimen_14dp = 2131165389;
    public static int dimen_14sp = 2131165390;
    public static int dimen_15dp = 2131165391;
    public static int dimen_160dp = 2131165392;
    public static int dimen_162dp = 2131165393;
    public static int dimen_168dp = 2131165394;
    public static int dimen_16dp = 2131165395;
    public static int dimen_16sp = 2131165396;
    public static int dimen_17dp = 2131165397;
    public static int dimen_180dp = 2131165398;
    public static int dimen_18dp = 2131165399;
    public static int dimen_18sp = 2131165400;
    public static int dimen_1_6dp = 2131165401;
    public static int dimen_1dp = 2131165402;
    public static int dimen_200dp = 2131165403;
    public static int dimen_208dp = 2131165404;
    public static int dimen_20dp = 2131165405;
    public static int dimen_20sp = 2131165406;
    public static int dimen_22dp = 2131165407;
    public static int dimen_240dp = 2131165408;
    public static int dimen_24dp = 2131165409;
    public static int dimen_24sp = 2131165410;
    public static int dimen_25dp = 2131165411;
    public static int dimen_260dp = 2131165412;
    public static int dimen_265dp = 2131165413;
    public static int dimen_26dp = 2131165414;
    public static int dimen_26sp = 2131165415;
    public static int dimen_27dp = 2131165416;
    public static int dimen_28dp = 2131165417;
    public static int dimen_29dp = 2131165418;
    public static int dimen_2dp = 2131165419;
    public static int dimen_300dp = 2131165420;
    public static int dimen_30dp = 2131165421;
    public static int dimen_30sp = 2131165422;
    public static int dimen_32dp = 2131165423;
    public static int dimen_34dp = 2131165424;
    public static int dimen_34sp = 2131165425;
    public static int dimen_360dp = 2131165426;
    public static int dimen_36dp = 2131165427;
    public static int dimen_38dp = 2131165428;
    public static int dimen_38sp = 2131165429;
    public static int dimen_3dp = 2131165430;
    public static int dimen_40dp = 2131165431;
    public static int dimen_42dp = 2131165432;
    public static int dimen_44dp = 2131165433;
    public static int dimen_48dp = 2131165434;
    public static int dimen_4dp = 2131165435;
    public static int dimen_50dp = 2131165436;
    public static int dimen_51dp = 2131165437;
    public static int dimen_52dp = 2131165438;
    public static int dimen_53dp = 2131165439;
    public static int dimen_56dp = 2131165440;
    public static int dimen_58dp = 2131165441;
    public static int dimen_5dp = 2131165442;
    public static int dimen_60dp = 2131165443;
    public static int dimen_63dp = 2131165444;
    public static int dimen_64dp = 2131165445;
    public static int dimen_66dp = 2131165446;
    public static int dimen_6dp = 2131165447;
    public static int dimen_70dp = 2131165448;
    public static int dimen_7dp = 2131165449;
    public static int dimen_80dp = 2131165450;
    public static int dimen_84dp = 2131165451;
    public static int dimen_88dp = 2131165452;
    public static int dimen_8dp = 2131165453;
    public static int dimen_8sp = 2131165454;
    public static int dimen_94dp = 2131165455;
    public static int dimen_99dp = 2131165456;
    public static int dimen_9dp = 2131165457;
    /**
     * After dimen_9dp the ids jump to 2131166005 but keep ascending with the names through
     * tutorial_height at 2131166329. Comparing two ids says nothing about which size is larger.
     */
    public static int menu_width = 2131166005;
    public static int min_button_width = 2131166006;
    public static int min_button_width2 = 2131166007;
    public static int share_finish_img_height = 2131166313;
    public static int share_finish_top = 2131166314;
    public static int sub_button_height = 2131166316;
    public static int sub_button_width = 2131166317;
    public static int sub_circle_margin = 2131166318;
    public static int tutorial_dialog_height = 2131166328;
    public static int tutorial_height = 2131166329;

    /**
     * The private constructor blocks instantiation; the class only groups the static id fields.
     */
    private R$dimen() {
    }
}
