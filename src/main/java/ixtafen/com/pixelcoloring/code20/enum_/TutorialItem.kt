/*
 * Pairs each tutorial or tool hint with a title string resource, a message string resource, a JSON
 * file path under lottie/ and a directory. The four TUTORIAL_ entries make up the step sequence
 * returned by tutorialSteps. The tool entries (bucket, bomb, color ball, fast) sit outside that
 * sequence.
 */
package ixtafen.com.pixelcoloring.code20.enum_

import ixtafen.com.pixelcoloring.R

enum class TutorialItem(
    val titleRes: Int,
    val msgRes: Int,
    val lottieFile: String,
    val lottieDir: String
) {
    /**
     * All four TUTORIAL_ entries share the lottie/tutorial directory, while each tool entry has a
     * directory of its own.
     */
    TUTORIAL_1(
        R.string.tutorial_zoom,
        R.string.tutorial_zoom_msg,
        "lottie/tutorial1.json",
        "lottie/tutorial"
    ),

    TUTORIAL_2(
        R.string.tutorial_select_color,
        R.string.tutorial_select_color_msg,
        "lottie/tutorial2.json",
        "lottie/tutorial"
    ),

    TUTORIAL_3(
        R.string.tutorial_fill_consecutively,
        R.string.tutorial_fill_consecutively_msg,
        "lottie/tutorial3.json",
        "lottie/tutorial"
    ),

    TUTORIAL_4(
        R.string.tutorial_double_click,
        R.string.tutorial_double_click_msg,
        "lottie/tutorial4.json",
        "lottie/tutorial"
    ),

    BUCKET(
        R.string.tutorial_bucket,
        R.string.tutorial_bucket_msg,
        "lottie/bucket2.json",
        "lottie/bucket2"
    ),
    BOMB(
        R.string.tutorial_bomb,
        R.string.tutorial_bomb_msg,
        "lottie/bomb.json",
        "lottie/bomb"
    ),
    COLOR_BALL(
        R.string.tutorial_magic_ball,
        R.string.tutorial_magic_ball_msg,
        "lottie/color_ball.json",
        "lottie/color_ball"
    ),
    FAST(
        R.string.tutorial_flash,
        R.string.tutorial_flash_msg,
        "lottie/fast2.json",
        "lottie/fast2"
    );


    companion object {
        /**
         * Because this is a getter, each read builds a new array in step order, and changing one
         * copy leaves later reads unaffected.
         */
        val tutorialSteps
            get() = arrayOf(
                TUTORIAL_1,
                TUTORIAL_2,
                TUTORIAL_3,
                TUTORIAL_4
            )
    }
}
