/*
 * Declares an empty activity that takes all its behaviour from SDKActivity.
 */
package ixtafen.com.pixelcoloring.code20.activity;

public class BaseFunctionActivity extends SDKActivity {

}
