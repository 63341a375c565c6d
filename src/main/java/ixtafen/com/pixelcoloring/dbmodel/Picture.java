/*
 * Models a catalogue picture as a greenDAO entity whose state int packs independent bit flags,
 * read and written by single-bit helpers or the generic setFlag, clearFlag and hasFlag. Pricing is
 * derived from grid size by a static step function, and isUnlock decides access by combining
 * flags, the picture number and a remotely configured weight read from EwConfigSDK on each call.
 * Equality and hashing follow the database id, with equals also matching a bare Long id or an
 * Integer number.
 */
package ixtafen.com.pixelcoloring.dbmodel;

import java.util.Objects;

import com.ixtafen.config.EwConfigSDK;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class Picture {
    /**
     * Each constant is a mask for state; the values from 1 through 0x800, and 8192, are distinct
     * powers of two, so these flags combine with OR without overlapping.
     */
    public static final int STATE_FREE = 1;
    public static final int STATE_UNLOCK = 2;
    public static final int STATE_COLLECTED = 4;
    public static final int STATE_SHARED = 8;
    public static final int STATE_LEGAL = 16;
    public static final int STATE_MYSTERY = 32;
    public static final int STATE_LOADED = 64;
    public static final int STATE_GRAY = 128;
    public static final int STATE_INSIDE = 0x100;
    public static final int STATE_OPENED = 0x200;
    public static final int STATE_AD = 0x400;
    public static final int STATE_SUBJECT = 0x800;
    public static final int STATE_SPECIAL = 4098;
    public static final int STATE_SPECIAL_SHOWED = 8192;

    public static final int[] special = {
            7, 10, 26, 28, 51, 59, 67, 82, 104, 122, 127, 172, 183, 194, 221, 224, 237,
            259, 261, 271, 283, 294, 314, 321, 326, 334, 350, 407, 420, 423, 636, 641, 647, 651, 660,
            661, 664, 668, 669, 676, 685, 686, 688, 690, 693, 716, 724, 725, 731, 748, 763, 769, 773,
            777, 783, 815, 825, 826, 831, 839, 840, 842, 871, 879, 888, 927, 942, 950, 959, 962, 963,
            969, 985, 1014, 1039, 1063, 1067, 1078, 1080, 1086, 1091, 1098, 1099, 1105, 1106, 1109,
            1120, 1126, 1127, 1128, 1144, 1146, 1148, 1158, 1172, 1173, 1179, 1192, 1193, 1203, 1207,
            1213, 1215, 1218, 1222, 1223, 1225, 1236, 1245, 1246, 1248, 1258, 1261, 1271, 1272, 1279,
            1284, 1288, 1298, 1308, 1314, 1323, 1332, 1333, 1339, 1345, 1347, 1351, 1357, 1369, 1372,
            1378, 1396, 1397, 1403, 1415, 1418, 1421, 1422, 1430, 1431, 1435, 1443, 1445, 1453, 1457,
            1463, 1466, 1468, 1473, 1478, 1484, 1487, 1494, 1496, 1511, 1525, 1528, 1531, 1545, 1550,
            1553, 1565, 1571, 1585, 1624, 1637, 1647, 1648, 1667, 1669, 1673, 1674, 1716, 1730, 1733,
            1755, 1761, 1766, 1770, 1772, 1787, 1789, 1795, 1804, 1807, 1816, 1828, 1830, 1855, 1861,
            1865, 1885, 1902, 1908, 1912, 1915, 1921, 1927, 1933, 1951, 1954, 1957, 1968, 1974, 1979,
            1998, 2007, 2012, 2019, 2020, 2028, 2035, 2039, 2045, 2046, 2052, 2077, 2083, 2085, 2088,
            2099, 2101, 2111, 2112, 2119, 2136, 2141, 2144, 2154, 2156, 2166, 2172, 2175, 2178, 2195,
            2212, 2213, 2220, 2226, 2234, 2243, 2247, 2254, 2279, 2298, 2326, 2343, 2368, 2374, 2375,
            2382, 2388, 2414, 2426, 2428, 2439, 2446, 2453, 2459, 2466, 2472, 2476, 2477, 2478, 2479,
            2480, 2487, 2495, 2510, 2511, 2513, 2518, 2525, 2528, 2548, 2559, 2575, 2579, 2608, 2613,
            2614, 2657, 2669, 2690, 2700, 2707, 2708, 2712, 2717, 2723, 2729, 2733, 2735, 2741, 2746,
            2747, 2749, 2751, 2758, 2763, 2768, 2774, 2790, 2810, 2812, 2818, 2819, 2820, 2822, 2825,
            2835, 2837, 2838, 2841, 2842, 2845, 2849, 2851, 2854, 2856, 2867, 2868, 2869, 2871, 2877,
            2878, 2884, 2885, 2889, 2891, 2897, 2898, 2902, 2903, 2909, 2915, 2916, 2918, 2920, 2922,
            2925, 2926, 2927, 2932, 2934, 2937, 2945, 2951, 2957, 2962, 2969, 2971, 2980, 2984, 2990,
            2991, 2994, 3001, 3005, 3013, 3016, 3019, 3025, 3026, 3031, 3034, 3049, 3052, 3064, 3069,
            3081, 3087, 3089, 3094, 3102, 3103, 3105, 3117, 3134, 3136, 3143, 3144, 3154, 3155, 3162,
            3171, 3179, 3183, 3186, 3214, 3215, 3232, 3239, 3250, 3251, 3252, 3257, 3258, 3259, 3270,
            3273, 3278, 3297, 3330, 3331, 3333, 3334, 3338, 3354, 3356, 3363, 3364, 3365, 3367, 3370,
            3375, 3382, 3406, 3411, 3412, 3415, 3418, 3460, 3468, 3469, 3476, 3478, 3479, 3480, 3482,
            3484, 3487, 3490, 3491, 3497, 3498, 3499, 3503, 3506, 3507, 3509, 3511, 3518, 3524, 3527,
            3528, 3537, 3539, 3542, 3544, 3549, 3550, 3554, 3559, 3562, 3566, 3572, 3581, 3585, 3596,
            3601, 3607, 3616, 3624, 3628, 3630, 3636, 3658, 3661, 3664, 3665, 3669, 3672, 3680, 3687,
            3689, 3690, 3693, 3696, 3698, 3719, 3742, 3748, 3754, 3781, 3790, 3796, 3802, 3803, 3807,
            3820, 3821, 3823, 3826, 3832, 3840, 3849, 3851, 3858, 3860, 3861, 3864, 3866, 3875, 3876,
            3891, 3898, 3900, 3910, 3931, 3935, 3936, 3949, 3950, 3952, 3958, 3965, 3972, 3974, 3977,
            3981, 3993, 3994, 3999, 4009, 4025, 4026, 4037, 4038, 4040, 4041, 4043, 4044, 4048, 4055,
            4065, 4078, 4079, 4089, 4096, 4100, 4104, 4114, 4116, 4123, 4128, 4129, 4130, 4131,
            4184, 4308, 4320, 4492, 4515, 4516, 4517, 4518, 4521, 4565, 4576, 4582, 4594, 4617,
            4619, 4622, 4629, 4651, 4664, 4667, 4697, 4713, 4720, 4735, 4749, 4753, 4760, 4775,
            4779, 4780, 4784, 4785, 4786, 4792, 4816, 4820, 4826, 4827, 4828, 4846, 4850, 4853,
            4876, 4881, 4889, 4899, 4901, 4919, 4920, 4924, 4925, 4929, 4931, 4939, 4942, 4949,
            4953, 4960, 4973, 4976, 4985, 4990, 4997, 5008, 5009, 5015, 5016, 5020, 5024, 5038,
            5049, 5051, 5059, 5069, 5073,
            5145, 5150, 5151,
            5218, 5229
    };

    /**
     * Price grows in steps of 50 with size: below 30 it is 150, from 30 to 89 it adds 50 for every
     * full ten above 20 using integer division, and from 90 up it is capped at 500. Worked: size
     * 30 gives 150 + 1*50 = 200, size 45 gives 25/10 = 2 so 250, size 89 gives 6 so 450, size 90
     * and above 150 + 350 = 500. Zero or negative sizes fall into the first branch and yield 150.
     */
    public static int getPriceBySize(int size) {
        if (size >= 30) {
            if (size < 90) {
                return 150 + (size - 20) / 10 * 50;
            } else {
                return 150 + 7 * 50;
            }
        } else {
            return 150;
        }
    }

    /**
     * Null until the row is inserted; greenDAO then fills it from the autoincrement key, and
     * equals and hashCode depend on it.
     */
    @Id(autoincrement = true)
    private Long id;
    private String name;
    private int size;
    private String recentFill;
    /**
     * Despite the name, the constructors and setColors store a value passed in as progress here.
     */
    private int colors;
    private int price;
    /**
     * Bit set of the STATE_ masks above; every flag helper reads or changes this single int.
     */
    private int state;
    private int visibleDate;
    /** 分类1 */
    private int tag;
    /** 分类2 */
    private int tag2;
    private int number;
    private String uploader;
    private String uuid;

    /**
     * Leaves size, colors, price and recentFill at their defaults of zero or null, and id null so
     * an insert assigns one.
     */
    public Picture(String name, int state, int visibleDate, int tag, int tag2, int number,
                   String uploader) {
        this.name = name;
        this.state = state;
        this.visibleDate = visibleDate;
        this.tag = tag;
        this.tag2 = tag2;
        this.number = number;
        this.uploader = uploader;
    }

    public Picture(String name, int state, int visibleDate, int tag, int tag2, int number,
                   String uuid, String uploader) {
        this.name = name;
        this.state = state;
        this.visibleDate = visibleDate;
        this.tag = tag;
        this.tag2 = tag2;
        this.number = number;
        this.uuid = uuid;
        this.uploader = uploader;
    }

    /**
     * Leaves uploader, uuid and recentFill null; the progress argument goes into colors.
     */
    public Picture(String name, int size, int progress, int price,
                   int state, int visibleDate, int tag, int tag2, int number) {
        this.name = name;
        this.size = size;
        this.colors = progress;
        this.price = price;
        this.state = state;
        this.visibleDate = visibleDate;
        this.tag = tag;
        this.tag2 = tag2;
        this.number = number;
    }

    public Picture(Long id, String name, int size, String recentFill, int progress,
                   int price, int state, int visibleDate, int tag, int tag2, int number,
                   String uploader, String uuid) {
        this.id = id;
        this.name = name;
        this.size = size;
        this.recentFill = recentFill;
        this.colors = progress;
        this.price = price;
        this.state = state;
        this.visibleDate = visibleDate;
        this.tag = tag;
        this.tag2 = tag2;
        this.number = number;
        this.uploader = uploader;
        this.uuid = uuid;
    }



    public Picture() {

    }

    /**
     * Clears every bit present in flag, so a multi-bit mask removes all of them at once while
     * other bits stay.
     */
    public void clearFlag(int flag){
        state &= ~flag;
    }

    /**
     * Matches three kinds of argument: another Picture by id, where two unsaved pictures with null
     * ids count as equal; a Long against this id; an Integer against number. Any other type,
     * including null, returns false.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof Picture){
            return Objects.equals(((Picture)o).id, id);
        }
        else if(o instanceof Long){
            // Long.equals returns false when id is null, so an unsaved picture never matches a
            // Long.
            return (o).equals(id);
        }
        else if(o instanceof Integer){
            // number is boxed to Integer for the comparison, so Integer 5 matches a picture
            // numbered 5 regardless of its id.
            return (o).equals(number);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only id, in line with Picture-to-Picture equality; a null id hashes to 0.
        return Objects.hashCode(id);
    }

    public int getColors() {
        return colors;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public int getPrice() {
        return price;
    }

    public String getRecentFill() {
        return recentFill;
    }

    public int getSize() {
        return size;
    }

    public int getState() {
        return state;
    }

    public int getTag() {
        return tag;
    }

    public int getTag2() {
        return tag2;
    }

    public String getUploader() {
        return uploader;
    }

    public String getUuid() {
        return uuid;
    }

    public int getVisibleDate() {
        return visibleDate;
    }

    /** 判断是否包含指定的状态位*/
    public boolean hasFlag(int flag) {
        // All bits of the mask must be set: hasFlag(STATE_FREE | STATE_UNLOCK), mask 3, is false
        // when state is 1 and true when it is 3 or 7.
        return (state & flag) == flag;
    }

    public boolean isCollected() {
        return (state & STATE_COLLECTED) == STATE_COLLECTED;
    }

    /** 判断是否是免费图片*/
    public boolean isFree() {
        return (state&STATE_FREE) == STATE_FREE;
    }

    public boolean isInside() {
        return (state&STATE_INSIDE) == STATE_INSIDE;
    }

    public boolean isLoadGray() {
        return (state&STATE_GRAY) == STATE_GRAY;
    }

    public boolean isMystery() {
        return (state&STATE_MYSTERY) == STATE_MYSTERY;
    }

    public boolean isOpened() {
        return (state&STATE_OPENED) == STATE_OPENED;
    }

    public boolean isSrcFilled() {
        return (state&STATE_LOADED) == STATE_LOADED;
    }

    /**
     * Grants access when STATE_UNLOCK or STATE_SUBJECT is set, or when number is a multiple of 3;
     * otherwise the pic_lock_weight config value, defaulting to 3, picks how many of the remaining
     * numbers open.
     */
    public boolean isUnlock() {
        if (hasFlag(STATE_UNLOCK) || hasFlag(STATE_SUBJECT)) {
            return true;
        }
        if (number % 3 == 0) {
            return true;
        }

        // Weight 1 locks only numbers with remainder 5 mod 6, weight 2 only remainder 2 mod 3, and
        // any other value opens only remainder 1 mod 6. Worked: number 7 passes every weight since
        // 7 % 6 = 1 and 7 % 3 = 1, while number 5 fails all three, as 5 % 6 = 5 and 5 % 3 = 2.
        switch (EwConfigSDK.getInt("pic_lock_weight", 3)){
            case 1: return number % 6 != 5;
            case 2: return number % 3 != 2;
            default: return number % 6 == 1;
        }
    }

    public boolean islegal() {
        return (state&STATE_LEGAL) == STATE_LEGAL;
    }

    /**
     * Sets or clears only STATE_COLLECTED, leaving the other flags as they were.
     */
    public void setCollected(boolean collected) {
        if (collected) {
            state |= STATE_COLLECTED;
        } else {
            state &= ~STATE_COLLECTED;
        }
    }

    public void setColors(int progress) {
        this.colors = progress;
    }

    /**
     * ORs the whole mask in, so passing several flags sets them together; nothing is cleared here.
     */
    public void setFlag(int flag) {
        this.state |= flag;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Same pattern as setCollected, applied to STATE_LEGAL, which islegal reads back.
     */
    public void setLegal(boolean legal) {
        if(legal){
            state|= STATE_LEGAL;
        }
        else{
            state&= ~STATE_LEGAL;
        }

    }

    /**
     * Sets STATE_GRAY, which isLoadGray reports; only clearFlag or setState remove it again.
     */
    public void setLoadedGray() {
        state |= STATE_GRAY;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setOpened() {
        state|=STATE_OPENED;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRecentFill(String recentFill) {
        this.recentFill = recentFill;
    }

    public void setShared() {
        state|= STATE_SHARED;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Sets STATE_LOADED, the bit isSrcFilled reads.
     */
    public void setSrcFilled () {
        state|= STATE_LOADED;
    }

    /**
     * Replaces every flag at once, discarding bits set earlier by the single-flag helpers.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setTag2(int tag2) {
        this.tag2 = tag2;
    }

    /**
     * Once set, isUnlock returns true regardless of number or the config weight.
     */
    public void setUnlock() {
        state |= STATE_UNLOCK;
    }

    public void setUploader(String uploader) {
        this.uploader = uploader;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVisibleDate(int visibleDate) {
        this.visibleDate = visibleDate;
    }

    public boolean isAdPic(){
        return true;
    }

    public boolean isShared(){
        return true;
    }

}
